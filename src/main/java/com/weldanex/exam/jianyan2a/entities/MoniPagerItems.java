/*
 * One question row of a mock paper: its number, type id and standard answer, which Common.isRight
 * parses into a set, so "1,3," matches a choice of "3,1".
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 模拟试卷的题目（标准答案）
 */
@Table(name = "tb_monipager_items")
public class MoniPagerItems extends EntityBase {

	// 所属试卷
	private int pager_id;

	// 题号 1..n
	private int t_num;

	// 题型
	private int tixing_id;

	// 标准答案：单选为 "3"，多选为 "1,3,"
	private String biaozhunxuanxiang;

	public int getT_num() {
		return t_num;
	}

	public int getTixing_id() {
		return tixing_id;
	}

	public String getBiaozhunxuanxiang() {
		return biaozhunxuanxiang;
	}

}
