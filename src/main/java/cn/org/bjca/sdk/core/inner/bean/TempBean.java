package cn.org.bjca.sdk.core.inner.bean;

/**
 * GlobalValue中暂存的临时数据
 */
public class TempBean {
}
