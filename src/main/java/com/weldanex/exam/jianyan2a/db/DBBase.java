/*
 * Opens the app's four databases through xUtils DbUtils. It reads the file names from
 * AppApplication on every call, so switching product takes effect at the next open. The question
 * bank and the product list are first copied from same-named asset files if they are absent; the
 * two user-data databases are opened as they are.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.Conf;
import com.weldanex.exam.jianyan2a.utils.Common;

import java.io.File;
import java.io.IOException;

/**
 * 打开各个数据库。文件名每次都从 AppApplication 读取（AppConfig.db_name/db_local 是旧的副本）。
 */
public class DBBase {

	/**
	 * 题库 DatabaseNameCurrent（为空时用 Conf.db_default_name），在 DBConfigDefault.getDB_PATH() 下；
	 * 文件不存在时先从 assets 中同名的题库复制过去。
	 */
	public static DbUtils configXutils(Context context) {
		String name = AppApplication.DatabaseNameCurrent;
		// Both null and "" fall back to the default bank.
		if (name == null || name.equals("")) {
			name = Conf.db_default_name;
		}
		installAsset(context, DBConfigDefault.getDB_PATH(), name);
		return DbUtils.create(context, DBConfigDefault.getDB_PATH(), name);
	}

	/**
	 * 本地用户数据 DatabaseNameCurrent2（为空时用默认产品的 _local.db），在 DBConfig2.getDB_PATH() 下
	 */
	public static DbUtils configXutils2(Context context) {
		String name = AppApplication.DatabaseNameCurrent2;
		if (name == null || name.equals("")) {
			// For example, a default name "x.db" gives "x_local.db". String.replace changes every
			// ".db" in the name.
			name = Conf.db_default_name.replace(".db", "_local.db");
		}
		// Unlike configXutils, no asset copy is attempted for user data.
		return DbUtils.create(context, DBConfig2.getDB_PATH(), name);
	}

	/**
	 * 试卷错题、标记的本地库 DBConfig3.getDB_PATH() + DBConfig3.DB_NAME
	 */
	public static DbUtils configXutils3(Context context) {
		// This name does not depend on the current product; it is the fixed DBConfig3.DB_NAME.
		return DbUtils.create(context, DBConfig3.getDB_PATH(), DBConfig3.DB_NAME);
	}

	/**
	 * 产品列表 benshenmed.db；文件不存在时先从 assets 复制
	 */
	public static DbUtils configXutilsBenshenmed(Context context) {
		installAsset(context, DBConfigBenshenmed.getDB_PATH(), DBConfigBenshenmed.DB_NAME);
		return DbUtils.create(context, DBConfigBenshenmed.getDB_PATH(), DBConfigBenshenmed.DB_NAME);
	}

	/**
	 * 只在文件不存在、且 assets 里有同名文件时复制
	 */
	public static synchronized void installAsset(Context context, String dir, String name) {
		// dir is joined to name by plain concatenation, so it must end with a separator. The
		// method is synchronized on DBBase, so concurrent opens cannot both find the file missing
		// and copy it twice.
		File file = new File(dir + name);
		// An existing file is never overwritten, so a newer asset is not picked up once the file
		// exists.
		if (file.exists()) {
			return;
		}
		try {
			Common.copyStream(context.getAssets().open(name), file);
		} catch (IOException e) {
			// assets 里没有这个文件
		}
	}

}
