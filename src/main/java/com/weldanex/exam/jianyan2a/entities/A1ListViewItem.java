/*
 * Mutable holder for one A1 list row, pairing t_id with position and xuanxiang through plain
 * accessors that do no checks.
 */
package com.weldanex.exam.jianyan2a.entities;

/**
 * 本地题库-A1题-ListView的Item模型对象
 */
public class A1ListViewItem {

	// 题目的编号
	private int t_id;

	/**
	 * Reads 0 until setPosition is called, so an unset item looks the same as one at position 0.
	 */
	private int position;

	// 单选题被选中的选项
	private int xuanxiang;

	public int getT_id() {
		return t_id;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getXuanxiang() {
		return xuanxiang;
	}

	public void setXuanxiang(int xuanxiang) {
		this.xuanxiang = xuanxiang;
	}

}
