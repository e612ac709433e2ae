/*
 * Gathers the ids of A1–A4 questions that the four DAO searches return for the current level and
 * the "txtkey" extra, in that type order. It then shows them a page at a time, using "first" as
 * the offset. Each "下一页" click moves the offset forward by MaxSearchN and rebuilds the adapter for
 * that slice.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.adapter.TreetikuDetailListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.entities.EntityBase;
import com.weldanex.exam.jianyan2a.entities.TreetikuTimu;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：题目中含有关键词（extra "txtkey"）的 A1～A4 题，每页 AppConfig.MaxSearchN 道，逐题判对错
 */
public class SearchResultActivity extends Activity {
	/**
	 * Filled once in onCreate, in type order A1 to A4. Pages are slices of this list.
	 */
	private final List<TreetikuTimu> results = new ArrayList<TreetikuTimu>();
	private ListView listView1;
	private Button btn_more;
	/**
	 * Start index of the page currently shown.
	 */
	private int first = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_list);

		String txtkey = getIntent().getStringExtra("txtkey");
		String level = AppApplication.exam_level;
		add("A1", new TimuA1Db().selectA1TimuList(this, level, txtkey));
		add("A2", new TimuA2Db().selectA2TimuList(this, level, txtkey));
		add("A3", new TimuA3Db().selectA3TimuList(this, level, txtkey));
		add("A4", new TimuA4Db().selectA4TimuList(this, level, txtkey));

		((HeadView) findViewById(R.id.titlebar)).setTitle("搜索：" + txtkey + "（" + results.size() + "题）");
		listView1 = (ListView) findViewById(R.id.listview1);
		if (results.isEmpty()) {
			((TextView) findViewById(R.id.textview_empty)).setVisibility(View.VISIBLE);
		}
		btn_more = new Button(this);
		btn_more.setText("下一页");
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				first += AppConfig.MaxSearchN;
				showPage();
			}
		});
		// The footer is added before any adapter is set. showPage may then remove it.
		listView1.addFooterView(btn_more);
		showPage();
	}

	/**
	 * 显示从 first 开始的一页；没有下一页时去掉“下一页”
	 */
	private void showPage() {
		// With MaxSearchN 10 and 25 results, the pages are 0–10, 10–20 and 20–25; on the third
		// page end is 25, so the footer is removed. With no results, end is 0, which is not below
		// 0, so the footer goes at once.
		int end = Math.min(first + AppConfig.MaxSearchN, results.size());
		if (end >= results.size()) {
			listView1.removeFooterView(btn_more);
		}
		// The slice is copied into a new list, so the adapter does not hold a view backed by
		// results.
		listView1.setAdapter(new TreetikuDetailListViewAdapter(new ArrayList<TreetikuTimu>(results.subList(first, end)), this));
	}

	/**
	 * Only the type tag and id are kept from each record.
	 */
	private void add(String tixing_tag, List<? extends EntityBase> list) {
		if (list == null) {
			return;
		}
		for (EntityBase timu : list) {
			TreetikuTimu item = new TreetikuTimu();
			item.setTixing_tag(tixing_tag);
			item.setT_id(timu.getId());
			results.add(item);
		}
	}
}
