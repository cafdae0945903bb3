/*
 * Part of the stand-in server: the signing service's certificate authority (BouncyCastle). Its key and
 * certificate are in sign-ca.json beside this file; the same certificate is the app's trusted root
 * (src/main/assets/MsspClient/certs/signet2048.cer). It checks certificate requests, issues the users'
 * certificates (with the open id in extension 2.16.840.1.113732.2), verifies signatures, and signs QR codes
 * (detached PKCS#7) with a QR signer key it certifies at start.
 */
package com.normeno.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;

public final class SignCa {

    static final Provider BC = new BouncyCastleProvider();

    static final String OPEN_ID_OID = "2.16.840.1.113732.2";

    private static final String FILE = "stubs/server/com/normeno/stubserver/sign-ca.json";

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static PrivateKey caKey;

    private static X509Certificate caCert;

    private static PrivateKey qrKey;

    private static X509Certificate qrCert;

    private static synchronized void load() throws Exception {
        if (caKey == null) {
            JsonObject ca = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            caKey = KeyFactory.getInstance("RSA", BC).generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(ca.get("key").getAsString())));
            caCert = parse(ca.get("cert").getAsString());
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", BC);
            generator.initialize(2048);
            KeyPair qr = generator.generateKeyPair();
            qrKey = qr.getPrivate();
            qrCert = parse(certificate(name(caCert), caKey, new X500Name("CN=QR signer"),
                    SubjectPublicKeyInfo.getInstance(qr.getPublic().getEncoded()), 3650, null, false));
        }
    }

    /**
     * A certificate for the key in the PKCS#10 request (Base64), after the request's own signature checks out;
     * null when it does not.
     */
    static synchronized String issue(String p10, X500Name subject, String openId, int days) throws Exception {
        load();
        CertificationRequest request = CertificationRequest.getInstance(Base64.getDecoder().decode(p10));
        SubjectPublicKeyInfo spki = request.getCertificationRequestInfo().getSubjectPublicKeyInfo();
        boolean sm2 = GMObjectIdentifiers.sm2sign_with_sm3.equals(request.getSignatureAlgorithm().getAlgorithm());
        Signature check = Signature.getInstance(sm2 ? "SM3withSM2" : "SHA256withRSA", BC);
        check.initVerify(publicKey(spki, sm2 ? "EC" : "RSA"));
        check.update(request.getCertificationRequestInfo().getEncoded(ASN1Encoding.DER));
        if (!check.verify(request.getSignature().getOctets())) {
            return null;
        }
        return certificate(name(caCert), caKey, subject, spki, days, openId, false);
    }

    /** Whether the signature (Base64, SHA256withRSA) over data was made with the certificate's key. */
    static boolean verify(String cert, String data, String signature) {
        try {
            Signature check = Signature.getInstance("SHA256withRSA", BC);
            check.initVerify(parse(cert).getPublicKey());
            check.update(data.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** A detached PKCS#7 signature (Base64) over data by the QR signer. */
    static synchronized String signQr(byte[] data) throws Exception {
        load();
        Signature signer = Signature.getInstance("SHA256withRSA", BC);
        signer.initSign(qrKey);
        signer.update(data);
        AlgorithmIdentifier sha256 = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
        SignerInfo info = new SignerInfo(new ASN1Integer(1),
                new IssuerAndSerialNumber(name(caCert), qrCert.getSerialNumber()), sha256, null,
                new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                new DEROctetString(signer.sign()), null);
        SignedData signedData = new SignedData(new ASN1Integer(1), new DERSet(sha256),
                new ContentInfo(PKCSObjectIdentifiers.data, null), new DERSet(Certificate.getInstance(qrCert.getEncoded())),
                null, new DERSet(info));
        return Base64.getEncoder().encodeToString(
                new ContentInfo(PKCSObjectIdentifiers.signedData, signedData).getEncoded(ASN1Encoding.DER));
    }

    static X509Certificate parse(String cert) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert)));
    }

    /** A certificate (Base64 DER) signed SHA256withRSA by issuerKey. */
    static String certificate(X500Name issuer, PrivateKey issuerKey, X500Name subject, SubjectPublicKeyInfo spki,
                              int days, String openId, boolean ca) throws Exception {
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption,
                DERNull.INSTANCE);
        ExtensionsGenerator extensions = new ExtensionsGenerator();
        extensions.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        extensions.addExtension(Extension.keyUsage, true, new KeyUsage(ca
                ? KeyUsage.keyCertSign | KeyUsage.cRLSign : KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        if (openId != null) {
            extensions.addExtension(new ASN1ObjectIdentifier(OPEN_ID_OID), false, new DERUTF8String(openId));
        }
        long now = System.currentTimeMillis();
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(new BigInteger(64, new SecureRandom())));
        tbs.setSignature(algorithm);
        tbs.setIssuer(issuer);
        tbs.setStartDate(new Time(new Date(now - DAY)));
        tbs.setEndDate(new Time(new Date(now + days * DAY)));
        tbs.setSubject(subject);
        tbs.setSubjectPublicKeyInfo(spki);
        tbs.setExtensions(extensions.generate());
        ASN1Encodable tbsCert = tbs.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withRSA", BC);
        signer.initSign(issuerKey);
        signer.update(tbsCert.toASN1Primitive().getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbsCert);
        v.add(algorithm);
        v.add(new DERBitString(signer.sign()));
        return Base64.getEncoder().encodeToString(new DERSequence(v).getEncoded(ASN1Encoding.DER));
    }

    private static PublicKey publicKey(SubjectPublicKeyInfo spki, String algorithm) throws Exception {
        return KeyFactory.getInstance(algorithm, BC).generatePublic(new X509EncodedKeySpec(spki.getEncoded()));
    }

    private static X500Name name(X509Certificate cert) {
        return X500Name.getInstance(cert.getSubjectX500Principal().getEncoded());
    }
}
