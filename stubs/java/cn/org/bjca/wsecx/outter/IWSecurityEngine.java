/* Stand-in for the wsecx security engine library (not served by any registry): an engine: log-in, devices and
 * containers, and the interfaces it hands out. */
package cn.org.bjca.wsecx.outter;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface IWSecurityEngine {

    int login(String pin) throws WSecurityEngineException;

    boolean isLogin();

    boolean logout() throws WSecurityEngineException;

    int setEnv(Context c) throws WSecurityEngineException;

    void register(Context c, BluetoothKeyListener listener);

    List<Map<String, String>> findDevices();

    int connectDevice(String bdAddress, String devicePin);

    void setContainerName(String containerName);

    Vector<String> getContainerList() throws WSecurityEngineException;

    boolean disconnectDevice();

    String getDeviceInfo(int infoEnum) throws WSecurityEngineException;

    boolean finalizeEvn() throws WSecurityEngineException;

    WSecXAppInterface loadWSecXAppInterface();

    WSecXCertContainerInterface loadWSecXCertContainerInterface();

    WSecXDevicePinInterface loadWSecXDevicePinInterface();

    WSecXDataInterface loadWSecXDataInterface();

    WSecXCounterSignerInterface loadWSecXCounterSignerInterface();
}
