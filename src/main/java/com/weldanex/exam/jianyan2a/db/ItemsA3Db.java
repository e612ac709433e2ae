/*
 * Loads one ItemA3 row by id from the DBBase.configXutils database and returns its five option
 * texts as a list.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.ItemA3;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项A3
 *
 */
public class ItemsA3Db {

	private DbUtils dbUtils;

	public List<String> getA3ItemsList(Context context, int id) {
         
        List<String> list = new ArrayList<String>();
		dbUtils = DBBase.configXutils(context);

		try {
			// The list order is fixed: index 0 is item_1 and index 4 is item_5. A DbException
			// returns null instead of a partial list.
			ItemA3 item = dbUtils.findById(ItemA3.class, id);
			list.add(item.getItem_1());
			list.add(item.getItem_2());
			list.add(item.getItem_3());
			list.add(item.getItem_4());
			list.add(item.getItem_5());
			
			return list;
		} catch (DbException e) {
			return null;
		}
	}
    

}
