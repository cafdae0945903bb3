/*
 * Sends JSON POST requests and can limit HTTPS to a caller-supplied certificate set. setTrustCert
 * must succeed before postJson for that limit to apply. Until then, and for plain HTTP, postJson
 * uses the platform's default connection settings. setTrustCert and getTrustCerts share the class
 * lock.
 */
package cn.org.bjca.signet.component.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Signet与服务器的通信：JSON请求，HTTPS只信任assets下MsspClient/certs中的证书
 */
public class HttpUtil {

    /**
     * Holds the certificates from the latest setTrustCert, replaced wholesale on each call.
     */
    private static final List<X509Certificate> trustCerts = new ArrayList<>();

    /**
     * Null until setTrustCert succeeds once.
     */
    private static SSLContext sslContext;

    /**
     * 设置信任的证书（Base64编码）
     */
    public static synchronized void setTrustCert(String[] certs) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        // The list is cleared before decoding. If one string fails, the exception propagates, the
        // list holds only the certificates before it, and sslContext keeps its previous value.
        trustCerts.clear();
        for (int i = 0; i < certs.length; i++) {
            X509Certificate cert = (X509Certificate) factory.generateCertificate(
                    new ByteArrayInputStream(StringUtil.base64Decode(certs[i].trim())));
            trustCerts.add(cert);
            // Aliases follow the array index (trust0, trust1 and so on), so entries never collide.
            keyStore.setCertificateEntry("trust" + i, cert);
        }
        // The default TrustManagerFactory over this keystore accepts only chains that end in these
        // certificates.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    public static synchronized List<X509Certificate> getTrustCerts() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(trustCerts);
    }

    /**
     * POST一段JSON，返回应答内容；HTTP状态不是200时抛出IOException
     */
    public static String postJson(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection instanceof HttpsURLConnection && sslContext != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            // Any status other than 200, even 201 or 204, throws IOException("HTTP " + code) and
            // the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Runs even when writing, the status check or reading throws.
            connection.disconnect();
        }
    }
}
