/*
 * Reads real exam papers from the current question bank: the total count, one ordered page, or one
 * paper by id. Each call reopens the database through DBBase.configXutils and turns a DbException
 * into 0 or null.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.ZhentiPager;

import java.util.List;

public class ZhentiPagerDb {
    private DbUtils dbUtils;

    public ZhentiPagerDb() {
	}

    /**
     * 真题试卷总数；查询失败时为 0
     */
    public int getSize(Context context) {
        dbUtils = DBBase.configXutils(context);
        try {
            // count returns a long, which is narrowed to int here.
            return (int) dbUtils.count(Selector.from(ZhentiPager.class));
        } catch (DbException e) {
            return 0;
        }
    }

    /**
     * 按 id 排序的一页真题试卷；查询失败时为 null
     */
    public List<ZhentiPager> getPageList(Context context, int limit, int offset) {
        dbUtils = DBBase.configXutils(context);
        try {
            // For example, limit 20 and offset 40 give papers 41 to 60 in id order.
            return dbUtils.findAll(Selector.from(ZhentiPager.class).orderBy("id").limit(limit).offset(offset));
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public ZhentiPager getZhentiPager(Context context, int id) {
        dbUtils = DBBase.configXutils(context);
        try {
            return dbUtils.findById(ZhentiPager.class, id);
        } catch (DbException e) {
            return null;
        }
    }

}
