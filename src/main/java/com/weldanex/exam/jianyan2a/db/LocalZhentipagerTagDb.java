/*
 * Keeps LocalZhentipagerTag rows in the configXutils2 database, with save, list, delete and an id
 * lookup. The lookup column here is zhentipageritems_id. Failures are absorbed: reads give -1 or
 * null, and writes print the exception.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.LocalZhentipagerTag;

import java.util.List;

public class LocalZhentipagerTagDb {
	 /**
	  * This is reassigned at the top of every method and keeps no data between calls.
	  */
	 private DbUtils dbUtils;
	    public void Save(Context context, LocalZhentipagerTag entity) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            dbUtils.save(entity);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }

	   
	    public int getID(Context context,int zhentipageritemsid){
	    	dbUtils = DBBase.configXutils2(context);
	    	try {
	    		// The first match's id is returned; when nothing matches or the query fails, the
	    		// result is -1.
	    		LocalZhentipagerTag dbModel = dbUtils.findFirst(Selector.from(LocalZhentipagerTag.class)
	                    .where("zhentipageritems_id", "=", zhentipageritemsid));
	    		if(dbModel!=null){
	    			return dbModel.getId();
	    		}else{
	    			return -1;
	    		}
			} catch (DbException e) {
				return -1;
			}
	    }
	    
	  
	    public void Delete(Context context, LocalZhentipagerTag entity) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            dbUtils.delete(entity);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }

	
	    public List<LocalZhentipagerTag> getList(Context context) {
	    	
	    	dbUtils = DBBase.configXutils2(context);
	    	try {
	    		return dbUtils.findAll(Selector.from(LocalZhentipagerTag.class));
			} catch (DbException e) {
				e.printStackTrace();
			}
	        // This returns null only after a DbException.
	        return null;
	    }
	    
	    /**
	     * This deletes every LocalZhentipagerTag row.
	     */
	    public void Deleteall(Context context) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            dbUtils.deleteAll(LocalZhentipagerTag.class);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }

	
}
