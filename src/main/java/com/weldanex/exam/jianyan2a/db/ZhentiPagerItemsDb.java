/*
 * Reads the questions of real exam papers from the current question bank. ZhentiErrorActivity and
 * ZhentiPagerDetail2Activity use getList to list a paper's questions by number. Each call reopens
 * the database through DBBase.configXutils.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.ZhentiPagerItems;

import java.util.List;

/**
 * 试卷的题目（题号 t_num 从 1 起）与标准答案
 */
public class ZhentiPagerItemsDb {
    private DbUtils dbUtils;

    public ZhentiPagerItemsDb() {
	}

    /**
     * 试卷 pager_id 的第 t_num 题；没有或查询失败时为 null
     */
    public ZhentiPagerItems getModel(Context context, int pager_id, int t_num) {
        dbUtils = DBBase.configXutils(context);
        try {
            // If several rows share the same paper and question number, findFirst returns only one
            // of them.
            return dbUtils.findFirst(Selector.from(ZhentiPagerItems.class).where("pager_id", "=", pager_id).and("t_num", "=", t_num));
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * 试卷 pager_id 的全部题目，按题号排序；查询失败时为 null
     */
    public List<ZhentiPagerItems> getList(Context context, int pager_id) {
        dbUtils = DBBase.configXutils(context);
        try {
            // Unlike MoniPagerItemsDb.getList, the list is returned as found, without copying it
            // into an ArrayList.
            return dbUtils.findAll(Selector.from(ZhentiPagerItems.class).where("pager_id", "=", pager_id).orderBy("t_num"));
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
            // This counts the questions of every paper, not of one paper.
            return (int) dbUtils.count(Selector.from(ZhentiPagerItems.class));
        } catch (DbException e) {
            return 0;
        }
    }

}
