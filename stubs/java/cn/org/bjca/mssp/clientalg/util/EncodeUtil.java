/* Stand-in for the mssp client algorithm library (not served by any registry): a number's unsigned bytes. */
package cn.org.bjca.mssp.clientalg.util;

import java.math.BigInteger;
import java.util.Arrays;

public class EncodeUtil {

    /** The magnitude of the number, without the sign byte BigInteger adds. */
    public static byte[] bigInteger2ByteArray(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes.length > 1 && bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }
}
