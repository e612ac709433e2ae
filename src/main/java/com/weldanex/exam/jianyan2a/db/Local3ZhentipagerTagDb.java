/*
 * Stores and queries Local3ZhentipagerTag records in the DBBase.configXutils3 database. Each call
 * fetches DbUtils again into the dbUtils field. Save and Delete print a DbException and return
 * normally. getID returns -1 for both no match and failure, and getList returns null on failure.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.Local3ZhentipagerTag;

import java.util.List;

public class Local3ZhentipagerTagDb {

	private DbUtils dbUtils;

	public void Save(Context context,Local3ZhentipagerTag zhentipagerTag) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.save(zhentipagerTag);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public int getID(Context context,int zhentipageritems_id) {
		dbUtils = DBBase.configXutils3(context);
        try {
			// The filter column here is zhentipageritems_id, with an "s", unlike the column name
			// used in Local3ZhentipagerErrorDb.
			Local3ZhentipagerTag tag = dbUtils.findFirst(Selector.from(Local3ZhentipagerTag.class).where("zhentipageritems_id","=",zhentipageritems_id));
			if (tag != null) {
				return tag.getId();
			} else {
				return -1;
			}
		} catch (DbException e) {
			return -1;
		}
	}
	
	public void Delete(Context context,Local3ZhentipagerTag zhentipagerTag) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.delete(zhentipagerTag);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 得到全部
	 * @param context
	 * @return
	 */
	public List<Local3ZhentipagerTag> getList(Context context){
		dbUtils = DBBase.configXutils3(context);
		
        try {
			// Returns every tag row with no filter or order. A DbException is printed and null is
			// returned.
			return dbUtils.findAll(Selector.from(Local3ZhentipagerTag.class));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		
	}
}
