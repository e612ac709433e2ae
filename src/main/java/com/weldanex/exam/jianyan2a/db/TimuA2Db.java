/*
 * Reads A2 question rows through xUtils Selector queries, filtered by level and usually topic_id,
 * and returns them as full lists, pages, single entities, counts or a raw id list. Every method
 * first reassigns the shared dbUtils field from DBBase.configXutils(context), so no call depends
 * on an earlier one having run. A DbException never escapes: list and entity methods give null and
 * count methods give 0, which callers must check.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.TimuA2;

import java.util.ArrayList;
import java.util.List;

/*
 * A2型题数据库操作
 */
public class TimuA2Db {

	private DbUtils dbUtils;

	public List<TimuA2> selectA2TimuList(Context context, String level, String search) {
		dbUtils = DBBase.configXutils(context);

		try {
			// The search text is wrapped in % wildcards so it may match anywhere inside timu, and
			// results follow display order.
			Selector selector = Selector.from(TimuA2.class).where("level", "=", level).and("timu", "like", "%" + search + "%").orderBy("display");
			
			return dbUtils.findAll(selector);

		} catch (DbException e) {

			return null;
		}
	}
	
	public List<TimuA2> getA2List(Context context, String level, int topic_id) {

		dbUtils = DBBase.configXutils(context);

		// The false flag on tigan_id means ascending, so rows stay grouped by tigan_id, with
		// display ordering them inside each group.
		try {
			/**
			 * select * from tb_gongtigan_timus where level = ? and topic_id = ? order by tigan_id, display
			 */
			Selector selector = Selector.from(TimuA2.class).where("level", "=", level).and("topic_id", "=", topic_id).orderBy("tigan_id", false).orderBy("display");

			return dbUtils.findAll(selector);

		} catch (DbException e) {

			return null;
		}
	}
	public List<TimuA2> getTopA2List(Context context, String level, int topic_id, int size) {

		dbUtils = DBBase.configXutils(context);

		// At most size rows are returned, sorted by tigan_id only, so the order within one
		// tigan_id is left to SQLite.
		try {
			/**
			 * select * from tb_gongtigan_timus where level = ? and topic_id = ? order by tigan_id limit x

			 */
			Selector selector = Selector.from(TimuA2.class).where("level", "=", level).and("topic_id", "=", topic_id).limit(size).orderBy("tigan_id", false);

			return dbUtils.findAll(selector);

		} catch (DbException e) {

			return null;
		}
	}
	/*
	 * 根据题目编号获取题目实体
	 */
	public TimuA2 getTimuA2(Context context, int shitiId) {

		dbUtils = DBBase.configXutils(context);

		try {
			// Looks up by primary key and gives null both when no row has shitiId and when the
			// query throws.
			return dbUtils.findById(TimuA2.class, shitiId);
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
			 * select count(*) from tb_gongtigan_timus where topic_id = ? and level = ?

			 */
			Selector selector = Selector.from(TimuA2.class).where("level", "=", level).and("topic_id", "=", topic_id);
			
			// count yields a long, which is narrowed here to int.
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
			 * select count(*) from tb_gongtigan_timus where level = ?
			 */
			Selector selector = Selector.from(TimuA2.class).where("level", "=", level);
			return (int) dbUtils.count(selector);
		} catch (DbException e) {
			return 0;
		}
	}

	public List<TimuA2> getPageA2List(Context context, String level, int topic_id, int pageSize, int first) {

		dbUtils = DBBase.configXutils(context);

		List<TimuA2> list = null;

		try {
			// first is a row offset, not a page number: pageSize 20 with first 40 returns rows 41
			// to 60 in display order.
			Selector selector = Selector.from(TimuA2.class).where("level", "=", level).and("topic_id", "=", topic_id).limit(pageSize).offset(first).orderBy("display");

			list = dbUtils.findAll(selector);

		} catch (DbException e) {
			// On failure list stays null, so null is returned.
			e.printStackTrace();
		}
		
		return list;
	}

	public List<Integer> getIDList(Context context) {
		List<Integer> list = new ArrayList<Integer>();

		dbUtils = DBBase.configXutils(context);
		
		try {

			// This raw SQL has no where clause, so ids of every level and topic are returned
			// rather than those of one filter.
			Cursor cursor = dbUtils.execQuery("select id  from tb_gongtigan_timus");
			
			while (cursor.moveToNext()) {
				list.add(cursor.getInt(0));
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
			// A failed query gives null instead of a partly filled list.
			return null;
		}
		
		return list;
	}
}
