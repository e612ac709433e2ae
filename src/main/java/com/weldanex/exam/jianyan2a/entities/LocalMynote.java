/*
 * A user's note on one question, identified by question id, type and subject, with the note text
 * in content. topic_id has a setter but no getter, so this class writes it but never reads it.
 */
package com.weldanex.exam.jianyan2a.entities;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 我的笔记
 */
@Table(name = "tb_mynote")
public class LocalMynote extends EntityBase {

	// 题目的编号
	private int t_id;

	// 题目的类型
	private int tixing_id;

	// 题目的科目
	private int topic_id;

	// 笔记内容
	private String content;

	public int getT_id() {
		return t_id;
	}

	public int getTixing_id() {
		return tixing_id;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

	public void setTixing_id(int tixing_id) {
		this.tixing_id = tixing_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
