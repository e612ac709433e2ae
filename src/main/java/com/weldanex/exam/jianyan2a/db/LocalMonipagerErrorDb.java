/*
 * Stores LocalMonipagerError rows in the database reached through DBBase.configXutils2. Reads
 * either filter by monipageritem_id or list the rows whose error_count is positive, and writes
 * pass an entity straight to xUtils save, update or delete. No method throws: a failed read
 * returns null or -1, and a failed write only prints its stack trace.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.LocalMonipagerError;

import java.util.List;

public class LocalMonipagerErrorDb {
    /**
     * Each method overwrites this before using it, so it carries nothing from one call to the
     * next.
     */
    private DbUtils dbUtils;

    public List<LocalMonipagerError> getListJustError(Context context) {

        dbUtils = DBBase.configXutils2(context);
        try {
            // orderBy with true sorts descending, so a row with error_count 3 comes before one
            // with 1, and a row with 0 is left out.
            return dbUtils.findAll(Selector.from(LocalMonipagerError.class)
                    .where("error_count", ">", 0)
                    .orderBy("error_count", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // This line runs only after a DbException, so the caller gets null rather than an empty
        // list.
        return null;
    }
    public void Save(Context context, LocalMonipagerError entity) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void Update(Context context, LocalMonipagerError entity) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.update(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public int getID(Context context,int monipageritemid){
        dbUtils = DBBase.configXutils2(context);
        try {
            // findFirst yields null when nothing matches, so -1 stands for both a missing row and
            // a failed query.
            LocalMonipagerError dbModel = dbUtils.findFirst(Selector.from(LocalMonipagerError.class)
                    .where("monipageritem_id", "=", monipageritemid));
            if(dbModel!=null){
                return dbModel.getId();
            }else{
                return -1;
            }
        } catch (DbException e) {
            return -1;
        }
    }

    public LocalMonipagerError getModel(Context context,int monipageritemid){
        dbUtils = DBBase.configXutils2(context);
        try {
            // This uses the same filter as getID but returns the whole entity, which is null when
            // no row matches or the query fails.
            return dbUtils.findFirst(Selector.from(LocalMonipagerError.class)
                    .where("monipageritem_id", "=", monipageritemid));
        } catch (DbException e) {
            return null;
        }
    }

    public void Delete(Context context, LocalMonipagerError entity) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * This removes every LocalMonipagerError row, including those whose error_count is 0.
     */
    public void Deleteall(Context context) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.deleteAll(LocalMonipagerError.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
