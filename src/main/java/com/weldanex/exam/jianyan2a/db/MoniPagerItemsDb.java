/*
 * Queries MoniPagerItems rows in the current question bank. Each method reopens the database
 * through DBBase.configXutils, so it follows the product selected at call time. A DbException
 * becomes null or 0.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.MoniPagerItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷的题目（题号 t_num 从 1 起）与标准答案
 */
public class MoniPagerItemsDb {
    private DbUtils dbUtils;

    public MoniPagerItemsDb() {
	}

    /**
     * 试卷 pager_id 的第 t_num 题；没有或查询失败时为 null
     */
    public MoniPagerItems getModel(Context context, int pager_id, int t_num) {
        // The dbUtils field is overwritten on every call; it only keeps the most recent handle.
        dbUtils = DBBase.configXutils(context);
        try {
            return dbUtils.findFirst(Selector.from(MoniPagerItems.class).where("pager_id", "=", pager_id).and("t_num", "=", t_num));
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * 试卷 pager_id 的全部题目，按题号排序；查询失败时为 null
     */
    public ArrayList<MoniPagerItems> getList(Context context, int pager_id) {
        dbUtils = DBBase.configXutils(context);
        try {
            List<MoniPagerItems> list = dbUtils.findAll(Selector.from(MoniPagerItems.class).where("pager_id", "=", pager_id).orderBy("t_num"));
            // The result is copied into an ArrayList to match the declared return type. A null
            // from findAll stays null.
            return list == null ? null : new ArrayList<MoniPagerItems>(list);
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * 全部试卷的题目总数；查询失败时为 0
     */
    public int getSize(Context context) {
        dbUtils = DBBase.configXutils(context);
        try {
            // count returns a long; the cast to int truncates values above Integer.MAX_VALUE.
            return (int) dbUtils.count(Selector.from(MoniPagerItems.class));
        } catch (DbException e) {
            return 0;
        }
    }

}
