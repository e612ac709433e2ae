/*
 * Looks up a subject name by primary key in the current question bank.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.Topic;

/**
 * 科目
 */
public class TopicDb {
	private DbUtils dbUtils;

	/**
	 * 科目名称；没有这个科目（如 topic_id 为 -1）或查询失败时返回 ""
	 */
	public String getTopicName(int topic_id, Context context) {
		dbUtils = DBBase.configXutils(context);
		try {
			// findById gives null for an unknown id. That case and a DbException both become "",
			// so callers can display the result directly.
			Topic topic = dbUtils.findById(Topic.class, topic_id);
			if (topic == null) {
				return "";
			}
			return topic.getName();
		} catch (DbException e) {
			return "";
		}
	}

}
