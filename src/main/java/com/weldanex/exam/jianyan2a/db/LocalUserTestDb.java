package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;

import java.util.List;

public class LocalUserTestDb {
    private DbUtils dbUtils;

    public void Save(Context context, LocalUserTest entity) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void Update(Context context, LocalUserTest entity) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.update(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Inserts or updates each element of lst. A DbException is only printed, and the method
     * returns normally either way.
     */
    public void saveOrUpdateAll(Context context, List<LocalUserTest> lst) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.saveOrUpdateAll(lst);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up by question type and t_id, not the primary id. Returns -1 for both no row and a
     * failed query.
     */
    public int getLocalUserTestId(Context context, int tixing_id, int t_id) {
        dbUtils = DBBase.configXutils2(context);
        try {
            LocalUserTest ent = dbUtils.findFirst(Selector.from(LocalUserTest.class).where("tixing_id", "=", tixing_id).and("t_id", "=", t_id));
            if (ent != null) {
                return ent.getId();
            } else {
                return -1;
            }
        } catch (DbException e) {
            return -1;
        }
    }

    /**
     * Looks up by t_id alone and returns the entity. Null means either missing or failed.
     */
    public LocalUserTest getModel(Context context, int tId) {
        dbUtils = DBBase.configXutils2(context);
        try {
            return dbUtils.findFirst(Selector.from(LocalUserTest.class).where("t_id", "=", tId));
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * Looks up by primary id, unlike getModel, which matches t_id.
     */
    public LocalUserTest getLocalUserTest(Context context, int id) {
        dbUtils = DBBase.configXutils2(context);
        try {
            return dbUtils.findById(LocalUserTest.class, id);
        } catch (DbException e) {
            return null;
        }
    }


    /**
     * orderby is used as a column name and sorted descending. Only rows of question type
     * tixing_id with error_count above zero are included: limit 20 with offset 40 returns the
     * third page of 20.
     */
    public List<LocalUserTest> getPageLocalUserTestList(Context context, int tixing_id, int limit, int offset, String orderby) {
        dbUtils = DBBase.configXutils2(context);
        try {
            return dbUtils.findAll(Selector.from(LocalUserTest.class).where("error_count", ">", 0).and("tixing_id", "=", tixing_id).limit(limit).offset(offset).orderBy(orderby, true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns all rows with error_count above zero, most errors first. Returns null on
     * DbException.
     */
    public List<LocalUserTest> getList(Context context) {
        dbUtils = DBBase.configXutils2(context);
        try {
            return dbUtils.findAll(Selector.from(LocalUserTest.class).where("error_count", ">", 0).orderBy("error_count", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts the rows of question type tixing_id with error_count above zero, the same rows
     * getPageLocalUserTestList pages through.
     */
    public int getSize(Context context, int tixing_id) {
        dbUtils = DBBase.configXutils2(context);
        try {
            return (int) dbUtils.count(Selector.from(LocalUserTest.class).where("error_count", ">", 0).and("tixing_id", "=", tixing_id));
        } catch (DbException e) {
            return 0;
        }
    }

    /**
     * Deletes by primary id, not by t_id.
     */
    public void deleteData(Context context, int id) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.deleteById(LocalUserTest.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void Deleteall(Context context) {
        dbUtils = DBBase.configXutils2(context);
        try {
            dbUtils.deleteAll(LocalUserTest.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
