/* Stand-in for the wsecx security engine library (not served by any registry): the software engine
 * WSecurityEnginePackage hands out. It has no Bluetooth or hardware key, so it finds no devices and holds no
 * containers; its trusted roots are the certificates in the app's MsspClient/certs. */
package cn.org.bjca.wsecx.core.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SoftWSecurityEngine extends WSecurityEngine {

    @Override
    public int setEnv(Context c) throws WSecurityEngineException {
        config = new ContainerConfig(trustCerts(c));
        bacaInterface = new BJCAWirelessInterface() {
            @Override
            public int login(String pin) {
                return -1;
            }

            @Override
            public List<String> getContainerList() {
                return new ArrayList<>();
            }

            @Override
            public boolean logout() {
                return true;
            }

            @Override
            public boolean finalizeEnv() {
                return true;
            }
        };
        return 0;
    }

    @Override
    public void register(Context c, BluetoothKeyListener listener) {
    }

    @Override
    public List<Map<String, String>> findDevices() {
        return new ArrayList<>();
    }

    @Override
    public int connectDevice(String bdAddress, String devicePin) {
        return -1;
    }

    @Override
    public void setContainerName(String containerName) {
        config.setContainerAlias(containerName);
    }

    @Override
    public Vector<String> getContainerList() throws WSecurityEngineException {
        return new Vector<>(bacaInterface.getContainerList());
    }

    @Override
    public boolean disconnectDevice() {
        return false;
    }

    @Override
    public String getDeviceInfo(int infoEnum) throws WSecurityEngineException {
        return Build.MODEL;
    }

    @Override
    protected void loadContext() throws WSecurityEngineException {
    }

    private static List<X509Certificate> trustCerts(Context c) throws WSecurityEngineException {
        List<X509Certificate> certs = new ArrayList<>();
        try {
            AssetManager assets = c.getAssets();
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (String name : assets.list("MsspClient/certs")) {
                try (InputStream in = assets.open("MsspClient/certs/" + name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    certs.add((X509Certificate) factory.generateCertificate(
                            new ByteArrayInputStream(Base64.decode(out.toString("UTF-8").trim()))));
                }
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new WSecurityEngineException(1010, "信任证书读取失败：" + e.getMessage());
        }
        return certs;
    }
}
