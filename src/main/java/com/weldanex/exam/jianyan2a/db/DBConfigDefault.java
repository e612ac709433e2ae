/*
 * Has the same shape as DBConfigBenshenmed but takes its name and version from the Conf default
 * values; both getters return one identical string.
 */
package com.weldanex.exam.jianyan2a.db;

import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.Conf;

public class DBConfigDefault {

    public static final String getDB_PATH() {
        return "/data/data/" + AppConfig.packname + "/databases/";
    }

    public static final String getDB_DIR() {
        return "/data/data/" + AppConfig.packname + "/databases/";
    }
    public static final int DB_VERSION = Conf.db_default_ver;

    public static  String DB_NAME = Conf.db_default_name ;

}
