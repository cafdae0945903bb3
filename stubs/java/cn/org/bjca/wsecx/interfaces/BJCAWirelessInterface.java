/* Stand-in for the wsecx security engine library (not served by any registry): the key device behind an engine
 * (log-in to its container). */
package cn.org.bjca.wsecx.interfaces;

import java.util.List;

public interface BJCAWirelessInterface {

    int login(String pin);

    List<String> getContainerList();

    boolean logout();

    boolean finalizeEnv();
}
