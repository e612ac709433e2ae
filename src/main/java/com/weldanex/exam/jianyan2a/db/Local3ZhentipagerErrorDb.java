/*
 * Stores and queries Local3ZhentipagerError records in the database returned by
 * DBBase.configXutils3. Each method fetches DbUtils again into the dbUtils field. Save, Update and
 * Delete print a DbException and return normally. getListJustError returns null on failure.
 * Lookups by zhentipageritem_id return -1 or null for both a missing row and a failed query.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.Local3ZhentipagerError;

import java.util.List;

public class Local3ZhentipagerErrorDb {

	private DbUtils dbUtils;

	/**
	 * 得到 错误题目 列表
	 * @param context
	 * @return
	 */
	public List<Local3ZhentipagerError> getListJustError(Context context) {
		dbUtils = DBBase.configXutils3(context);
		List<Local3ZhentipagerError> list = null;
		try {
			// Only rows with error_count greater than 0 are returned, ordered with the highest
			// count first, since true means descending.
			list = dbUtils.findAll(Selector.from(Local3ZhentipagerError.class).where("error_count", ">", 0).orderBy("error_count",true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void Save(Context context,Local3ZhentipagerError zhentipagerError) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.save(zhentipagerError);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void Update(Context context,Local3ZhentipagerError zhentipagerError) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.update(zhentipagerError);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the first matching row's primary key. It gives -1 when there is no row and also when
	 * the query throws.
	 */
	public int getID(Context context,int zhentipageritem_id) {
		dbUtils = DBBase.configXutils3(context);
        try {
			Local3ZhentipagerError error = dbUtils.findFirst(Selector.from(Local3ZhentipagerError.class).where("zhentipageritem_id","=",zhentipageritem_id));
			if (error != null) {
				return error.getId();
			} else {
				return -1;
			}
		} catch (DbException e) {
			return -1;
		}
	}
	
	/**
	 * Returns the first row for this item, or null when there is none or the query fails.
	 */
	public Local3ZhentipagerError getModel(Context context,int zhentipageritem_id) {
		dbUtils = DBBase.configXutils3(context);
        try {
			return dbUtils.findFirst(Selector.from(Local3ZhentipagerError.class).where("zhentipageritem_id","=",zhentipageritem_id));
		} catch (DbException e) {
			return null;
		}
	}
	
	public void Delete(Context context,Local3ZhentipagerError zhentipagerError) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.delete(zhentipagerError);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
