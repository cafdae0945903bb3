/*
 * Creates RSA and SM2 key pairs and turns them into Base64 PKCS#10 certificate requests, splits a
 * certificate's subject name into a map, builds DigestInfo and PKCS#1 signature padding blocks,
 * and signs content with a stored private key. Before a request is built, each key generator
 * encrypts the new private key with a key taken from the PIN and saves it in the database under
 * uuid and keyName. genOfflineSign reads that entry back through decStorePriKey, so it needs the
 * same uuid, keyName and PIN that were used when the key was stored. The output of packDigestInfo
 * fits the content parameter of pkcs1EncodingForSign.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;

import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CertUtil {

    /**
     * Base64-decodes the certificate, parses it as X.509 and splits the subject DN on commas into
     * name/value pairs, so "CN=Test, O=Org" gives {CN=Test, O=Org}. A CertificateException returns
     * an empty map. When a key repeats, as in "OU=A, OU=B", the later value wins.
     */
    public static HashMap<String, String> analyzeCert(String cert) {
        HashMap<String, String> map = new HashMap<>();
        X509Certificate x509Cert = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("");
            ByteArrayInputStream inCert = new ByteArrayInputStream(StringUtil.base64Decode(cert));
            x509Cert = (X509Certificate) certFactory.generateCertificate(inCert);
        } catch (CertificateException e) {
            e.printStackTrace();
            return map;
        }
        String name = x509Cert.getSubjectDN().getName();
        String[] nameItems = name.split(",");
        for (int i = 0; i < nameItems.length; i++) {
            // The limit of 2 keeps any later '=' inside the value. A part with no '=' is stored
            // with an empty string as its value.
            String[] kvs = nameItems[i].trim().split("=", 2);
            if (kvs.length == 1) {
                map.put(kvs[0], "");
            } else {
                map.put(kvs[0], kvs[1]);
            }
        }
        return map;
    }

    /**
     * Generates an RSA pair of keySize bits, stores the encrypted private key, then builds a
     * request for the X.500 name in dis. The request is signed with the new private key and
     * returned as Base64 DER.
     */
    public static String genRSAP10(Context context, String dis, int keySize, String uuid, String keyName, String pin) throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        keyPairGen.initialize(keySize);
        KeyPair keyPair = keyPairGen.genKeyPair();
        PublicKey publicKey = keyPair.getPublic();
        PrivateKey privateKey = keyPair.getPrivate();
        byte[] kenc = publicKey.getEncoded();
        SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo(ASN1Sequence.getInstance(kenc));
        String kp = StringUtil.base64Encode(privateKey.getEncoded());
        // The key is persisted before the request exists, so a failure after this point leaves a
        // stored key with no returned request. A storage failure throws SignetApiException and
        // stops the method.
        encStorePriKey(context, pin, uuid, kp, keyName);
        X500Name userName = new X500Name(dis);
        // No attributes are added to the request info.
        CertificationRequestInfo reqinfo = new CertificationRequestInfo(userName, spki, null);
        byte[] p10Req = reqinfo.getEncoded();
        java.security.Signature sg;
        sg = java.security.Signature.getInstance("");
        sg.initSign(privateKey);
        sg.update(p10Req);
        byte[] signData = sg.sign();
        // The raw signature bytes become the request's signature bit string.
        CertificationRequest repk10 = new CertificationRequest(reqinfo, new AlgorithmIdentifier(OIWObjectIdentifiers.sha1WithRSA), new DERBitString(signData));
        return StringUtil.base64Encode(repk10.getEncoded());
    }

    /**
     * Follows the same order as genRSAP10 (generate, store, sign the request info), but labels the
     * signature SM2-with-SM3.
     */
    public static String genSM2P10(Context context, String dis, int keySize, String uuid, String keyName, String pin) throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("", "");
        keyPairGen.initialize(keySize);
        KeyPair keyPair = keyPairGen.genKeyPair();
        PublicKey UserPublicKey = keyPair.getPublic();
        PrivateKey UserPrivateKey = keyPair.getPrivate();
        String kp = StringUtil.base64Encode(UserPrivateKey.getEncoded());
        encStorePriKey(context, pin, uuid, kp, keyName);
        SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo(ASN1Sequence.getInstance(UserPublicKey.getEncoded()));
        X500Name userName = new X500Name(dis);
        CertificationRequestInfo reqinfo = new CertificationRequestInfo(userName, spki, null);
        byte[] p10Req = reqinfo.getEncoded();
        Signature sg = Signature.getInstance("");
        sg.initSign(UserPrivateKey);
        sg.update(p10Req);
        byte[] signData = sg.sign();
        AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
        CertificationRequest certificationRequest = new CertificationRequest(
                reqinfo, algorithmIdentifier, new DERBitString(signData));
        return StringUtil.base64Encode(certificationRequest.getEncoded());
    }

    /**
     * The algorithm name is matched case-insensitively. A bare hash of the expected size gets the
     * fixed prefix in front of it, so a 32-byte SHA-256 hash becomes 51 bytes. Input already at
     * the packed size is returned unchanged, and any other length or algorithm throws.
     */
    public static byte[] packDigestInfo(String hashAlg, byte[] hash) {
        if (hashAlg.equalsIgnoreCase("sha1")) {
            if (hash.length == 20) {
                // 15-byte DigestInfo prefix followed by the 20-byte hash
                byte[] oid = EncodeUtil.bigInteger2ByteArray(new BigInteger("", 16));
                byte[] digestInfo = new byte[35];
                System.arraycopy(oid, 0, digestInfo, 0, 15);
                System.arraycopy(hash, 0, digestInfo, 15, 20);
                return digestInfo;
            } else if (hash.length == 35) {
                return hash;
            } else {
                throw new RuntimeException("hash length error,length=" + hash.length);
            }
        } else if (hashAlg.equalsIgnoreCase("sha256")) {
            if (hash.length == 32) {
                // 19-byte DigestInfo prefix followed by the 32-byte hash
                byte[] oid = EncodeUtil.bigInteger2ByteArray(new BigInteger("", 16));
                byte[] digestInfo = new byte[51];
                System.arraycopy(oid, 0, digestInfo, 0, 19);
                System.arraycopy(hash, 0, digestInfo, 19, 32);
                return digestInfo;
            } else if (hash.length == 51) {
                return hash;
            } else {
                throw new RuntimeException("hash length error,length=" + hash.length);
            }
        } else {
            throw new RuntimeException("hash alg not support");
        }
    }

    /**
     * Builds a block-type-1 block: 0x01, then 0xFF bytes, then 0x00, then the content. The block
     * is one byte shorter than the key, leaving out the leading zero. For keyBits 2048 and 51
     * bytes of content: size 255, 0xFF at indexes 1–202, 0x00 at 203, content at 204–254.
     */
    public static byte[] pkcs1EncodingForSign(byte[] content, int keyBits) {
        int contentLen = content.length;
        int padKeySize = (keyBits + 7) / 8 - 1;
        // Content of padKeySize bytes or more cannot fit and is rejected.
        if (contentLen >= padKeySize) {
            throw new RuntimeException("input data to padding too long,keysize=" + padKeySize + " , datalen=" + contentLen);
        }
        byte[] padded = new byte[padKeySize];
        padded[0] = 1;
        int i = 1;

        // Fills every byte before the separator index with 0xFF (-1 as a signed byte).
        while (i != padded.length - contentLen - 1) {
            padded[i] = -1;
            i++;
        }

        padded[padded.length - contentLen - 1] = 0;
        System.arraycopy(content, 0, padded, padded.length - contentLen, contentLen);
        return padded;
    }

    /**
     * dis is a full signature algorithm name, and the text after "with" picks the key algorithm,
     * so "SHA256withRSA" gives "RSA". If dis has no "with", indexing [1] throws
     * ArrayIndexOutOfBoundsException. The stored key is decrypted, decoded as PKCS#8, and used to
     * sign the UTF-8 bytes of content, and the signature is returned as Base64.
     */
    public static String genOfflineSign(Context context, String content, String dis, String digist, String pin, String uuid, String keyName) throws Exception {
        String alg = dis.split("with")[1];
        KeyFactory keyFactory = KeyFactory.getInstance(alg, "");
        String priKey = CertUtil.decStorePriKey(context, uuid, keyName, pin);
        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(StringUtil.base64Decode(priKey)));
        java.security.Signature signature = java.security.Signature.getInstance(dis, "");
        signature.initSign(privateKey);
        signature.update(content.getBytes("utf-8"));
        byte[] sigDatawx = signature.sign();
        return StringUtil.base64Encode(sigDatawx);
    }

    /**
     * The cipher key is the first half of the SHA-256 of the Base64-decoded PIN. The
     * Base64-decoded private key is encrypted with CBC and PKCS5 padding and saved as Base64 under
     * uuid and keyName. Any failure is rethrown as SignetApiException with the original message.
     */
    private static void encStorePriKey(Context context, String pin, String uuid, String priKey, String keyName) throws SignetApiException {

        try {
            byte[] hash = CipherUtil.hash("SHA256", StringUtil.base64Decode(pin));
            // For a 32-byte SHA-256 digest this takes 16 bytes, the key size SM4 uses.
            byte[] selKey = new byte[hash.length / 2];
            System.arraycopy(hash, 0, selKey, 0, selKey.length);
            Cipher sourceCipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", "");

            SecretKeySpec key3 = new SecretKeySpec(selKey, "SM4/CBC/PKCS5Padding");

            IvParameterSpec IV = new IvParameterSpec(new byte[]{});

            sourceCipher.init(Cipher.ENCRYPT_MODE, key3, IV);

            byte[] cipherData = sourceCipher.doFinal(StringUtil.base64Decode(priKey));

            CoreDataBaseDao.getDaoInstance(context).updateInfo(uuid, keyName, StringUtil.base64Encode(cipherData));
        } catch (Exception e) {
            e.printStackTrace();
            throw new SignetApiException(e.getMessage());
        }
    }

    /**
     * Reverses encStorePriKey with the same PIN-derived key. A different PIN gives a different
     * key, so decryption usually fails the padding check and surfaces as SignetApiException.
     */
    private static String decStorePriKey(Context context, String uuid, String keyName, String pin) throws SignetApiException {
        try {
            byte[] hash = CipherUtil.hash("SHA256", StringUtil.base64Decode(pin));
            byte[] selKey = new byte[hash.length / 2];
            System.arraycopy(hash, 0, selKey, 0, selKey.length);
            // Reads the Base64 ciphertext that encStorePriKey saved for the same uuid and keyName.
            String storePriKey = CoreDataBaseDao.getDaoInstance(context).getInfo(uuid, keyName);
            Cipher sourceCipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", "");
            SecretKeySpec key3 = new SecretKeySpec(selKey, "SM4/CBC/PKCS5Padding");
            IvParameterSpec IV = new IvParameterSpec(new byte[]{});
            sourceCipher.init(Cipher.DECRYPT_MODE, key3, IV);
            byte[] clear = sourceCipher.doFinal(StringUtil.base64Decode(storePriKey));
            byte[] kpdata = clear;
            // The decrypted PKCS#8 bytes are Base64-encoded again, because genOfflineSign decodes
            // them before use.
            return StringUtil.base64Encode(kpdata);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SignetApiException(e.getMessage());
        }
    }
}
