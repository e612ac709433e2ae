/*
 * Keeps LocalMynote rows in the configXutils2 database, finding them by tixing_id and t_id, by
 * primary id, or as all rows, a first few or a page. Save uses saveBindingId, so after it returns
 * the entity holds its generated id and can go straight to Update or Delete. Read failures map to
 * null, -1 or 0, and write failures are only printed.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;

import java.util.List;

public class LocalMynoteDb {
	
	 private DbUtils dbUtils;

	  public void Save(Context context, LocalMynote entity) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	        	// In xUtils saveBindingId also writes the newly generated id back into entity,
	        	// which plain save does not.
	        	dbUtils.saveBindingId(entity);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }

	    public void Update(Context context, LocalMynote entity) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            dbUtils.update(entity);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }

	 
	 /**
	  * 笔记的编号；按题型和题目编号查找，没有或查询失败时为 -1
	  */
	 public int getMynoteId(Context context, int tixing_id, int t_id) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            LocalMynote note = dbUtils.findFirst(Selector.from(LocalMynote.class).where("tixing_id", "=", tixing_id).and("t_id", "=", t_id));
	            if (note == null) {
	                return -1;
	            } else {
	                return note.getId();
	            }
	        } catch (DbException e) {
	            return -1;
	        }
	    }

	 public LocalMynote getLocalMynote(Context context, int id) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            // findById matches on the primary key and gives null when no row has that id.
	            return dbUtils.findById(LocalMynote.class, id);
	        } catch (DbException e) {
	            return null;
	        }
	    }

	 public List<LocalMynote> getAllList(Context context) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            return dbUtils.findAll(Selector.from(LocalMynote.class));
	        } catch (DbException e) {
	            return null;
	        }
	    }
	 
	 public List<LocalMynote> getTopList(Context context,int size) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            // No orderBy is given, so which size rows come back is up to the database; size 5
	            // returns at most five rows.
	            return dbUtils.findAll(Selector.from(LocalMynote.class).limit(size));
	        } catch (DbException e) {
	            return null;
	        }
	    }
	
	 public int getSize(Context context) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            // count returns a long and is cast to int; a failure also returns 0, which looks
	            // the same as an empty table.
	            return (int) dbUtils.count(Selector.from(LocalMynote.class));
	        } catch (DbException e) {
	            return 0;
	        }
	    }

	    
	    public List<LocalMynote> getPageList(Context context, int limit, int offset) {
	    	dbUtils = DBBase.configXutils2(context);
	        try {
	            // Rows are sorted by id descending before paging, so limit 10 with offset 20
	            // returns the third page of ten, counted from the highest id.
	            return dbUtils.findAll(Selector.from(LocalMynote.class).orderBy("id",true).limit(limit).offset(offset));
	        } catch (DbException e) {
	            return null;
	        }
	    }
	    
	    public void Delete(Context context, LocalMynote entity) {
	        dbUtils = DBBase.configXutils2(context);
	        try {
	            dbUtils.delete(entity);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
	    
	 

}
