/*
 * Writes product registration rows in benshenmed.db. Each call reopens the database through
 * DBBase, which copies it from assets first if it is missing, and failures are printed rather than
 * thrown.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppreginfo;

/**
 * 产品注册信息，在 benshenmed.db 中
 */
public class BenshenmedAppreginfoDb {
	private DbUtils dbUtils;

	public void Add(Context context, BenshenmedAppreginfo entity) {
		dbUtils = DBBase.configXutilsBenshenmed(context);
		try {
			dbUtils.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除产品 pre 的全部注册行，以及注册码为 code 的行
	 */
	public void delReginfos(Context context, String pre, String code) {
		dbUtils = DBBase.configXutilsBenshenmed(context);
		try {
			// The two deletes are separate statements. An exception in the first one skips the
			// second.
			dbUtils.delete(BenshenmedAppreginfo.class, WhereBuilder.b("appcode", "=", pre));
			dbUtils.delete(BenshenmedAppreginfo.class, WhereBuilder.b("encodedstring", "=", code));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
