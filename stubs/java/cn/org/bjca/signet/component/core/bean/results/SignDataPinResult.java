/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): a sign
 * job's outcome with the PIN that signed it and the signing certificate. */
package cn.org.bjca.signet.component.core.bean.results;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;

import java.util.List;

public class SignDataPinResult extends SignDataResult {

    private final String pin;

    private final String cert;

    public SignDataPinResult(String errCode, String errMsg, String signDataJobId, List<SignDataInfos> signDataInfos,
                             String pin, String cert) {
        super(errCode, errMsg, signDataJobId, signDataInfos);
        this.pin = pin;
        this.cert = cert;
    }

    public String getPin() {
        return pin;
    }

    public String getCert() {
        return cert;
    }
}
