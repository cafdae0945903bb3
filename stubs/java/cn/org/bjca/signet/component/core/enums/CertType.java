/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * certificate kinds. */
package cn.org.bjca.signet.component.core.enums;

public enum CertType {
    RSA_SIGN_CERT,
    SM2_SIGN_CERT,
    ALL_CERT
}
