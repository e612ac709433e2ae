/*
 * Builds the directory paths used for the third local database. When external storage is not
 * mounted, the base is the app's private databases folder under AppConfig.packname. Otherwise it
 * is a "medzhiku/databases" folder on external storage. Both forms end with
 * AppApplication.exam_level.
 */
package com.weldanex.exam.jianyan2a.db;

import android.os.Environment;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;

public class DBConfig3 {

    public static final int DB_VERSION = AppConfig.db_local_version_3;

    public static String DB_NAME = AppConfig.db_local_3;

    public static final String getDB_DIR() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "/data/data/" + AppConfig.packname + "/databases/" + AppApplication.exam_level + "/";
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "medzhiku" + "/"
                    + "databases" + "/" + AppApplication.exam_level + "/";
        }

    }

    /**
     * Same as getDB_DIR plus a DB_VERSION subfolder. With exam level L and version 3, the path
     * ends in "databases/L/3/", so each version gets its own file location.
     */
    public static final String getDB_PATH() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "/data/data/" + AppConfig.packname + "/databases/" + AppApplication.exam_level + "/" + DB_VERSION + "/";
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "medzhiku" + "/"
                    + "databases" + "/" + AppApplication.exam_level + "/" + DB_VERSION + "/";
        }

    }


}
