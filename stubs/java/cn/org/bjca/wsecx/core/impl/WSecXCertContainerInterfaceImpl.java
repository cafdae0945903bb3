/* Stand-in for the wsecx security engine library (not served by any registry): the engine's
 * WSecXCertContainerInterface (it has no called members, so nothing to keep). */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

public class WSecXCertContainerInterfaceImpl implements WSecXCertContainerInterface {

    public WSecXCertContainerInterfaceImpl(BJCAWirelessInterface device, ContainerConfig config) {
    }
}
