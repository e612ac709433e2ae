/*
 * xUtils bean that @Table maps to tb_duoxuan, with the same fields as TimuA1 except that
 * biaozhunxuanxiang is a String; since A4ListViewItem keeps a list of ints, comparing the two
 * needs a conversion.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A4题数据库bean
 */
@Table(name = "tb_duoxuan")
public class TimuA4 extends EntityBase {

	// 题目内容
	private String timu;

	// 题目难易程度
	private String level;

	// 标准选项
	private String biaozhunxuanxiang;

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
	 * Null until set, unlike the int form in TimuA1, which defaults to 0.
	 */
	public String getBiaozhunxuanxiang() {
		return biaozhunxuanxiang;
	}

	public void setBiaozhunxuanxiang(String biaozhunxuanxiang) {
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

}
