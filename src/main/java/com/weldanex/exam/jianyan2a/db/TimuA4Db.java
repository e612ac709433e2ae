/*
 * Reads A4 question rows from tb_duoxuan through xUtils queries by level, topic_id, search text or
 * primary key, giving lists, pages, entities, counts or every id. Each method reassigns the shared
 * dbUtils field from DBBase.configXutils(context) first, and a DbException turns into null or 0.
 * Unlike the A2 and A3 search and page queries, these set no orderBy.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.TimuA4;

import java.util.ArrayList;
import java.util.List;

public class TimuA4Db {
	private DbUtils dbUtils;

	public List<TimuA4> selectA4TimuList(Context context, String level, String search) {
		dbUtils = DBBase.configXutils(context);

		try {
			// No orderBy is set, so matches come back in whatever order SQLite scans them.
			Selector selector = Selector.from(TimuA4.class).where("level", "=", level).and("timu", "like", "%" + search + "%");
			
			return dbUtils.findAll(selector);

		} catch (DbException e) {

			return null;
		}
	}
	public TimuA4 getTimuA4(Context context, int shitiId) {

		dbUtils = DBBase.configXutils(context);

		try {
			// Returns null when no row has shitiId or when the lookup throws.
			return dbUtils.findById(TimuA4.class, shitiId);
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
			 * select count(*) from tb_duoxuan where topic_id = ? and level = ?

			 */
			Selector selector = Selector.from(TimuA4.class).where("level", "=", level).and("topic_id", "=", topic_id);
			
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
			 * select count(*) from tb_duoxuan where level = ?
			 */
			Selector selector = Selector.from(TimuA4.class).where("level", "=", level);
			return (int) dbUtils.count(selector);
		} catch (DbException e) {
			return 0;
		}
	}

	public List<TimuA4> getPageA4List(Context context, String level, int topic_id, int pageSize, int first) {

		dbUtils = DBBase.configXutils(context);

		List<TimuA4> list = null;

		try {
			// Offset paging without a sort: with pageSize 10 and first 20 it skips 20 rows, and
			// which rows those are follows SQLite's unsorted row order.
			Selector selector = Selector.from(TimuA4.class).where("level", "=", level).and("topic_id", "=", topic_id).limit(pageSize).offset(first);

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

			// The query is unfiltered, so ids of all levels and topics are listed.
			Cursor cursor = dbUtils.execQuery("select id  from tb_duoxuan");
			
			while (cursor.moveToNext()) {
				list.add(cursor.getInt(0));
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
			// Null here means the query failed, which is distinct from an empty list when the
			// table has no rows.
			return null;
		}
		
		return list;
	}
}
