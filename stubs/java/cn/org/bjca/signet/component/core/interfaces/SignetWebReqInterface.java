/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * calls its web pages make into the client. */
package cn.org.bjca.signet.component.core.interfaces;

public interface SignetWebReqInterface {

    void activeUser(String params);

    void userActiveDevice(String params);

    void enterpriseActiveDevice(String params);

    void reactive();

    void signSettingBack();

    void alertWarnig(String params);

    void showToast(String params);

    void messgeErrorBack();

    void onSubmitIDInfo(String params);

    void inputNumber(String params);
}
