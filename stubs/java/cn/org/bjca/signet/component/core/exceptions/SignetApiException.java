/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): its
 * exception, with an error code. */
package cn.org.bjca.signet.component.core.exceptions;

public class SignetApiException extends Exception {

    private final String signetExceptionCode;

    public SignetApiException(String message) {
        this("-1", message);
    }

    public SignetApiException(String code, String message) {
        super(message);
        this.signetExceptionCode = code;
    }

    public String getSignetExceptionCode() {
        return signetExceptionCode;
    }
}
