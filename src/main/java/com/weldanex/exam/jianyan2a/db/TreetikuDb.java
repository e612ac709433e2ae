/*
 * Reads the category tree of the current question bank: the categories, the questions linked to
 * one category, and the reverse lookup from a question to its category. The link table
 * TreetikuCategoryTimu connects the two sides. getTreetiku copies each link's type tag and
 * question id into TreetikuTimu objects, and getCategoryModel follows a link back to its category
 * with a second query.
 */
package com.weldanex.exam.jianyan2a.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.entities.TreetikuCategory;
import com.weldanex.exam.jianyan2a.entities.TreetikuCategoryTimu;
import com.weldanex.exam.jianyan2a.entities.TreetikuTimu;

import java.util.ArrayList;
import java.util.List;

/**
 * 树状题库：分类（tb_treetiku_category）和分类下的题目（tb_treetiku_timu）
 */
public class TreetikuDb {
	private DbUtils dbUtils;

	/**
	 * 全部分类，按 id 排序；查询失败时为空列表
	 */
	public List<TreetikuCategory> getCategoryList(Context context) {
		dbUtils = DBBase.configXutils(context);
		try {
			// A null from findAll and a DbException both end at the empty list below.
			List<TreetikuCategory> list = dbUtils.findAll(Selector.from(TreetikuCategory.class).orderBy("id"));
			if (list != null) {
				return list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return new ArrayList<TreetikuCategory>();
	}

	/**
	 * 分类 cate_id 下的题目（题型标签、题目编号），按 id 排序；查询失败时为空列表
	 */
	public List<TreetikuTimu> getTreetiku(Context context, int cate_id) {
		dbUtils = DBBase.configXutils(context);
		// The list is created before the query, so a failed query returns it empty.
		List<TreetikuTimu> list = new ArrayList<TreetikuTimu>();
		try {
			List<TreetikuCategoryTimu> rows = dbUtils.findAll(Selector.from(TreetikuCategoryTimu.class)
					.where("cate_id", "=", cate_id).orderBy("id"));
			if (rows != null) {
				for (TreetikuCategoryTimu row : rows) {
					// Only the tag and question id are copied; the other TreetikuTimu fields keep
					// their defaults.
					TreetikuTimu timu = new TreetikuTimu();
					timu.setTixing_tag(row.getTixing_tag());
					timu.setT_id(row.getT_id());
					list.add(timu);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 题目所在的分类；没有或查询失败时为 null
	 */
	public TreetikuCategory getCategoryModel(Context context, String tixing_tag, int t_id) {
		dbUtils = DBBase.configXutils(context);
		try {
			// If a question is linked to several categories, findFirst uses just one link.
			TreetikuCategoryTimu row = dbUtils.findFirst(Selector.from(TreetikuCategoryTimu.class)
					.where("tixing_tag", "=", tixing_tag).and("t_id", "=", t_id));
			if (row == null) {
				return null;
			}
			// This is a second query; a cate_id with no matching category gives null.
			return dbUtils.findById(TreetikuCategory.class, row.getCate_id());
		} catch (DbException e) {
			return null;
		}
	}

}
