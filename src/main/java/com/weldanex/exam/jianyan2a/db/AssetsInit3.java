/*
 * Sets up a local SQLite database by copying a prebuilt file from the app's assets to a fixed path
 * and then opening it through SQLiteOpenHelper. The path, name and version all come from DBConfig3
 * and are fixed when the class loads. createDataBase copies the asset only when checkDataBase
 * cannot open the file. createDataBaseOverride always replaces the file. Both make the directory,
 * delete any old file and create an empty database before copyDataBase writes the asset bytes over
 * it. onCreate and onUpgrade do nothing, so the schema and data come entirely from the copied
 * asset.
 */
package com.weldanex.exam.jianyan2a.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsInit3 extends SQLiteOpenHelper {

    /**
     * copyBigDataBase reads the assets ASSETS_NAME + ".101" through ASSETS_NAME + ".103", both
     * ends included, which is three pieces.
     */
    private static final int ASSETS_SUFFIX_BEGIN = 101;
    private static final int ASSETS_SUFFIX_END = 103;

    /**
     * These are read once from DBConfig3 when the class is initialised. DB_PATH reflects the
     * storage state and exam level at that moment, not at the time of a later call.
     */
    private static final int DB_VERSION = DBConfig3.DB_VERSION;
    @SuppressLint("SdCardPath")
    private static final String DB_PATH = DBConfig3.getDB_PATH();
    private static String DB_NAME = DBConfig3.DB_NAME;
    private static String ASSETS_NAME = DB_NAME;


    private SQLiteDatabase mDataBase = null;
    private final Context mContext;

    public AssetsInit3(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version) {
        super(context, name, factory, version);
        this.mContext = context;
    }

    public AssetsInit3(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public AssetsInit3(Context context, String name) {
        this(context, name, DB_VERSION);
    }

    public AssetsInit3(Context context) {
        // The full absolute path is passed as the name, so the helper opens the file that
        // createDataBase writes.
        this(context, DB_PATH + DB_NAME);
    }

    /**
     * 创建数据库
     */
    public void createDataBase() throws IOException {
        // The copy runs only when the database cannot be opened read-only at DB_PATH + DB_NAME.
        boolean dbExist = checkDataBase();
        if (dbExist == false) {
            File path = new File(DB_PATH);
            if (!path.exists()) {
                path.mkdirs();
            }

            File file = new File(DB_PATH + DB_NAME);
            if (file.exists()) {
                file.delete();
            }

            // Opening and closing an empty database makes sure the file exists at that path before
            // copyDataBase overwrites its contents.
            SQLiteDatabase.openOrCreateDatabase(file, null).close();
            copyDataBase();
        }
    }

    /**
     * Follows the same steps as createDataBase but skips the existence check, so any existing
     * database file is always replaced by the asset copy.
     */
    public void createDataBaseOverride() throws IOException {
        File path = new File(DB_PATH);
        if (!path.exists()) {
            path.mkdirs();
        }

        File file = new File(DB_PATH + DB_NAME);
        if (file.exists()) {
            file.delete();
        }

        SQLiteDatabase.openOrCreateDatabase(file, null).close();

        copyDataBase();
    }

    /**
     * 检查数据库是否存在
     */
    private static boolean checkDataBase() {
        String mPath = DB_PATH + DB_NAME;
        SQLiteDatabase checkDB = null;
        try {
            // openDatabase throws SQLiteException when the file is missing or cannot be opened.
            // The catch leaves checkDB null, so the method returns false.
            checkDB = SQLiteDatabase.openDatabase(mPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }
        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB == null ? false : true;
    }

    // 拷贝数据库
    private void copyDataBase() throws IOException {
        InputStream mInput = mContext.getAssets().open(ASSETS_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        try {
            // read returns -1 at end of stream, which ends the loop. The finally block closes both
            // streams even if a read or write throws.
            while ((length = mInput.read(buffer)) > 0) {
                mOutput.write(buffer, 0, length);
            }
            mOutput.flush();
        } finally {
            mOutput.close();
            mInput.close();
        }
    }

    // 特大型数据库
    private void copyBigDataBase() throws IOException {
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        // The pieces are appended in suffix order 101, 102, 103 into one output file, so their
        // order matters.
        for (int i = ASSETS_SUFFIX_BEGIN; i <= ASSETS_SUFFIX_END; i++) {
            InputStream myInput = mContext.getAssets().open(
                    ASSETS_NAME + "." + i);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myInput.close();
        }
        myOutput.close();
    }

    @Override
    public synchronized void close() {
        // Closes mDataBase only if it is set, then lets SQLiteOpenHelper close its own database.
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
