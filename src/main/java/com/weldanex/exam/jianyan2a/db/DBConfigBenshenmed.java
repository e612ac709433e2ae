/*
 * Gives the location, name and schema version of one database: both path getters build the same
 * databases directory from AppConfig.packname, and the name and version come from Conf.
 */
package com.weldanex.exam.jianyan2a.db;

import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.Conf;

public class DBConfigBenshenmed {

    public static final String getDB_PATH() {
        return "/data/data/" + AppConfig.packname + "/databases/";
    }

    public static final String getDB_DIR() {
        return "/data/data/" + AppConfig.packname + "/databases/";
    }

    public static final int DB_VERSION = Conf.db_benshenmed_ver;

    /**
     * Unlike DB_VERSION this is not final, so code can reassign the name at runtime.
     */
    public static String DB_NAME = Conf.db_benshenmed_name;

}
