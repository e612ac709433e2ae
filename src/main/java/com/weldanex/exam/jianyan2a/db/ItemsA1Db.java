/*
 * Returns every ItemA1 row whose tid equals the argument, ordered by xuanxiang ascending, because
 * the false flag means not descending. It reads the database from DBBase.configXutils and returns
 * null on DbException.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.ItemA1;

import java.util.List;

/**
 * A1型题库
 *
 */
public class ItemsA1Db {

	private DbUtils dbUtils;

	public List<ItemA1> getA1ItemsList(Context context, int tid) {

		dbUtils = DBBase.configXutils(context);

		try {
			return dbUtils.findAll(Selector.from(ItemA1.class)
					.where("tid", "=", tid).orderBy("xuanxiang", false));
		} catch (DbException e) {
			return null;
		}
	}
    

}
