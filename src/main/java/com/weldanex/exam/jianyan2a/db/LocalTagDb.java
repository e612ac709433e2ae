package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.LocalTag;

import java.util.List;

public class LocalTagDb {

	private DbUtils dbUtils;

	public void Save(Context context, LocalTag localTag) {
		// LocalTag rows live in the configXutils2 store.
		dbUtils = DBBase.configXutils2(context);
        try {
			dbUtils.save(localTag);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获得标记数据库中的标记编号
	 * @param context
	 * @param tixing_id
	 * @param t_id
	 * @return
	 */
	public int getTagId(Context context,int tixing_id ,int t_id) {
		// A tag matches on both tixing_id and t_id. -1 means none found or a failed query.
		dbUtils = DBBase.configXutils2(context);
        try {
			LocalTag tag = dbUtils.findFirst(Selector.from(LocalTag.class).where("tixing_id","=",tixing_id).and("t_id","=",t_id));
			if (tag == null){
				return -1;
			} else {
				return tag.getId();
			}
		} catch (DbException e) {
			return -1;
		}
	}
	
	/** 
	 * 收藏的某题型总数
	 * @param context
	 * @param tixing_id
	 * @return
	 */
	public int getSize(Context context,int tixing_id){
		dbUtils = DBBase.configXutils2(context);
		
		try {
			// 0 is returned both for no tags and for a failed count.
			return (int) dbUtils.count(Selector.from(LocalTag.class).where("tixing_id","=",tixing_id));
		} catch (DbException e) {
			return 0;
		}
		
	}

	/**
	 * 分页获取标记列表
	 * @param context
	 * @param tixing_id
	 * @param pageSize
	 * @param first
	 * @return
	 */
	public List<LocalTag> getPageLocalTagList(Context context,int tixing_id,int pageSize,int first){
		dbUtils = DBBase.configXutils2(context);
        try {
			// first is a row offset, not a page index: pageSize 20 with first 40 gives rows 41–60.
			// No order is set.
			return dbUtils.findAll(Selector.from(LocalTag.class).where("tixing_id","=",tixing_id).limit(pageSize).offset(first));
		} catch (DbException e) {
			e.printStackTrace();
		}
        return null;
	}
	
	public void Delete(Context context,LocalTag localTag) {
		dbUtils = DBBase.configXutils2(context);
        try {
			dbUtils.delete(localTag);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
