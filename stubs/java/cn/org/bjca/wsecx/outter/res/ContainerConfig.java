/* Stand-in for the wsecx security engine library (not served by any registry): an engine's state: the
 * container in use, whether it is logged in, and the trusted root certificates. */
package cn.org.bjca.wsecx.outter.res;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class ContainerConfig {

    private final List<X509Certificate> trustCerts;

    private String containerAlias;

    private boolean login;

    public ContainerConfig(List<X509Certificate> trustCerts) {
        this.trustCerts = new ArrayList<>(trustCerts);
    }

    public List<X509Certificate> getTrustCerts() {
        return trustCerts;
    }

    public String getContainerAlias() {
        return containerAlias;
    }

    public void setContainerAlias(String containerAlias) {
        this.containerAlias = containerAlias;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
