/* Stand-in for the wsecx security engine library (not served by any registry): a Bluetooth key device (none in
 * the software engine). */
package cn.org.bjca.wsecx.interfaces;

public interface BJCABLEWirelessInterface {
}
