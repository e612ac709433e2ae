/*
 * Looks up one Gongtigan row by primary key through the DbUtils from DBBase.configXutils and
 * returns its tigan text. It returns an empty string if the query throws DbException.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.Gongtigan;

/**
 * 公用题干
 *
 */
public class GongtiganDb {

	private DbUtils dbUtils;

	public String getTigan(Context context,int id){
		
		
		dbUtils = DBBase.configXutils(context);
		
		try {
			return dbUtils.findById(Gongtigan.class, id).getTigan();
		} catch (DbException e) {
			return "";
		}
		
	}
	
	
}
