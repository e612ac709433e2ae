/*
 * Counts, pages and fetches MoniPager rows from the DBBase.configXutils database. getSize and
 * getPageList cover the same unfiltered table, so together they drive paging, while getMoniPager
 * finds one row by primary id.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.MoniPager;

import java.util.List;

public class MoniPagerDb {
    private DbUtils dbUtils;

    public MoniPagerDb() {
	}

    public int getSize(Context context) {
        dbUtils = DBBase.configXutils(context);
        try {
            return (int) dbUtils.count(Selector.from(MoniPager.class));
        } catch (DbException e) {
            // A failure returns 0, the same value as an empty table.
            return 0;
        }
    }

    public List<MoniPager> getPageList(Context context, int limit, int offset) {
    	dbUtils = DBBase.configXutils(context);
        try {
            // Rows are ordered by display ascending, so limit 10 with offset 10 returns the 11th
            // to 20th rows in display order.
            return dbUtils.findAll(Selector.from(MoniPager.class).orderBy("display").limit(limit).offset(offset));
        } catch (DbException e) {
            return null;
        }
    }



    public MoniPager getMoniPager(Context context, int id) {
        dbUtils = DBBase.configXutils(context);
        try {
            // This gives null both when no row has this id and when the query fails.
            return dbUtils.findById(MoniPager.class, id);
        } catch (DbException e) {
            return null;
        }
    }


	

}
