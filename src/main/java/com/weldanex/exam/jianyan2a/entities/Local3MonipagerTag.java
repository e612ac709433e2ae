/*
 * xUtils bean that @Table maps to tb_monipager_tag; its only own field is monipageritem_id, and
 * there is no boolean flag beside it.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 是否为收藏题的表——模拟试卷题目对应
 */
@Table(name = "tb_monipager_tag")
public class Local3MonipagerTag extends EntityBase {

	// 关联模拟试卷条目的是否打标签的数据
	private int monipageritem_id;

	public int getMonipageritem_id() {
		return monipageritem_id;
	}

	public void setMonipageritem_id(int monipageritem_id) {
		this.monipageritem_id = monipageritem_id;
	}

}
