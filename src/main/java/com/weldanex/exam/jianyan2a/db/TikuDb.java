/*
 * Adds up the four question-type tables' counts for AppApplication.exam_level.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.weldanex.exam.jianyan2a.app.AppApplication;

/**
 * 题库（A1..A4）的题量
 */
public class TikuDb {
	private final TimuA1Db timuA1Db = new TimuA1Db();
	private final TimuA2Db timuA2Db = new TimuA2Db();
	private final TimuA3Db timuA3Db = new TimuA3Db();
	private final TimuA4Db timuA4Db = new TimuA4Db();

	/**
	 * 当前考试级别 A1..A4 的题目总数，不含试卷题
	 */
	public int getSize(Context context) {
		// The level is read once, so all four counts use the same value even if it changes during
		// the call.
		String level = AppApplication.exam_level;
		return timuA1Db.getSize(context, level) + timuA2Db.getSize(context, level)
				+ timuA3Db.getSize(context, level) + timuA4Db.getSize(context, level);
	}

}
