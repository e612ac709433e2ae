/*
 * Row of tb_treetiku_category holding the title of one category in the tree question bank.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 树状题库的分类
 */
@Table(name = "tb_treetiku_category")
public class TreetikuCategory extends EntityBase {

	// 分类名称
	private String title;

	public String getTitle() {
		return title;
	}

}
