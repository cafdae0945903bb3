/*
 * Wraps a list of MyRecommendItemBean; the list stays null until setList is called.
 */
package com.normeno.app.note.bean.personal;

import java.util.List;

public class MyRecommendListBean {
	private List<MyRecommendItemBean> list;

	public List<MyRecommendItemBean> getList() {
		return list;
	}

	public void setList(List<MyRecommendItemBean> list) {
		this.list = list;
	}
}
