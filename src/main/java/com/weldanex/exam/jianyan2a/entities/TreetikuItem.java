/*
 * Plain holder, not mapped to a table, pairing a tree-bank question number and type tag with its
 * standard answer string; unlike the entity rows it has setters, so callers build it field by
 * field.
 */
package com.weldanex.exam.jianyan2a.entities;

/**
 * 树状题库的题目与标准答案
 */
public class TreetikuItem {

	// 题目的编号
	private int t_id;

	// 题型标签
	private String tixing_tag;

	// 标准答案
	private String biaozhunxuanxiang_str;

	public int getT_id() {
		return t_id;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

	public String getTixing_tag() {
		return tixing_tag;
	}

	public void setTixing_tag(String tixing_tag) {
		this.tixing_tag = tixing_tag;
	}

	public String getBiaozhunxuanxiang_str() {
		return biaozhunxuanxiang_str;
	}

	public void setBiaozhunxuanxiang_str(String biaozhunxuanxiang_str) {
		this.biaozhunxuanxiang_str = biaozhunxuanxiang_str;
	}

}
