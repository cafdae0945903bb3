/* Stand-in for the wsecx security engine library (not served by any registry): its Base64 decoder (hands on to
 * BouncyCastle's). */
package cn.org.bjca.wsecx.outter.encoder;

public class Base64 {

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }
}
