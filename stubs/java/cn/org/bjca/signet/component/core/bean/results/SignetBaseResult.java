/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): a
 * function's outcome ("0x00000000" success, "0x11000001" cancelled by the user, else an error). */
package cn.org.bjca.signet.component.core.bean.results;

public class SignetBaseResult {

    private final String errCode;

    private final String errMsg;

    public SignetBaseResult(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
