/*
 * Fetches the one MoniPagerImg row tied to a pager through the DBBase.configXutils database, with
 * null when nothing matches.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.MoniPagerImg;

public class MoniPagerImgDb {
    private DbUtils dbUtils;

    public MoniPagerImg getModel(Context context,int id) {
        dbUtils = DBBase.configXutils(context);
        try {
            // The id argument is matched against pager_id, not the image row's own id, and only
            // the first matching row is returned.
            return dbUtils.findFirst(Selector.from(MoniPagerImg.class).where("pager_id","=",id));
        } catch (DbException e) {
        	e.printStackTrace();
            return null;
        }
    }

}
