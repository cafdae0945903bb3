/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): one
 * signed item of a sign job: its business id and the Base64 signature. */
package cn.org.bjca.signet.component.core.bean.params;

public class SignDataInfos {

    private final String businessId;

    private final String signature;

    public SignDataInfos(String businessId, String signature) {
        this.businessId = businessId;
        this.signature = signature;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getSignature() {
        return signature;
    }
}
