/*
 * A per-question practice record: the question id and type, the user's chosen option text, and
 * running right and error counts. tixing_id can be set but not read through this class.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 本地做题记录（对错次数）
 */
@Table(name = "tb_user_test")
public class LocalUserTest extends EntityBase {

	// 题目的编号
	private int t_id;

	// 题目的类型
	private int tixing_id;

	// 用户的选项
	private String xuanxiang;

	// 正确次数
	private int right_count;

	// 出错次数
	private int error_count;

	public int getT_id() {
		return t_id;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

	public void setTixing_id(int tixing_id) {
		this.tixing_id = tixing_id;
	}

	public String getXuanxiang() {
		return xuanxiang;
	}

	public void setXuanxiang(String xuanxiang) {
		this.xuanxiang = xuanxiang;
	}

	/**
	 * On a new object the counts start at 0, the Java default for int.
	 */
	public int getRight_count() {
		return right_count;
	}

	public void setRight_count(int right_count) {
		this.right_count = right_count;
	}

	public int getError_count() {
		return error_count;
	}

	public void setError_count(int error_count) {
		this.error_count = error_count;
	}

}
