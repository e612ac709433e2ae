/*
 * Lists the past exam papers. It reads the total paper count and the first page of papers
 * (PAGESIZE rows from offset 0) from the current question bank and passes both to
 * ZhentiActivityListViewAdapter. When the page query fails or finds nothing, it shows the empty
 * hint and sets no adapter.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.adapter.ZhentiActivityListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerDb;
import com.weldanex.exam.jianyan2a.entities.ZhentiPager;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.List;

/**
 * 历年真题试卷列表；点击试卷内容打开 ZhentiPagerDetail2Activity。
 * 未注册用户只显示 AppApplication.UnRegZhentiCount 套（由 ZhentiActivityListViewAdapter 限制）。
 */
public class ZhentiActivity extends Activity {
	private final ZhentiPagerDb zhentiPagerDb = new ZhentiPagerDb();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_list);
		HeadView headView = (HeadView) findViewById(R.id.titlebar);
		headView.setTitle(getString(R.string.wangnian_zhenti));
		ListView listView = (ListView) findViewById(R.id.listview1);
		// This is the count of the whole table, not the page length. It can be larger than
		// list.size() when there are more papers than PAGESIZE, and a failed count gives 0.
		int size = zhentiPagerDb.getSize(this);
		List<ZhentiPager> list = zhentiPagerDb.getPageList(this, AppApplication.PAGESIZE, 0);
		// Null means the query failed. Both null and an empty page show the hint and return before
		// setAdapter.
		if (list == null || list.size() <= 0) {
			findViewById(R.id.textview_empty).setVisibility(View.VISIBLE);
			return;
		}
		listView.setAdapter(new ZhentiActivityListViewAdapter(this, list, size));
	}
}
