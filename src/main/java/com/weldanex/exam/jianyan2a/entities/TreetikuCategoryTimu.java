/*
 * Row of tb_treetiku_timu linking a question number and its type tag to the category whose id
 * cate_id holds; all fields are read-only.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 树状题库分类下的题目
 */
@Table(name = "tb_treetiku_timu")
public class TreetikuCategoryTimu extends EntityBase {

	// 所属分类
	private int cate_id;

	// 题型标签
	private String tixing_tag;

	// 题目的编号
	private int t_id;

	public int getCate_id() {
		return cate_id;
	}

	public String getTixing_tag() {
		return tixing_tag;
	}

	public int getT_id() {
		return t_id;
	}

}
