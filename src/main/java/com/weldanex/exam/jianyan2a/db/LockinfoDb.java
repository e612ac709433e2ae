/*
 * Lists, adds and removes Lockinfo rows through the DbUtils from DBBase.configXutils. Rows are
 * removed by their weiyicode value, not by primary id.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.Lockinfo;

import java.util.List;

public class LockinfoDb {
	private DbUtils dbUtils;

	public List<Lockinfo> getModelList(Context context) {
		dbUtils = DBBase.configXutils(context);


		try {
			return dbUtils.findAll(Selector.from(Lockinfo.class));
		} catch (DbException e) {
			// A failed query returns null rather than an empty list.
			return null;
		}
	}
	
	public void Add(Context context, Lockinfo entity) {
		dbUtils = DBBase.configXutils(context);
		try {
			dbUtils.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void Del(Context context, String weiyicode) {
		dbUtils = DBBase.configXutils(context);
		try {
			// This deletes every row whose weiyicode equals the argument, which may be more than
			// one row.
			dbUtils.delete(Lockinfo.class, WhereBuilder.b("weiyicode", "=", weiyicode));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
}
