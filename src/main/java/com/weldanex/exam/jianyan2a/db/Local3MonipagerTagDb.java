/*
 * Stores and queries Local3MonipagerTag records in the DBBase.configXutils3 database. Each call
 * fetches DbUtils again into the dbUtils field. Save and Delete print a DbException and return
 * normally. getList returns null on failure, and getID returns -1 both for no match and for
 * failure.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.Local3MonipagerTag;

import java.util.List;

public class Local3MonipagerTagDb {

	private DbUtils dbUtils;

	public List<Local3MonipagerTag> getList(Context context) {
		dbUtils = DBBase.configXutils3(context);
		List<Local3MonipagerTag> list = null;
		try {
			// No filter or order is set, so this returns every tag row in storage order.
			list = dbUtils.findAll(Selector.from(Local3MonipagerTag.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void Save(Context context,Local3MonipagerTag monipagerTag) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.save(monipagerTag);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the first tag for the given monipageritem_id and returns its primary key. Callers can
	 * use -1 to mean "not tagged".
	 */
	public int getID(Context context,int monipageritem_id) {
		dbUtils = DBBase.configXutils3(context);
        try {
			Local3MonipagerTag tag = dbUtils.findFirst(Selector.from(Local3MonipagerTag.class).where("monipageritem_id","=",monipageritem_id));
			if (tag != null) {
				return tag.getId();
			} else {
				return -1;
			}
		} catch (DbException e) {
			return -1;
		}
	}
	
	public void Delete(Context context,Local3MonipagerTag monipagerTag) {
		dbUtils = DBBase.configXutils3(context);
        try {
			dbUtils.delete(monipagerTag);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
