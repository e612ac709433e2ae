/*
 * Option row for single-choice questions, linked to its question by tid. Only the option number
 * and text can be read.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A1题选项，每题五项，按 xuanxiang 排序
 */
@Table(name = "tb_danxuanti_items")
public class ItemA1 extends EntityBase {

	// 所属题目的编号
	private int tid;

	// 选项序号 1..5
	private int xuanxiang;

	// 选项内容
	private String item;

	public int getXuanxiang() {
		return xuanxiang;
	}

	public String getItem() {
		return item;
	}

}
