/* Stand-in for the wsecx security engine library (not served by any registry): the engine's WSecXDataInterface
 * (it has no called members, so nothing to keep). */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

public class WSecXDataInterfaceImpl implements WSecXDataInterface {

    public WSecXDataInterfaceImpl(BJCAWirelessInterface device, ContainerConfig config) {
    }
}
