/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * work behind its functions. Keys and certificate requests are made with BouncyCastle (RSA 2048 and SM2), the
 * Signet server issues the certificates, which must chain to a certificate in the app's MsspClient/certs;
 * private keys are kept encrypted under the PIN (PBKDF2 + AES-GCM), so a wrong PIN fails to open them. A sign
 * job's items are fetched from the server, signed (SHA256withRSA) and the signatures handed back to the
 * server. Server answers: {"errCode":"0x00000000","errMsg":...,...}. */
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;
import cn.org.bjca.signet.sdk.SignetSDKInstance;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class SignetCoreWorker {

    static final String OK = "0x00000000";
    static final String CANCEL = "0x11000001";
    static final String PIN_ERROR = "0x81200003";
    static final String SERVER_ERROR = "0x14300001";

    private static final Provider BC = new BouncyCastleProvider();

    private final Context context;

    private final SignetSDKInstance sdk = SignetSDKInstance.getInstance();

    SignetCoreWorker(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Registers with the activation code: new keys under the PIN, certificates from the server. */
    RegisterResult register(String authCode, String pin) throws SignetApiException {
        try {
            KeyPairGenerator rsaGen = KeyPairGenerator.getInstance("RSA", BC);
            rsaGen.initialize(2048);
            KeyPair rsa = rsaGen.generateKeyPair();
            KeyPairGenerator ecGen = KeyPairGenerator.getInstance("EC", BC);
            ecGen.initialize(new ECGenParameterSpec("sm2p256v1"));
            KeyPair sm2 = ecGen.generateKeyPair();

            JsonObject request = new JsonObject();
            request.addProperty("appId", sdk.getAppId());
            request.addProperty("authCode", authCode);
            request.addProperty("rsaP10", p10(rsa, "SHA256withRSA", PKCSObjectIdentifiers.sha256WithRSAEncryption));
            request.addProperty("sm2P10", p10(sm2, "SM3withSM2", GMObjectIdentifiers.sm2sign_with_sm3));
            request.add("deviceInfo", new Gson().toJsonTree(AndroidUtil.getDeviceInfo(context)));
            JsonObject answer = post("register", request);

            String msspId = answer.get("msspId").getAsString();
            String rsaCert = answer.get("rsaCert").getAsString();
            String sm2Cert = answer.get("sm2Cert").getAsString();
            checkIssued(rsaCert, rsa);
            checkIssued(sm2Cert, sm2);
            CoreDataBaseDao dao = CoreDataBaseDao.getDaoInstance(context);
            dao.updateInfo(msspId, "_USER_NAME", answer.get("name").getAsString());
            dao.updateInfo(msspId, "_APP_ID", sdk.getAppId());
            dao.updateInfo(msspId, "_RSA_SIGN_CERT", rsaCert);
            dao.updateInfo(msspId, "_SM2_SIGN_CERT", sm2Cert);
            dao.updateInfo(msspId, "_RSA_PRI_KEY", encrypt(pin, rsa.getPrivate().getEncoded()));
            dao.updateInfo(msspId, "_SM2_PRI_KEY", encrypt(pin, sm2.getPrivate().getEncoded()));
            ShareStoreUtil.setInfo(context, "CURRENT_MSSP_ID", msspId);
            return new RegisterResult(OK, "注册成功", msspId);
        } catch (GeneralSecurityException | IOException e) {
            throw new SignetApiException(SERVER_ERROR, e.getMessage());
        }
    }

    /** Signs every item of the sign job with the user's RSA key and hands the signatures to the server. */
    SignDataPinResult sign(String msspId, String signId, String pin) throws SignetApiException {
        PrivateKey key = privateKey(msspId, pin);
        JsonObject request = new JsonObject();
        request.addProperty("msspId", msspId);
        request.addProperty("signId", signId);
        JsonArray items = post("job", request).getAsJsonArray("items");
        List<SignDataInfos> infos = new ArrayList<>();
        JsonArray signatures = new JsonArray();
        try {
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                Signature signature = Signature.getInstance("SHA256withRSA", BC);
                signature.initSign(key);
                signature.update(item.get("data").getAsString().getBytes("UTF-8"));
                SignDataInfos info = new SignDataInfos(item.get("businessId").getAsString(),
                        StringUtil.base64Encode(signature.sign()));
                infos.add(info);
                signatures.add(new Gson().toJsonTree(info));
            }
        } catch (GeneralSecurityException | IOException e) {
            throw new SignetApiException(SERVER_ERROR, e.getMessage());
        }
        request.add("signatures", signatures);
        post("jobSign", request);
        String cert = CoreDataBaseDao.getDaoInstance(context).getInfo(msspId, "_RSA_SIGN_CERT");
        return new SignDataPinResult(OK, "签名成功", signId, infos, pin, cert);
    }

    /** Fingerprint signing on (the PIN must open the key) or off. */
    SignetBaseResult setFinger(String msspId, boolean on, String pin) throws SignetApiException {
        CoreDataBaseDao dao = CoreDataBaseDao.getDaoInstance(context);
        if (on) {
            privateKey(msspId, pin);
            dao.updateInfo(msspId, "_FINGER_ON", "true");
        } else {
            dao.deleteInfo(msspId, "_FINGER_ON");
        }
        return new SignetBaseResult(OK, on ? "指纹签名已开启" : "指纹签名已关闭");
    }

    private PrivateKey privateKey(String msspId, String pin) throws SignetApiException {
        String stored = CoreDataBaseDao.getDaoInstance(context).getInfo(msspId, "_RSA_PRI_KEY");
        if (stored.isEmpty()) {
            throw new SignetApiException(SERVER_ERROR, "本机没有该用户的密钥");
        }
        try {
            return KeyFactory.getInstance("RSA", BC).generatePrivate(new PKCS8EncodedKeySpec(decrypt(pin, stored)));
        } catch (AEADBadTagException e) {
            throw new SignetApiException(PIN_ERROR, "签名密码错误");
        } catch (GeneralSecurityException e) {
            throw new SignetApiException(SERVER_ERROR, e.getMessage());
        }
    }

    private static String p10(KeyPair keyPair, String algorithm, ASN1ObjectIdentifier oid)
            throws GeneralSecurityException, IOException {
        CertificationRequestInfo info = new CertificationRequestInfo(new X500Name("CN=signet"),
                SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded()), new DERSet());
        Signature signature = Signature.getInstance(algorithm, BC);
        signature.initSign(keyPair.getPrivate());
        signature.update(info.getEncoded(ASN1Encoding.DER));
        AlgorithmIdentifier algId = oid.equals(PKCSObjectIdentifiers.sha256WithRSAEncryption)
                ? new AlgorithmIdentifier(oid, DERNull.INSTANCE) : new AlgorithmIdentifier(oid);
        return StringUtil.base64Encode(new CertificationRequest(info, algId, new DERBitString(signature.sign()))
                .getEncoded(ASN1Encoding.DER));
    }

    /** The certificate must hold the key pair's public key and be signed by a trusted certificate. */
    private static void checkIssued(String cert, KeyPair keyPair) throws GeneralSecurityException, SignetApiException {
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                .generateCertificate(new ByteArrayInputStream(StringUtil.base64Decode(cert)));
        if (!Arrays.equals(x509.getPublicKey().getEncoded(), keyPair.getPublic().getEncoded())) {
            throw new SignetApiException(SERVER_ERROR, "证书与密钥不符");
        }
        for (X509Certificate trust : HttpUtil.getTrustCerts()) {
            try {
                x509.verify(trust.getPublicKey(), BC);
                return;
            } catch (GeneralSecurityException e) {
                // not issued by this one
            }
        }
        throw new SignetApiException(SERVER_ERROR, "证书不是可信机构签发的");
    }

    private JsonObject post(String path, JsonObject request) throws SignetApiException {
        JsonObject answer;
        try {
            answer = JsonParser.parseString(HttpUtil.postJson(sdk.getServerUrl() + path, request.toString()))
                    .getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new SignetApiException(SERVER_ERROR, "网络异常");
        }
        String code = answer.get("errCode").getAsString();
        if (!OK.equals(code)) {
            throw new SignetApiException(code, answer.get("errMsg").getAsString());
        }
        return answer;
    }

    private static String encrypt(String pin, byte[] data) throws GeneralSecurityException {
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, pinKey(pin, salt), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = new byte[28 + sealed.length];
        System.arraycopy(salt, 0, out, 0, 16);
        System.arraycopy(iv, 0, out, 16, 12);
        System.arraycopy(sealed, 0, out, 28, sealed.length);
        return StringUtil.base64Encode(out);
    }

    private static byte[] decrypt(String pin, String stored) throws GeneralSecurityException {
        byte[] in = StringUtil.base64Decode(stored);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, pinKey(pin, Arrays.copyOfRange(in, 0, 16)),
                new GCMParameterSpec(128, Arrays.copyOfRange(in, 16, 28)));
        return cipher.doFinal(in, 28, in.length - 28);
    }

    private static SecretKeySpec pinKey(String pin, byte[] salt) throws GeneralSecurityException {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(pin.toCharArray(), salt, 2000, 256)).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
