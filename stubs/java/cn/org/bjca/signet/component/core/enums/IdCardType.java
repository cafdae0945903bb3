/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * identity document types. */
package cn.org.bjca.signet.component.core.enums;

public enum IdCardType {
    SF,
    HZ,
    JG,
    JI,
    JL,
    SB,
    SG,
    WZ,
    XJ,
    HK,
    GA
}
