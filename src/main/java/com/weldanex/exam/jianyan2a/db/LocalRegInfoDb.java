/*
 * Stores LocalRegInfo rows in the configXutils2 database, keyed in practice by the
 * encode_string_info column. selectModel matches by substring while Del needs the exact value, so
 * a string that selectModel finds may still delete nothing.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.LocalRegInfo;

import java.util.List;

public class LocalRegInfoDb {
	private DbUtils dbUtils;

	public void Update(Context context, LocalRegInfo entity) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.update(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public LocalRegInfo selectModel(Context context, String encodeString) {
		dbUtils = DBBase.configXutils2(context);
		try {
			// The value is wrapped in % on both sides, so any row whose encode_string_info
			// contains encodeString matches.
			List<LocalRegInfo> list = dbUtils.findAll(Selector.from(LocalRegInfo.class).where("encode_string_info", "like", "%" + encodeString + "%"));
			if (list == null) {
				return null;
			} else {
				// When several rows match, the first one in the list is returned and the rest are
				// ignored.
				if (list.size() > 0) {
					return list.get(0);
				} else
					return null;
			}
		} catch (DbException e) {
			return null;
		}
	}

	public List<LocalRegInfo> getModelList(Context context) {
		dbUtils = DBBase.configXutils2(context);
		try {
			return dbUtils.findAll(Selector.from(LocalRegInfo.class));
		} catch (DbException e) {
			return null;
		}
	}

	public void Add(Context context, LocalRegInfo entity) {
		dbUtils = DBBase.configXutils2(context);
		try {
			dbUtils.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void Del(Context context, String encodeString) {
		dbUtils = DBBase.configXutils2(context);
		try {
			// This deletes every row whose encode_string_info equals encodeString exactly, without
			// substring matching.
			dbUtils.delete(LocalRegInfo.class, WhereBuilder.b("encode_string_info", "=", encodeString));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
