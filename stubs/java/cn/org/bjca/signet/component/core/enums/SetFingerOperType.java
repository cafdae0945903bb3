/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): turning
 * fingerprint signing on or off. */
package cn.org.bjca.signet.component.core.enums;

public enum SetFingerOperType {
    ENABLE_FINGER,
    DISABLE_FINGER
}
