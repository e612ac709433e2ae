/*
 * Supplies the internal databases directory for user data, built from AppConfig.packname, and a
 * backup directory on external storage.
 */
package com.weldanex.exam.jianyan2a.db;

import android.os.Environment;

import com.weldanex.exam.jianyan2a.app.AppConfig;

/**
 * 本地用户数据（<Pre>_local.db）所在的目录，以及外部存储上的备份目录
 */
public class DBConfig2 {

    public static final String getDB_PATH() {
        // The path ends with "/" so that DBBase can append a file name.
        return "/data/data/" + AppConfig.packname + "/databases/";
    }

    /**
     * 备份目录：外部存储上的 medzhiku/bak/，使用前由调用者 mkdirs
     */
    public static final String get_OLD_DB_PATH() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "medzhiku" + "/" + "bak" + "/";
    }

}
