/*
 * Looks up question-type rows by tag or id through xUtils, and each call reconfigures the shared
 * dbUtils field from DBBase.configXutils(context) first.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.Tixing;

public class TixingDb {
	private DbUtils dbUtils;
	/*
	 *  根据Tag标签查询提型id
	 */
	public int getTixingId(Context context, String tag) {

		dbUtils = DBBase.configXutils(context);

		try {
			Selector selector = Selector.from(Tixing.class).where("tag", "=", tag);

			Tixing tixing = dbUtils.findFirst(selector);
			
			return tixing == null ? -1 : tixing.getId();
			
		} catch (DbException e) {

			// -1 tells callers that no row has the tag or the query threw.
			return -1;
		}
	}
	
	/*
	 *  根据id查询题型实体
	 */
	public Tixing getTixingModel(Context context, int id) {

		dbUtils = DBBase.configXutils(context);

		try {
			// Matches on id with findFirst, so null means either that no such row exists or that
			// the query failed.
			Selector selector = Selector.from(Tixing.class).where("id", "=", id);

			return dbUtils.findFirst(selector);
			
		} catch (DbException e) {

			return null;
		}
	}
}
