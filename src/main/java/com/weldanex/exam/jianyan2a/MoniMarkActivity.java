package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.Local3MonipagerTagDb;
import com.weldanex.exam.jianyan2a.db.MoniPagerDb;
import com.weldanex.exam.jianyan2a.db.MoniPagerItemsDb;
import com.weldanex.exam.jianyan2a.entities.Local3MonipagerTag;
import com.weldanex.exam.jianyan2a.entities.MoniPager;
import com.weldanex.exam.jianyan2a.entities.MoniPagerItems;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模拟试卷标记：Local3MonipagerTagDb.getList 的每一行，显示试卷、题号和标准答案。
 */
public class MoniMarkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_list);
		HeadView headView = (HeadView) findViewById(R.id.titlebar);
		headView.setTitle(getString(R.string.moni_zhenti) + ".标记");
		// 试卷题目 id -> 题目、所属试卷标题
		HashMap<Integer, MoniPagerItems> items = new HashMap<Integer, MoniPagerItems>();
		HashMap<Integer, String> titles = new HashMap<Integer, String>();
		List<MoniPager> pagers = new MoniPagerDb().getPageList(this, AppApplication.PAGESIZE, 0);
		MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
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
		ArrayList<String> rows = new ArrayList<String>();
		List<Local3MonipagerTag> tags = new Local3MonipagerTagDb().getList(this);
		if (tags != null) {
			for (Local3MonipagerTag tag : tags) {
				MoniPagerItems item = items.get(tag.getMonipageritem_id());
				if (item == null)
					continue;
				rows.add(titles.get(item.getId()) + "\n题号：" + item.getT_num()
						+ " 标准答案：" + Common.getABCDE(item.getBiaozhunxuanxiang()));
			}
		}
		if (rows.size() <= 0) {
			findViewById(R.id.textview_empty).setVisibility(View.VISIBLE);
		}
		((ListView) findViewById(R.id.listview1)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
