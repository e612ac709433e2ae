/*
 * Shows, as plain text rows, the paper questions the user answered wrongly. onCreate first loads
 * every question of the first page of papers into two maps keyed by question id: one holds the
 * question and the other its paper's title. It then calls rows(), which turns stored records into
 * strings through row(). Subclasses override title() and rows(). The maps must be filled before
 * rows() runs, because row() reads them.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.Local3ZhentipagerErrorDb;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerDb;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerItemsDb;
import com.weldanex.exam.jianyan2a.entities.Local3ZhentipagerError;
import com.weldanex.exam.jianyan2a.entities.ZhentiPager;
import com.weldanex.exam.jianyan2a.entities.ZhentiPagerItems;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 真题试卷错题：Local3ZhentipagerErrorDb.getListJustError 的每一行，显示试卷、题号、标准答案和对错次数。
 */
public class ZhentiErrorActivity extends Activity {

	// 试卷题目 id -> 题目、所属试卷标题
	protected final HashMap<Integer, ZhentiPagerItems> items = new HashMap<Integer, ZhentiPagerItems>();
	protected final HashMap<Integer, String> titles = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_list);
		HeadView headView = (HeadView) findViewById(R.id.titlebar);
		headView.setTitle(getString(R.string.wangnian_zhenti) + title());
		// Only papers in the first page (PAGESIZE from offset 0) are indexed. A record whose
		// question belongs to a later paper gets a null row and is dropped.
		List<ZhentiPager> pagers = new ZhentiPagerDb().getPageList(this, AppApplication.PAGESIZE, 0);
		ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
		if (pagers != null) {
			for (ZhentiPager pager : pagers) {
				List<ZhentiPagerItems> list = zhentiPagerItemsDb.getList(this, pager.getId());
				if (list == null)
					continue;
				for (ZhentiPagerItems item : list) {
					items.put(item.getId(), item);
					// Each question id is paired with the title of the paper it was loaded under.
					// If a question id appears twice, the last paper's title wins.
					titles.put(item.getId(), pager.getTitle());
				}
			}
		}
		ArrayList<String> rows = rows();
		// Unlike ZhentiActivity, the adapter is still set when there are no rows, so the empty
		// hint shows together with an empty list.
		if (rows.size() <= 0) {
			findViewById(R.id.textview_empty).setVisibility(View.VISIBLE);
		}
		((ListView) findViewById(R.id.listview1)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * This is the suffix added to the screen title. ZhentiMarkActivity returns its own.
	 */
	protected String title() {
		return ".错题";
	}

	/**
	 * Builds one row per error record: the question text from row() plus both counts. For example,
	 * error_count 2 and right_count 1 append " 错2次 对1次".
	 */
	protected ArrayList<String> rows() {
		ArrayList<String> rows = new ArrayList<String>();
		List<Local3ZhentipagerError> errors = new Local3ZhentipagerErrorDb().getListJustError(this);
		if (errors != null) {
			for (Local3ZhentipagerError error : errors) {
				// Records whose question is not in the maps are skipped rather than shown blank.
				String row = row(error.getZhentipageritem_id());
				if (row != null)
					rows.add(row + " 错" + error.getError_count() + "次 对" + error.getRight_count() + "次");
			}
		}
		return rows;
	}

	// 试卷标题、题号和标准答案；题目已不在试卷里时为 null
	protected String row(int pageritem_id) {
		// The lookup uses the question id alone; the paper id is not checked.
		ZhentiPagerItems item = items.get(pageritem_id);
		if (item == null)
			return null;
		// titles was filled with the same key as items, so any found item has a title entry.
		return titles.get(item.getId()) + "\n题号：" + item.getT_num()
				+ " 标准答案：" + Common.getABCDE(item.getBiaozhunxuanxiang());
	}
}
