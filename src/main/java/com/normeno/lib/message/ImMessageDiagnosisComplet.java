/*
 * A plain holder for an order number and a label; unlike its siblings it does not extend
 * ImMessage.
 */
package com.normeno.lib.message;

/**
 * 完成诊断消息
 */
public class ImMessageDiagnosisComplet {
    public String orderNo;
    public String label;

}
