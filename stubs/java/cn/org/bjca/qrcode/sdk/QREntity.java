/* Stand-in for the signing QR-code library (not served by any registry): a parsed signing QR code. Its oriData
 * is the signed JSON object (uuid, data, content); signed_data the Base64 PKCS#7 signature over oriData's JSON
 * text. */
package cn.org.bjca.qrcode.sdk;

import com.google.gson.JsonObject;

public class QREntity {

    private final JsonObject oriData;

    private final String signedData;

    QREntity(JsonObject oriData, String signedData) {
        this.oriData = oriData;
        this.signedData = signedData;
    }

    public JsonObject getOriData() {
        return oriData;
    }

    public String getSigned_data() {
        return signedData;
    }

    public String getUuid() {
        return field("uuid");
    }

    /** Template "b": the sign job to sign. */
    public String getData() {
        return field("data");
    }

    /** Template "c": the id of the data to sign. */
    public String getContent() {
        return field("content");
    }

    private String field(String name) {
        return oriData.has(name) ? oriData.get(name).getAsString() : null;
    }
}
