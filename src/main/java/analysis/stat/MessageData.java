/*
 * Carries a string key and a JSON payload as the obj of a worker message.
 */
package analysis.stat;

import org.json.JSONObject;

public class MessageData {
    public JSONObject data;

    public String key;

    public MessageData(String key, JSONObject data) {
        this.key = key;
        this.data = data;
    }
}
