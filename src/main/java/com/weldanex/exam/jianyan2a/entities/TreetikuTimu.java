/*
 * Plain holder pairing tixing_tag with t_id, where t_id is a boxed Integer and so stays null until
 * set, unlike the int t_id in the list items.
 */
package com.weldanex.exam.jianyan2a.entities;

/**
 * 本地题库题目类型Bean——TreeView
 */
public class TreetikuTimu {

	// 题型标签
	private String tixing_tag;

	// 题目的编号
	private Integer t_id;

	public String getTixing_tag() {
		return tixing_tag;
	}

	public void setTixing_tag(String tixing_tag) {
		this.tixing_tag = tixing_tag;
	}

	public Integer getT_id() {
		return t_id;
	}

	public void setT_id(Integer t_id) {
		this.t_id = t_id;
	}

}
