/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): how a
 * user is registered (COORDINATE: with an activation code from the signing service). */
package cn.org.bjca.signet.component.core.enums;

public enum RegisterType {
    COORDINATE
}
