/* Stand-in for the wsecx security engine library (not served by any registry): one of the interfaces an engine
 * hands out (none of its members is called). */
package cn.org.bjca.wsecx.outter;

public interface WSecXDataInterface {
}
