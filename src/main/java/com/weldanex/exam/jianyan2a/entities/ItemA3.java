/*
 * A shared set of five options for A3 questions, stored as one row with a column per option rather
 * than one row per option as in ItemA1. It is read-only through its getters.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A3题的公共选项（id = TimuA3.gongxuanxiang_id）
 */
@Table(name = "tb_gongxuanxiang")
public class ItemA3 extends EntityBase {

	// 第1项
	private String item_1;

	// 第2项
	private String item_2;

	// 第3项
	private String item_3;

	// 第4项
	private String item_4;

	// 第5项
	private String item_5;

	public String getItem_1() {
		return item_1;
	}

	public String getItem_2() {
		return item_2;
	}

	public String getItem_3() {
		return item_3;
	}

	public String getItem_4() {
		return item_4;
	}

	public String getItem_5() {
		return item_5;
	}

}
