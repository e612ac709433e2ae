/*
 * Row of tb_topic holding one subject's name, read through a getter only.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 科目
 */
@Table(name = "tb_topic")
public class Topic extends EntityBase {

	// 科目名称
	private String name;

	public String getName() {
		return name;
	}

}
