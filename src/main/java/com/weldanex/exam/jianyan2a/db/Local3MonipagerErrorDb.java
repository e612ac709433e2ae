/*
 * Stores and queries Local3MonipagerError records in the database returned by
 * DBBase.configXutils3. Every method fetches that DbUtils again and keeps it in the dbUtils field
 * before using it. Write methods print any DbException and return normally. Lookups by
 * monipageritem_id return -1 or null both when nothing matches and when the query fails.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.Local3MonipagerError;

import java.util.List;

public class Local3MonipagerErrorDb {

	private DbUtils dbUtils;

	/**
	 * 得到 错误题目 列表
	 * @param context
	 * @return
	 */
	public List<Local3MonipagerError> getListJustError(Context context) {
		dbUtils = DBBase.configXutils3(context);
		List<Local3MonipagerError> list = null;
		try {
			// Only rows with error_count above 0 are returned, sorted from highest count to lowest
			// because true means descending. The result is null if the query fails.
			list = dbUtils.findAll(Selector.from(Local3MonipagerError.class).where("error_count", ">", 0).orderBy("error_count",true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void Save(Context context,Local3MonipagerError monipagerError) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.save(monipagerError);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void Update(Context context,Local3MonipagerError monipagerError) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.update(monipagerError);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the primary key of the first row for this item, or -1. A missing row and a failed
	 * query cannot be told apart, because both give -1.
	 */
	public int getID(Context context,int monipageritem_id) {
		dbUtils = DBBase.configXutils3(context);
        try {
			Local3MonipagerError error = dbUtils.findFirst(Selector.from(Local3MonipagerError.class).where("monipageritem_id","=",monipageritem_id));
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
	 * Returns the first matching row, or null when no row matches or the query throws.
	 */
	public Local3MonipagerError getModel(Context context,int monipageritem_id) {
		dbUtils = DBBase.configXutils3(context);
        try {
			return dbUtils.findFirst(Selector.from(Local3MonipagerError.class).where("monipageritem_id","=",monipageritem_id));
		} catch (DbException e) {
			return null;
		}
	}
	
	public void Delete(Context context,Local3MonipagerError monipagerError) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.delete(monipagerError);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
