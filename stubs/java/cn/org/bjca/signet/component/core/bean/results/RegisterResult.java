/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): a
 * registration's outcome with the new user's msspId. */
package cn.org.bjca.signet.component.core.bean.results;

public class RegisterResult extends SignetBaseResult {

    private final String msspID;

    public RegisterResult(String errCode, String errMsg, String msspID) {
        super(errCode, errMsg);
        this.msspID = msspID;
    }

    public String getMsspID() {
        return msspID;
    }
}
