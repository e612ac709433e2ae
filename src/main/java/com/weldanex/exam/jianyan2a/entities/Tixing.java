/*
 * Row of tb_tixing naming one question type by its tag; read through a getter only.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 题型（A1..A4）
 */
@Table(name = "tb_tixing")
public class Tixing extends EntityBase {

	// 题型标签
	private String tag;

	public String getTag() {
		return tag;
	}

}
