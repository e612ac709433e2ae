package com.weldanex.exam.jianyan2a.db;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.TimuA1;

import java.util.ArrayList;
import java.util.List;

/**
 * A1型题库
 *
 */
public class TimuA1Db {

	private DbUtils dbUtils;
	
	/**
	 * 搜索
	 * @param context
	 * @param level
	 * @param keyword
	 * @return
	 */
	public List<TimuA1> selectA1TimuList(Context context, String level,
            String keyword) {
		// The keyword sits between % wildcards, so % or _ inside it also match. An empty keyword
		// matches every timu in the level. Sorted by display.
		dbUtils = DBBase.configXutils(context);

		try {
			return dbUtils.findAll(Selector.from(TimuA1.class)
					.where("level", "=", level)
					.and("timu", "like", "%" + keyword + "%")
					.orderBy("display"));
		} catch (DbException e) {
			return null;
		}
	}

	/**
	 * 根据level和顶级tid 查询列表
	 * 
	 * @param context
	 * @param level
	 * @param topic_id
	 * @return
	 */
	public List<TimuA1> getA1List(Context context, String level, int topic_id) {

		dbUtils = DBBase.configXutils(context);

		try {
			return dbUtils.findAll(Selector.from(TimuA1.class)
					.where("level", "=", level)
					.and("topic_id", "=", topic_id).orderBy("display"));
		} catch (DbException e) {
			return null;
		}
	}
    
	/**
     * 根据level和顶级tid 查询分页列表
     * @param context
     * @param level
     * @param topic_id
     * @param pageSize
     * @param first
     * @return
     */
	public List<TimuA1> getPageA1List(Context context, String level,
            int topic_id, int pageSize, int first) {
		dbUtils = DBBase.configXutils(context);

		try {
			// first is a row offset: pageSize 10 with first 20 gives rows 21–30 in display order.
			// Returns null on failure.
			return dbUtils.findAll(Selector.from(TimuA1.class)
					.where("level", "=", level).and("topic_id", "=", topic_id)
					.limit(pageSize).offset(first).orderBy("display"));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return null;
	}
    
    /**
     * 根据level和顶级tid 返回count数
     * @param context
     * @param level
     * @param topic_id
     * @return
     */
	public int getSize(Context context, String level, int topic_id) {
		dbUtils = DBBase.configXutils(context);

		try {
			// Count is narrowed to int. 0 also means the query failed.
			return (int) dbUtils.count(Selector.from(TimuA1.class)
					.where("level", "=", level).and("topic_id", "=", topic_id));
		} catch (DbException e) {
			return 0;
		}

	}
    /**
     * 返回count数
     * @param context
     * @param level
     * @return
     */
	public int getSize(Context context, String level) {
		dbUtils = DBBase.configXutils(context);

		try {
			return (int) dbUtils.count(Selector.from(TimuA1.class).where(
					"level", "=", level));
		} catch (DbException e) {
			return 0;
		}
	}
    
    
    /**
     * 获取每个章的前几题
     * @param context
     * @param level
     * @param topic_id
     * @param size
     * @return
     */
	public List<TimuA1> getTopA1List(Context context, String level,
            int topic_id, int size) {

		dbUtils = DBBase.configXutils(context);

		try {
			// No orderBy here, so the "first" rows follow SQLite's return order, unlike getA1List,
			// which sorts by display.
			return dbUtils.findAll(Selector.from(TimuA1.class)
					.where("level", "=", level).and("topic_id", "=", topic_id)
					.limit(size));
		} catch (DbException e) {
			return null;
		}
	}

    /**
     * 根据ID取得单项
     * @param context
     * @param id
     * @return
     */
	public TimuA1 getTimuA1(Context context, int id) {

		dbUtils = DBBase.configXutils(context);

		try {
			// null both when the id is absent and when the query fails.
			return dbUtils.findById(TimuA1.class, id);
		} catch (DbException e) {
			return null;
		}
	}
	
	/**
	 * 获取最大ID
	 * @param context
	 * @return
	 */
	public int getMaxId(Context context){
		dbUtils = DBBase.configXutils(context);
		
		try {
			// Raw SQL names tb_danxuanti directly. MAX on an empty table yields one NULL row,
			// which getInt reads as 0.
			Cursor cursor = dbUtils.execQuery("select Max(id) as max_id from tb_danxuanti");
			if (cursor == null) {
				return 0;
			}
			int max_id = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			cursor.close();
			return max_id;
			
		} catch (DbException e) {
			return 0;
		}
		
	}
	/**
	 * id列表
	 * @param context
	 * @return
	 */
	public List<Integer> getIDList(Context context){
		List<Integer> list = new ArrayList<Integer>();
		
		dbUtils = DBBase.configXutils(context);
		
		try {
			// Ids come in SQLite's return order. An empty table gives an empty list, and a
			// DbException gives null.
			Cursor cursor = dbUtils.execQuery("select id  from tb_danxuanti");
			while (cursor.moveToNext()) {
				list.add(cursor.getInt(0));
			}
			cursor.close();
			return list;
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return null;
		
	}


}
