/*
 * Keeps LocalTikuTag rows in the configXutils2 database and finds them by t_id. getID finds the
 * row for a t_id, and Delete needs an entity carrying its primary id. Failed reads return -1 or
 * null, and failed writes print the exception and return normally.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.LocalTikuTag;

import java.util.List;

public class LocalTikuTagDb {
	private DbUtils dbUtils;

	public void Save(Context context, LocalTikuTag entity) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public int getID(Context context, int tid) {
		dbUtils = DBBase.configXutils2(context);
		try {
			// If more than one row has this t_id, only the first one found is used; with none, -1
			// is returned.
			LocalTikuTag dbModel = dbUtils.findFirst(Selector.from(LocalTikuTag.class).where("t_id", "=", tid));
			if (dbModel != null) {
				return dbModel.getId();
			} else {
				return -1;
			}
		} catch (DbException e) {
			return -1;
		}
	}

	public void Delete(Context context, LocalTikuTag entity) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.delete(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<LocalTikuTag> getList(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector.from(LocalTikuTag.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// This is reached only after a DbException, so null means a failed query.
		return null;
	}

	/**
	 * This removes every tag row, so getID returns -1 afterwards for any t_id.
	 */
	public void Deleteall(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.deleteAll(LocalTikuTag.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
