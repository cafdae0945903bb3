/* Stand-in for the wsecx security engine library (not served by any registry): certificate reading and
 * signature verification. */
package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public interface WSecXAppInterface {

    /** The value of the certificate's extension oid (its string, or its raw octets), null when absent. */
    byte[] getExtCertInfo(String cert, String oid) throws WSecurityEngineException;

    /**
     * Verifies a detached PKCS#7 signature over data. The signer's certificate, carried in the signed data,
     * must be cert or be issued by one of the engine's trusted roots; checkValidity also requires it to be
     * within its validity period.
     */
    boolean verifySignedData(String cert, byte[] data, byte[] signedData, boolean checkValidity)
            throws WSecurityEngineException;
}
