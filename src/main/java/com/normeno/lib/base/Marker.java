package com.normeno.lib.base;

/**
 * <pre>
 *     desc   : 标记接口
 * </pre>
 */
public interface Marker {
}
