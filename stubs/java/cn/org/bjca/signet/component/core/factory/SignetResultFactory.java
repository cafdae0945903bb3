/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * state of the running function (REQ_CODE, and ERR_CODE/ERR_MSG of a failure), which the keypad and dialogs
 * read and write. */
package cn.org.bjca.signet.component.core.factory;

import java.util.HashMap;
import java.util.Map;

public class SignetResultFactory {

    public static Map<String, Object> resultMap = new HashMap<>();
}
