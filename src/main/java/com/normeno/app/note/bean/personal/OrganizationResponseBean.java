package com.normeno.app.note.bean.personal;

/**
 * 机构列表
 */
public class OrganizationResponseBean {
}
