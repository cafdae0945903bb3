/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * device facts sent with a registration. */
package cn.org.bjca.signet.component.core.bean.params;

public class DeviceInfo {

    private String imei;

    private String imsi;

    private String osVersion;

    private String deviceName;

    private String wifiSSID;

    private String appVersion;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
