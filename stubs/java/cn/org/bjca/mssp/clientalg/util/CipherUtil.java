/* Stand-in for the mssp client algorithm library (not served by any registry): digests, handed on to
 * BouncyCastle. */
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public class CipherUtil {

    public static byte[] hash(String algorithm, byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance(algorithm, new BouncyCastleProvider()).digest(data);
    }
}
