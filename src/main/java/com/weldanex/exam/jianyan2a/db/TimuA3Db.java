/*
 * Reads A3 question rows from xUtils queries by level, topic_id, search text or primary key,
 * returning lists, pages, entities, counts or all ids of tb_gongxuanxiang_timus. Every method
 * reconfigures the shared dbUtils field from DBBase.configXutils(context) before querying.
 * Failures come back as null or 0 rather than as exceptions.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.TimuA3;

import java.util.ArrayList;
import java.util.List;

public class TimuA3Db {

	private DbUtils dbUtils;

	public List<TimuA3> selectA3TimuList(Context context, String level, String search) {
		dbUtils = DBBase.configXutils(context);

		try {
			// Wildcards on both sides let search match anywhere in timu, and rows are ordered by
			// display.
			Selector selector = Selector.from(TimuA3.class).where("level", "=", level).and("timu", "like", "%" + search + "%").orderBy("display");
			
			return dbUtils.findAll(selector);

		} catch (DbException e) {

			return null;
		}
	}
	public TimuA3 getTimuA3(Context context, int shitiId) {

		dbUtils = DBBase.configXutils(context);

		try {
			// Null covers both a missing shitiId and a failed lookup.
			return dbUtils.findById(TimuA3.class, shitiId);
		} catch (DbException e) {

			return null;
		}
	}
	/*
	 * 根据专业获取题库长度
	 */
	public int getSize(Context context, String level, int topic_id){
		dbUtils = DBBase.configXutils(context);
		try {
			/**
			 * select count(*) from tb_gongxuanxiang_timus where topic_id = ? and level = ?

			 */
			Selector selector = Selector.from(TimuA3.class).where("level", "=", level).and("topic_id", "=", topic_id);
			
			return (int) dbUtils.count(selector);

		} catch (DbException e) {

			return 0;
		}
	}

	/*
	 * 根据level获取题库长度
	 */
	public int getSize(Context context, String level){
		dbUtils = DBBase.configXutils(context);
		try {
			/**
			 * select count(*) from tb_gongxuanxiang_timus where level = ?
			 */
			Selector selector = Selector.from(TimuA3.class).where("level", "=", level);
			return (int) dbUtils.count(selector);
		} catch (DbException e) {
			return 0;
		}
	}
	public List<TimuA3> getPageA3List(Context context, String level, int topic_id, int pageSize, int first) {

		dbUtils = DBBase.configXutils(context);

		List<TimuA3> list = null;

		try {
			// first counts rows to skip: pageSize 10 and first 30 gives rows 31 to 40 by display.
			Selector selector = Selector.from(TimuA3.class).where("level", "=", level).and("topic_id", "=", topic_id).limit(pageSize).offset(first).orderBy("display");

			list = dbUtils.findAll(selector);

		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return list;
	}

	public List<Integer> getIDList(Context context) {
		List<Integer> list = new ArrayList<Integer>();

		dbUtils = DBBase.configXutils(context);
		
		try {

			// There is no where clause, so ids of all levels and topics come back.
			Cursor cursor = dbUtils.execQuery("select id  from tb_gongxuanxiang_timus");
			
			while (cursor.moveToNext()) {
				list.add(cursor.getInt(0));
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
			// A failure returns null, not the ids read so far.
			return null;
		}
		
		return list;
	}
}
