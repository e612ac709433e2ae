/*
 * Lists the categories from TreetikuDb by decoded title, under a title built from
 * AppApplication.exam_level. A tap opens TreetikuDetailActivity with the category id and its
 * decoded name. When there are no categories, the empty text is shown.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TreetikuDb;
import com.weldanex.exam.jianyan2a.entities.TreetikuCategory;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树状题库：分类列表，点一个分类打开 TreetikuDetailActivity（cate_id、cate_name）
 */
public class TreeTikuActivity extends Activity {
	private final TreetikuDb treetikuDb = new TreetikuDb();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_list);

		HeadView headView = (HeadView) findViewById(R.id.titlebar);
		String title = "";
		// The level is matched exactly for "a" and "b", and by suffix for "c". An unmatched level
		// leaves only "." plus the treetiku string.
		if (AppApplication.exam_level.equals("a"))
			title += getString(R.string.a_exam);
		if (AppApplication.exam_level.equals("b"))
			title += getString(R.string.b_exam);
		if (AppApplication.exam_level.endsWith("c"))
			title += getString(R.string.c_exam);
		headView.setTitle(title + "." + getString(R.string.treetiku));

		// categories and names share indexes, so a tapped position selects matching entries in
		// both.
		final List<TreetikuCategory> categories = treetikuDb.getCategoryList(this);
		final ArrayList<String> names = new ArrayList<String>();
		// The loop requires a non-null list from getCategoryList.
		for (TreetikuCategory category : categories) {
			names.add(MyStrDecode.getDecodedString(category.getTitle()));
		}
		ListView listView1 = (ListView) findViewById(R.id.listview1);
		listView1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TreeTikuActivity.this, TreetikuDetailActivity.class);
				intent.putExtra("cate_id", categories.get(position).getId());
				// Passes the already-decoded name, so the detail screen receives readable text.
				intent.putExtra("cate_name", names.get(position));
				startActivity(intent);
			}
		});
		// The adapter is still set even when the list is empty.
		if (names.isEmpty()) {
			((TextView) findViewById(R.id.textview_empty)).setVisibility(View.VISIBLE);
		}
	}
}
