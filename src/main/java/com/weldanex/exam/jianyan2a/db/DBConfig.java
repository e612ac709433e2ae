package com.weldanex.exam.jianyan2a.db;

import com.weldanex.exam.jianyan2a.app.AppConfig;

/**
 * 题库（<Pre>.db）所在的目录
 */
public class DBConfig {

    public static final String getDB_PATH() {
        return "/data/data/" + AppConfig.packname + "/databases/";
    }

}
