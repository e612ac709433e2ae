/*
 * Reads all Gen rows through the DbUtils from DBBase.configXutils and turns a DbException into a
 * null result.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.Gen;

import java.util.List;

public class GenDb {
	private DbUtils dbUtils;

	public List<Gen> getModelList(Context context){
		dbUtils = DBBase.configXutils(context);
		try {
			return dbUtils.findAll(Selector.from(Gen.class));
		} catch (DbException e) {
			// A failed query gives null, not an empty list, so callers must null-check.
			return null;
		}

	}
}
