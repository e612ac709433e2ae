/*
 * xUtils bean that @Table maps to tb_tiku_tag; each row pairs tixing_id with t_id, and both are
 * plain ints that read 0 until set.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 是否为收藏题的表-tb_tiku_tag
 */
@Table(name = "tb_tiku_tag")
public class LocalTag extends EntityBase {

	// 题目的类型
	private int tixing_id;

	// 关联本地题库的数据
	private int t_id;

	public int getTixing_id() {
		return tixing_id;
	}

	public void setTixing_id(int tixing_id) {
		this.tixing_id = tixing_id;
	}

	public int getT_id() {
		return t_id;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

}
