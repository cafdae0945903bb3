/* Stand-in for the wsecx security engine library (not served by any registry): its exception, with an engine
 * error code. */
package cn.org.bjca.wsecx.interfaces;

public class WSecurityEngineException extends Exception {

    public WSecurityEngineException(int errorCode, String message) {
        super(errorCode + ": " + message);
    }
}
