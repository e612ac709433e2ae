/*
 * Keeps LocalMonipagerTag rows in the configXutils2 database and lets callers list, save, find by
 * monipageritem_id and delete them. Every method fetches its DbUtils first, and every failure is
 * absorbed: reads fall back to null or -1 and writes only print the exception.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.LocalMonipagerTag;

import java.util.List;

public class LocalMonipagerTagDb {
	    /**
	     * This is replaced at the start of each call and holds no state between calls.
	     */
	    private DbUtils dbUtils;

	    public List<LocalMonipagerTag> getList(Context context) {
	    	
	    	dbUtils = DBBase.configXutils2(context);
	    	try {
	    		// This returns all rows in no stated order.
	    		return dbUtils.findAll(Selector.from(LocalMonipagerTag.class));
			} catch (DbException e) {
				e.printStackTrace();
			}
	        return null;
	    }

	    public void Save(Context context, LocalMonipagerTag entity) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            dbUtils.save(entity);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }

	    
	    public int getID(Context context,int monipageritemid){
	    	dbUtils = DBBase.configXutils2(context);
	    	try {
	    		LocalMonipagerTag dbModel = dbUtils.findFirst(Selector.from(LocalMonipagerTag.class)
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

	    
	    public void Delete(Context context, LocalMonipagerTag entity) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            dbUtils.delete(entity);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * This clears the whole table, so a later getID returns -1 for every item.
	     */
	    public void Deleteall(Context context) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            dbUtils.deleteAll(LocalMonipagerTag.class);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
	
}
