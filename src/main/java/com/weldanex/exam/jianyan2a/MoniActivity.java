/*
 * Lists mock papers from what MoniPagerDb.getPageList returns for PAGESIZE and 0, numbering the
 * rows from 1. For an unregistered app the list is cut to UnRegMoniCount entries and a notice
 * dialog is shown. Tapping a row opens the paper's detail with its id and 1-based row number.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.db.MoniPagerDb;
import com.weldanex.exam.jianyan2a.entities.MoniPager;
import com.weldanex.exam.jianyan2a.utils.ActivitySwitch;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟试卷列表；点击一行打开 MoniPagerDetail2Activity（pager_id，pos 为行号+1）。
 * 未注册用户只显示 AppApplication.UnRegMoniCount 套，并提示 MyString.getStr2/getStr3。
 */
public class MoniActivity extends Activity {
	private final MoniPagerDb moniPagerDb = new MoniPagerDb();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_list);
		HeadView headView = (HeadView) findViewById(R.id.titlebar);
		headView.setTitle(getString(R.string.moni_zhenti));
		ListView listView = (ListView) findViewById(R.id.listview1);
		// size is the count from getSize. It is used only in the truncation test below, while list
		// holds the rows actually shown.
		int size = moniPagerDb.getSize(this);
		List<MoniPager> list = moniPagerDb.getPageList(this, AppApplication.PAGESIZE, 0);
		// With nothing to show, the empty text appears and onCreate returns before any adapter or
		// click listener is set.
		if (list == null || list.size() <= 0) {
			findViewById(R.id.textview_empty).setVisibility(View.VISIBLE);
			return;
		}
		// 未注册：只保留前 UnRegMoniCount 套，并提示
		if (!Common.AppIsReged(this, AppApplication.Pre) && AppApplication.UnRegMoniCount < size) {
			// This guard stops subList being called with an end beyond the list when fewer rows
			// came back than the limit.
			if (AppApplication.UnRegMoniCount < list.size()) {
				list = list.subList(0, AppApplication.UnRegMoniCount);
			}
			showUnRegNotice();
		}
		// A final copy is needed for the listener. Its indexes match the rows built below
		// one-for-one, so position picks the right paper.
		final List<MoniPager> pagers = list;
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < pagers.size(); i++) {
			rows.add((i + 1) + ". " + pagers.get(i).getTitle());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("pager_id", pagers.get(position).getId());
				// pos is 1-based and matches the number prefix shown on the row.
				bundle.putInt("pos", position + 1);
				ActivitySwitch.openActivity(MoniPagerDetail2Activity.class, bundle, MoniActivity.this);
			}
		});
	}

	/**
	 * Both buttons only dismiss the dialog; neither one leaves the screen.
	 */
	private void showUnRegNotice() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(MyString.getStr1());
		builder.setMessage(MyString.getStr2() + AppApplication.UnRegMoniCount + MyString.getStr3());
		builder.setPositiveButton(MyString.getStrQueDing(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(MyString.getStrGuanBi(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
