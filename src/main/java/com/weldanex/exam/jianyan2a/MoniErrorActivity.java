/*
 * Builds two lookups covering every item of each paper that MoniPagerDb.getPageList returns for
 * PAGESIZE and 0: item id to item, and item id to paper title. Only after both lookups are filled
 * does rows() turn stored records into text through row(). Subclasses change the list by
 * overriding title() and rows() while reusing the lookups and row().
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.Local3MonipagerErrorDb;
import com.weldanex.exam.jianyan2a.db.MoniPagerDb;
import com.weldanex.exam.jianyan2a.db.MoniPagerItemsDb;
import com.weldanex.exam.jianyan2a.entities.Local3MonipagerError;
import com.weldanex.exam.jianyan2a.entities.MoniPager;
import com.weldanex.exam.jianyan2a.entities.MoniPagerItems;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模拟试卷错题：Local3MonipagerErrorDb.getListJustError 的每一行，显示试卷、题号、标准答案和对错次数。
 */
public class MoniErrorActivity extends Activity {

	// 试卷题目 id -> 题目、所属试卷标题
	protected final HashMap<Integer, MoniPagerItems> items = new HashMap<Integer, MoniPagerItems>();
	/**
	 * Keyed by item id, the same key as items, so row() can fetch the paper title for an item.
	 */
	protected final HashMap<Integer, String> titles = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_list);
		HeadView headView = (HeadView) findViewById(R.id.titlebar);
		headView.setTitle(getString(R.string.moni_zhenti) + title());
		List<MoniPager> pagers = new MoniPagerDb().getPageList(this, AppApplication.PAGESIZE, 0);
		MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
		// A null paper list leaves both maps empty. Every row() call then returns null and the
		// list shows as empty.
		if (pagers != null) {
			for (MoniPager pager : pagers) {
				List<MoniPagerItems> list = moniPagerItemsDb.getList(this, pager.getId());
				if (list == null)
					continue;
				for (MoniPagerItems item : list) {
					items.put(item.getId(), item);
					titles.put(item.getId(), pager.getTitle());
				}
			}
		}
		// rows() must run after the maps are filled, because row() reads them.
		ArrayList<String> rows = rows();
		// The adapter is still set below even when the list is empty.
		if (rows.size() <= 0) {
			findViewById(R.id.textview_empty).setVisibility(View.VISIBLE);
		}
		((ListView) findViewById(R.id.listview1)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	protected String title() {
		return ".错题";
	}

	protected ArrayList<String> rows() {
		ArrayList<String> rows = new ArrayList<String>();
		List<Local3MonipagerError> errors = new Local3MonipagerErrorDb().getListJustError(this);
		if (errors != null) {
			for (Local3MonipagerError error : errors) {
				// A record whose item id is not in the lookup makes row() return null, and that
				// record is dropped.
				String row = row(error.getMonipageritem_id());
				if (row != null)
					rows.add(row + " 错" + error.getError_count() + "次 对" + error.getRight_count() + "次");
			}
		}
		return rows;
	}

	// 试卷标题、题号和标准答案；题目已不在试卷里时为 null
	protected String row(int pageritem_id) {
		MoniPagerItems item = items.get(pageritem_id);
		if (item == null)
			return null;
		// Produces the title, a newline, then the number and answer, for example "title\n题号：5
		// 标准答案：" followed by the letters from Common.getABCDE.
		return titles.get(item.getId()) + "\n题号：" + item.getT_num()
				+ " 标准答案：" + Common.getABCDE(item.getBiaozhunxuanxiang());
	}
}
