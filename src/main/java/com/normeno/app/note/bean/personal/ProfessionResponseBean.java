package com.normeno.app.note.bean.personal;

/**
 * 专业列表
 */
public class ProfessionResponseBean {
}
