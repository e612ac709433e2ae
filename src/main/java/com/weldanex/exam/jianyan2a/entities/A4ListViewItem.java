/*
 * Mutable holder for one A4 list row; unlike the A1 to A3 items, it keeps xuanxiang_Arr, a list of
 * ints, in place of a single int.
 */
package com.weldanex.exam.jianyan2a.entities;

import java.util.ArrayList;

/**
 * 本地题库-A4题-ListView的Item模型对象
 */
public class A4ListViewItem {

	// 题目的编号
	private int t_id;

	private int position;

	// 被选中的选项列表
	private ArrayList<Integer> xuanxiang_Arr;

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

	/**
	 * Returns the stored list itself, which is null until setXuanxiang_Arr runs, so changes made
	 * to it change this item.
	 */
	public ArrayList<Integer> getXuanxiang_Arr() {
		return xuanxiang_Arr;
	}

	public void setXuanxiang_Arr(ArrayList<Integer> xuanxiang_Arr) {
		this.xuanxiang_Arr = xuanxiang_Arr;
	}

}
