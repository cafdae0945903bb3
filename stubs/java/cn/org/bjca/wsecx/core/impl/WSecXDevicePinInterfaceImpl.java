/* Stand-in for the wsecx security engine library (not served by any registry): the engine's
 * WSecXDevicePinInterface (it has no called members, so nothing to keep). */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.outter.WSecXDevicePinInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

public class WSecXDevicePinInterfaceImpl implements WSecXDevicePinInterface {

    public WSecXDevicePinInterfaceImpl(BJCAWirelessInterface device, ContainerConfig config) {
    }
}
