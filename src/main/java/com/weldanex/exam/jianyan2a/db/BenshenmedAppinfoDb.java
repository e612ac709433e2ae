package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppinfo;

import java.util.List;

/**
 * 已安装的产品，在 benshenmed.db 中
 */
public class BenshenmedAppinfoDb {
	private DbUtils dbUtils;

	/**
	 * Returns null when the query throws.
	 */
	public List<BenshenmedAppinfo> getModelList(Context context) {
		dbUtils = DBBase.configXutilsBenshenmed(context);
		try {
			return dbUtils.findAll(Selector.from(BenshenmedAppinfo.class));
		} catch (DbException e) {
			return null;
		}
	}

	/**
	 * null means the product is not installed, or the query failed.
	 */
	public BenshenmedAppinfo getModel(Context context, String appcode) {
		dbUtils = DBBase.configXutilsBenshenmed(context);
		try {
			return dbUtils.findFirst(Selector.from(BenshenmedAppinfo.class).where("appcode", "=", appcode));
		} catch (DbException e) {
			return null;
		}
	}

}
