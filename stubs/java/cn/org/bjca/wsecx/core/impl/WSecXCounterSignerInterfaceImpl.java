/* Stand-in for the wsecx security engine library (not served by any registry): the engine's
 * WSecXCounterSignerInterface (it has no called members, so nothing to keep). */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

public class WSecXCounterSignerInterfaceImpl implements WSecXCounterSignerInterface {

    public WSecXCounterSignerInterfaceImpl(BJCAWirelessInterface device, ContainerConfig config) {
    }
}
