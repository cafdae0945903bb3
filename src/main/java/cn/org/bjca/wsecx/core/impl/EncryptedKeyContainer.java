/*
 * Wraps an eight-element ASN.1 sequence: fromObject either returns an existing instance or builds
 * one from a sequence, the private constructor casts each position to its field, and toASN1Object
 * writes the fields back as a DER sequence in the same order.
 */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.core.asn1.ASN1Encodable;
import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.DERObject;
import cn.org.bjca.wsecx.core.asn1.DEROctetString;
import cn.org.bjca.wsecx.core.asn1.DERSequence;
import cn.org.bjca.wsecx.core.asn1.ae;
import cn.org.bjca.wsecx.core.asn1.ak;
import cn.org.bjca.wsecx.core.asn1.as;

public class EncryptedKeyContainer extends ASN1Encodable{

    private ak versionNumber;
    private as algorithmSet;
    private ak serialNumberValue;
    private as issuerNames;
    private ae startTime;
    private ae endTime;
    private ae subjectName;
    private DEROctetString digestValue;

    /**
     * Reads positions 0 to 7 in a fixed order; an element whose type differs from what its field
     * expects throws ClassCastException, and any elements past index 7 are ignored.
     */
    private EncryptedKeyContainer(ASN1Sequence seq) {
        this.versionNumber = (ak) seq.getObjectAt(0);
        this.algorithmSet = (as) seq.getObjectAt(1);
        this.serialNumberValue = (ak) seq.getObjectAt(2);
        this.issuerNames = (as) seq.getObjectAt(3);
        this.startTime = (ae) seq.getObjectAt(4);
        this.endTime = (ae) seq.getObjectAt(5);
        this.subjectName = (ae) seq.getObjectAt(6);
        this.digestValue = (DEROctetString) seq.getObjectAt(7);
    }

    /**
     * An existing instance is returned as is, not copied; any type other than ASN1Sequence is
     * rejected with an IllegalArgumentException naming its class.
     */
    public static EncryptedKeyContainer fromObject(Object obj) {
        if (obj instanceof EncryptedKeyContainer) {
            return (EncryptedKeyContainer) obj;
        } else if (obj instanceof ASN1Sequence) {
            return new EncryptedKeyContainer((ASN1Sequence)obj);
        } else {
            throw new IllegalArgumentException("Invalid object: " + obj.getClass().getName());
        }
    }

    @Override
    public DERObject toASN1Object() {
        // Adds the fields in the same order the constructor reads them, so a sequence that is
        // parsed and re-encoded keeps every value at its original index.
        ASN1EncodableVector lv_ASN1_V = new ASN1EncodableVector();
        lv_ASN1_V.add(this.versionNumber);
        lv_ASN1_V.add(this.algorithmSet);
        lv_ASN1_V.add(this.serialNumberValue);
        lv_ASN1_V.add(this.issuerNames);
        lv_ASN1_V.add(this.startTime);
        lv_ASN1_V.add(this.endTime);
        lv_ASN1_V.add(this.subjectName);
        lv_ASN1_V.add(this.digestValue);
        return new DERSequence(lv_ASN1_V);
    }
}
