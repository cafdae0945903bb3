/* Stand-in for the signing QR-code library (not served by any registry): reads a signing QR code, the JSON
 * text {"templateId":..,"oriData":{..},"signed_data":..}. */
package cn.org.bjca.qrcode.sdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class QRUtils {

    private static String lastCode;

    private static QREntity lastEntity;

    /** The code's template; throws IllegalArgumentException when the text is no signing QR code. */
    public static String getTemplateId(String code) {
        JsonObject json = parse(code);
        if (!json.has("templateId") || !json.get("templateId").isJsonPrimitive()) {
            throw new IllegalArgumentException("no templateId");
        }
        return json.get("templateId").getAsString();
    }

    public static boolean verifyQRFormat(String code) {
        try {
            JsonObject json = parse(code);
            return json.has("templateId") && json.has("oriData") && json.get("oriData").isJsonObject()
                    && json.has("signed_data") && json.get("signed_data").isJsonPrimitive();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Reads the code; analyzeQR then hands out what it holds. */
    public static synchronized void initQR(String code) {
        JsonObject json = parse(code);
        lastEntity = new QREntity(json.getAsJsonObject("oriData"), json.get("signed_data").getAsString());
        lastCode = code;
    }

    public static synchronized QREntity analyzeQR(String code) {
        if (!code.equals(lastCode)) {
            initQR(code);
        }
        return lastEntity;
    }

    private static JsonObject parse(String code) {
        try {
            return JsonParser.parseString(code).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("not a signing QR code", e);
        }
    }
}
