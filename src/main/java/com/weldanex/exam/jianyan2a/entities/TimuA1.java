/*
 * xUtils bean that @Table maps to tb_danxuanti, with one row per A1 item whose text fields are
 * Strings and whose biaozhunxuanxiang is a single int.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A1题数据库bean
 */
@Table(name = "tb_danxuanti")
public class TimuA1 extends EntityBase {

	// 题目内容
	private String timu;

	// 题目难易程度
	private String level;

	// 标准选项
	private int biaozhunxuanxiang;

	// 题目解析
	private String jiexi;

	// 题目类型
	private int topic_id;

	public String getTimu() {
		return timu;
	}

	public void setTimu(String timu) {
		this.timu = timu;
	}

	/**
	 * A single int, the same type as the xuanxiang kept by A1ListViewItem, so the two can be
	 * compared without conversion.
	 */
	public int getBiaozhunxuanxiang() {
		return biaozhunxuanxiang;
	}

	public void setBiaozhunxuanxiang(int biaozhunxuanxiang) {
		this.biaozhunxuanxiang = biaozhunxuanxiang;
	}

	public String getJiexi() {
		return jiexi;
	}

	public void setJiexi(String jiexi) {
		this.jiexi = jiexi;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	/**
	 * Kept as a String, so any sorting by level follows string order, not numeric order.
	 */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
