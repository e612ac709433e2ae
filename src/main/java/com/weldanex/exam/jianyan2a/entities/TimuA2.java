/*
 * xUtils bean that @Table maps to tb_gongtigan_timus; each row holds only its own timu, and the
 * shared tigan text lives in a Gongtigan row reached through tigan_id.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A2题数据库bean
 */
@Table(name = "tb_gongtigan_timus")
public class TimuA2 extends EntityBase {

	// 题目(不包括题干)
	private String timu;

	// 题目难易程度
	private String level;

	// 标准选项
	private int biaozhunxuanxiang;

	// 题目解析
	private String jiexi;

	// 题目类型
	private int topic_id;

	// 此题目对应的题干的id--关联Gongtigan
	private int tigan_id;

	public String getTimu() {
		return timu;
	}

	public void setTimu(String timu) {
		this.timu = timu;
	}

	/**
	 * A single int, the same type as the xuanxiang kept by A2ListViewItem.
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
	 * Reads 0 until set, and building the full question needs a second lookup of the Gongtigan row
	 * this value names.
	 */
	public int getTigan_id() {
		return tigan_id;
	}

	public void setTigan_id(int tigan_id) {
		this.tigan_id = tigan_id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
