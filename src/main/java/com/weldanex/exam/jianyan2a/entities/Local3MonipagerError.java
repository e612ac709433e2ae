/*
 * xUtils bean that @Table maps to tb_monipager_error, with one row per monipageritem_id carrying
 * its error_count and right_count.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 模拟试卷-错题数据库bean
 */
@Table(name = "tb_monipager_error")
public class Local3MonipagerError extends EntityBase {

	// 关联的模拟试卷条目
	private int monipageritem_id;

	// 出错次数
	private int error_count;

	// 正确次数
	private int right_count;

	public int getMonipageritem_id() {
		return monipageritem_id;
	}

	public void setMonipageritem_id(int monipageritem_id) {
		this.monipageritem_id = monipageritem_id;
	}

	public int getError_count() {
		return error_count;
	}

	/**
	 * The setter does no counting, so callers pass the new total: bumping a count means reading
	 * it, adding one and setting it back, and both counts start at 0.
	 */
	public void setError_count(int error_count) {
		this.error_count = error_count;
	}

	public int getRight_count() {
		return right_count;
	}

	public void setRight_count(int right_count) {
		this.right_count = right_count;
	}

}
