/*
 * Collects the ids of all four question types, shuffles them and keeps up to AppConfig.MaxRandN
 * whose level equals AppApplication.exam_level. The picked questions are then shown in
 * TreetikuDetailListViewAdapter, which judges each answer.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.adapter.TreetikuDetailListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.entities.TreetikuTimu;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 随机练习：每次打开从题库（当前考试级别）随机抽 AppConfig.MaxRandN 道题，逐题判对错
 */
public class RandomPagerActivity extends Activity {
	private final TimuA1Db timuA1Db = new TimuA1Db();
	private final TimuA2Db timuA2Db = new TimuA2Db();
	private final TimuA3Db timuA3Db = new TimuA3Db();
	private final TimuA4Db timuA4Db = new TimuA4Db();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_treetiku_detail);
		// 随机题不用翻页和提交
		((View) findViewById(R.id.btn_submit).getParent()).setVisibility(View.GONE);
		((HeadView) findViewById(R.id.titlebar)).setTitle("随机练习");

		ListView listView1 = (ListView) findViewById(R.id.listview1);
		listView1.setAdapter(new TreetikuDetailListViewAdapter(draw(), this));
	}

	/**
	 * 四种题型的全部 id 打乱，取当前级别的前 MaxRandN 道
	 */
	private List<TreetikuTimu> draw() {
		List<TreetikuTimu> all = new ArrayList<TreetikuTimu>();
		add(all, "A1", timuA1Db.getIDList(this));
		add(all, "A2", timuA2Db.getIDList(this));
		add(all, "A3", timuA3Db.getIDList(this));
		add(all, "A4", timuA4Db.getIDList(this));
		// The full set is shuffled before filtering, so the pick is random among questions of the
		// current level.
		Collections.shuffle(all);
		List<TreetikuTimu> list = new ArrayList<TreetikuTimu>();
		// Stops at MaxRandN picks or at the end of the shuffled list. If the level has fewer
		// questions, fewer are shown. getLevel runs only on items actually scanned.
		for (int i = 0; i < all.size() && list.size() < AppConfig.MaxRandN; i++) {
			if (AppApplication.exam_level.equals(getLevel(all.get(i)))) {
				list.add(all.get(i));
			}
		}
		return list;
	}

	/**
	 * A null id list adds nothing.
	 */
	private void add(List<TreetikuTimu> all, String tixing_tag, List<Integer> ids) {
		if (ids == null) {
			return;
		}
		for (Integer id : ids) {
			TreetikuTimu timu = new TreetikuTimu();
			timu.setTixing_tag(tixing_tag);
			timu.setT_id(id);
			all.add(timu);
		}
	}

	/**
	 * Loads the full question record to read its level; a record not found makes this throw. Any
	 * tag other than A1–A3 is treated as A4.
	 */
	private String getLevel(TreetikuTimu timu) {
		int t_id = timu.getT_id();
		if (timu.getTixing_tag().equals("A1"))
			return timuA1Db.getTimuA1(this, t_id).getLevel();
		if (timu.getTixing_tag().equals("A2"))
			return timuA2Db.getTimuA2(this, t_id).getLevel();
		if (timu.getTixing_tag().equals("A3"))
			return timuA3Db.getTimuA3(this, t_id).getLevel();
		return timuA4Db.getTimuA4(this, t_id).getLevel();
	}
}
