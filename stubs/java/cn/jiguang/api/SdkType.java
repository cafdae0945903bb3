/* Stand-in for the JPush core's SdkType (not served by any registry): the SDKs that share the core. */
package cn.jiguang.api;

public enum SdkType {
    JPUSH
}
