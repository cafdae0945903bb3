/* Stand-in for the wsecx security engine library (not served by any registry): listener for Bluetooth key
 * devices (none in the software engine). */
package cn.org.bjca.wsecx.interfaces;

public interface BluetoothKeyListener {
}
