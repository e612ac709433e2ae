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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_list);
		HeadView headView = (HeadView) findViewById(R.id.titlebar);
		headView.setTitle(getString(R.string.wangnian_zhenti) + ".错题");
		// 试卷题目 id -> 题目、所属试卷标题
		HashMap<Integer, ZhentiPagerItems> items = new HashMap<Integer, ZhentiPagerItems>();
		HashMap<Integer, String> titles = new HashMap<Integer, String>();
		List<ZhentiPager> pagers = new ZhentiPagerDb().getPageList(this, AppApplication.PAGESIZE, 0);
		ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();
		if (pagers != null) {
			for (ZhentiPager pager : pagers) {
				List<ZhentiPagerItems> list = zhentiPagerItemsDb.getList(this, pager.getId());
				if (list == null)
					continue;
				for (ZhentiPagerItems item : list) {
					items.put(item.getId(), item);
					titles.put(item.getId(), pager.getTitle());
				}
			}
		}
		ArrayList<String> rows = new ArrayList<String>();
		List<Local3ZhentipagerError> errors = new Local3ZhentipagerErrorDb().getListJustError(this);
		if (errors != null) {
			for (Local3ZhentipagerError error : errors) {
				ZhentiPagerItems item = items.get(error.getZhentipageritem_id());
				if (item == null)
					continue;
				rows.add(titles.get(item.getId()) + "\n题号：" + item.getT_num()
						+ " 标准答案：" + Common.getABCDE(item.getBiaozhunxuanxiang())
						+ " 错" + error.getError_count() + "次 对" + error.getRight_count() + "次");
			}
		}
		if (rows.size() <= 0) {
			findViewById(R.id.textview_empty).setVisibility(View.VISIBLE);
		}
		((ListView) findViewById(R.id.listview1)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
