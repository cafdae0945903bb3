/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): a sign
 * job's outcome: the job id and the signed items. */
package cn.org.bjca.signet.component.core.bean.results;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;

import java.util.List;

public class SignDataResult extends SignetBaseResult {

    private final String signDataJobId;

    private final List<SignDataInfos> signDataInfos;

    public SignDataResult(String errCode, String errMsg, String signDataJobId, List<SignDataInfos> signDataInfos) {
        super(errCode, errMsg);
        this.signDataJobId = signDataJobId;
        this.signDataInfos = signDataInfos;
    }

    public String getSignDataJobId() {
        return signDataJobId;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }
}
