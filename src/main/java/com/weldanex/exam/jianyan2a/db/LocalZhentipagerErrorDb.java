/*
 * Reads filter either on zhentipageritem_id or on a positive error_count, and writes pass the
 * entity straight to xUtils through the configXutils2 database. No method throws: a failed read
 * returns null or -1 and a failed write only prints its stack trace, so a caller cannot tell a
 * failed save or update from one that succeeded.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.LocalZhentipagerError;

import java.util.List;

/**
 * Works like LocalMonipagerErrorDb but keyed on zhentipageritem_id.
 */
public class LocalZhentipagerErrorDb {
    /**
     * Each method overwrites this with a fresh DbUtils before use, so no call depends on an
     * earlier one.
     */
    private DbUtils dbUtils;

    public List<LocalZhentipagerError> getListJustError(Context context) {

        dbUtils = DBBase.configXutils2(context);
        try {
            // Descending by error_count: counts 5, 2 and 0 come back as 5 then 2, and the zero row
            // is excluded.
            return dbUtils.findAll(Selector.from(LocalZhentipagerError.class)
                    .where("error_count", ">", 0)
                    .orderBy("error_count", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // This runs only when the query threw, and the caller gets null rather than an empty list.
        return null;
    }

    public void Save(Context context, LocalZhentipagerError entity) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void Update(Context context, LocalZhentipagerError entity) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.update(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public int getID(Context context,int zhentipageritemid){
        dbUtils = DBBase.configXutils2(context);
        try {
            // A missing row and a DbException both give -1, so -1 alone does not say which
            // happened.
            LocalZhentipagerError dbModel = dbUtils.findFirst(Selector.from(LocalZhentipagerError.class)
                    .where("zhentipageritem_id", "=", zhentipageritemid));
            if(dbModel!=null){
                return dbModel.getId();
            }else{
                return -1;
            }
        } catch (DbException e) {
            return -1;
        }
    }

    public LocalZhentipagerError getModel(Context context,int zhentipageritemid){
        dbUtils = DBBase.configXutils2(context);
        try {
            return dbUtils.findFirst(Selector.from(LocalZhentipagerError.class)
                    .where("zhentipageritem_id", "=", zhentipageritemid));
        } catch (DbException e) {
            // Null covers both no matching row and a failed query.
            return null;
        }
    }

    public void Delete(Context context, LocalZhentipagerError entity) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * This empties the table whatever each row's error_count is.
     */
    public void Deleteall(Context context) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.deleteAll(LocalZhentipagerError.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
