/*
 * Mutable holder for one list row that is keyed by t_num rather than t_id and keeps xuanxiang as a
 * String.
 */
package com.weldanex.exam.jianyan2a.entities;

/**
 * 本地题库-答题卡-ListView的Item模型对象
 */
public class DaTiKaItem {

	// 题目的编号
	private int t_num;

	// 题目的类型
	private int tixing_id;

	// 题目的选项
	private String xuanxiang;

	public int getT_num() {
		return t_num;
	}

	public void setT_num(int t_num) {
		this.t_num = t_num;
	}

	public int getTixing_id() {
		return tixing_id;
	}

	public void setTixing_id(int tixing_id) {
		this.tixing_id = tixing_id;
	}

	/**
	 * Null until setXuanxiang is called, while t_num and tixing_id read 0.
	 */
	public String getXuanxiang() {
		return xuanxiang;
	}

	public void setXuanxiang(String xuanxiang) {
		this.xuanxiang = xuanxiang;
	}

}
