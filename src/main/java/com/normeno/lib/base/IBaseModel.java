package com.normeno.lib.base;

/**
 * MVP 数据层的标记接口
 */
public interface IBaseModel {
}
