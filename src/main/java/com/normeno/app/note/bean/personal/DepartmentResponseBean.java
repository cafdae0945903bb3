package com.normeno.app.note.bean.personal;

/**
 * 科室列表
 */
public class DepartmentResponseBean {
}
