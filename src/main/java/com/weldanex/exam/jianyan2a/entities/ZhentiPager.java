/*
 * Row of tb_zhentipager holding a past exam paper's title, content and explanation; same shape as
 * MoniPager but stored in its own table.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 历年真题试卷
 */
@Table(name = "tb_zhentipager")
public class ZhentiPager extends EntityBase {

	// 试卷标题
	private String title;

	// 试卷内容
	private String pager;

	// 试卷解析
	private String jiexi;

	public String getTitle() {
		return title;
	}

	public String getPager() {
		return pager;
	}

	public String getJiexi() {
		return jiexi;
	}

}
