/*
 * xUtils bean that @Table maps to tb_gongxuanxiang_timus, with one row per A3 item; it has the
 * same shape as TimuA2, except that its link field is gongxuanxiang_id rather than tigan_id.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A3题数据库bean
 */
@Table(name = "tb_gongxuanxiang_timus")
public class TimuA3 extends EntityBase {

	// 题目
	private String timu;

	// 标准选项
	private int biaozhunxuanxiang;

	// 题目解析
	private String jiexi;

	// 题目类型
	private int topic_id;

	// 题目的难易程度
	private String level;

	// 题目对应的公共选项id
	private int gongxuanxiang_id;

	public String getTimu() {
		return timu;
	}

	public void setTimu(String timu) {
		this.timu = timu;
	}

	/**
	 * A single int, the same type as the xuanxiang kept by A3ListViewItem, so the two can be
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * A plain int link that reads 0 until set, so a row saved without it looks the same as a link
	 * to 0.
	 */
	public int getGongxuanxiang_id() {
		return gongxuanxiang_id;
	}

	public void setGongxuanxiang_id(int gongxuanxiang_id) {
		this.gongxuanxiang_id = gongxuanxiang_id;
	}

}
