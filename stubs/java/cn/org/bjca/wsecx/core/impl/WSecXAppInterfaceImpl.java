/* Stand-in for the wsecx security engine library (not served by any registry): certificate extensions and
 * PKCS#7 signature verification, with BouncyCastle. */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class WSecXAppInterfaceImpl implements WSecXAppInterface {

    private static final Provider BC = new BouncyCastleProvider();

    private final ContainerConfig config;

    public WSecXAppInterfaceImpl(BJCAWirelessInterface device, ContainerConfig config) {
        this.config = config;
    }

    @Override
    public byte[] getExtCertInfo(String cert, String oid) throws WSecurityEngineException {
        try {
            byte[] ext = parse(Base64.decode(cert)).getExtensionValue(oid);
            if (ext == null) {
                return null;
            }
            ASN1Primitive value = ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(ext).getOctets());
            return value instanceof ASN1String ? ((ASN1String) value).getString().getBytes("UTF-8") : value.getEncoded();
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            throw new WSecurityEngineException(1002, "证书解析失败：" + e.getMessage());
        }
    }

    @Override
    public boolean verifySignedData(String cert, byte[] data, byte[] signedData, boolean checkValidity)
            throws WSecurityEngineException {
        try {
            SignedData pkcs7 = SignedData.getInstance(ContentInfo.getInstance(signedData).getContent());
            X509Certificate signer = parse(pkcs7.getCertificates().getObjectAt(0).toASN1Primitive().getEncoded());
            SignerInfo info = SignerInfo.getInstance(pkcs7.getSignerInfos().getObjectAt(0));
            String digest = NISTObjectIdentifiers.id_sha256.equals(info.getDigestAlgorithm().getAlgorithm())
                    ? "SHA256" : "SHA1";
            Signature signature = Signature.getInstance(digest + "withRSA", BC);
            signature.initVerify(signer.getPublicKey());
            signature.update(data);
            if (!signature.verify(info.getEncryptedDigest().getOctets())) {
                return false;
            }
            if (checkValidity) {
                signer.checkValidity();
            }
            return isTrusted(signer, cert);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return false;
        }
    }

    private boolean isTrusted(X509Certificate signer, String cert) throws GeneralSecurityException {
        if (signer.equals(parse(Base64.decode(cert)))) {
            return true;
        }
        for (X509Certificate root : config.getTrustCerts()) {
            try {
                signer.verify(root.getPublicKey(), BC);
                return true;
            } catch (GeneralSecurityException e) {
                // not issued by this root
            }
        }
        return false;
    }

    private static X509Certificate parse(byte[] der) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                .generateCertificate(new ByteArrayInputStream(der));
    }
}
