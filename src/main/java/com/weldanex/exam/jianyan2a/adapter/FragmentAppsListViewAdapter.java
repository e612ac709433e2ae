/*
 * Fills a list of products with one padded TextView per row. Clicking a row makes that product
 * current in four steps. It stores the product code, derives both database names and Pre from the
 * lowercased code, finishes any running MainActivity, and starts a new one. Because DBBase reads
 * those names on every open, later database calls use the chosen product's files.
 */
package com.weldanex.exam.jianyan2a.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.MainActivity;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppinfo;
import com.weldanex.exam.jianyan2a.utils.ActivitySwitch;
import com.weldanex.exam.jianyan2a.utils.ObjectWR;

import java.util.List;

/**
 * 产品列表（全部/已安装/已注册）。点一行：记为当前产品（"benshenmedall_curr_app"，
 * AppsInstalledFragment.startLastApp 读取），按同样方式设好库名和 Pre 后打开 MainActivity。
 */
public class FragmentAppsListViewAdapter extends BaseAdapter {
	private List<BenshenmedAppinfo> data;
	private Context context;

	public FragmentAppsListViewAdapter(List<BenshenmedAppinfo> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are. Only newly created ones get the 14dp padding and
		// 17sp text, so every row ends up styled the same.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// Converts 14 dp to pixels for this screen's density; for example, density 2.0 gives
			// 28 px.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					context.getResources().getDisplayMetrics());
			textView.setPadding(pad, pad, pad, pad);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		}
		BenshenmedAppinfo appinfo = data.get(position);
		final String appcode = appinfo.getAppcode();
		// 没有名称时显示产品代码
		textView.setText(appinfo.getAppname() != null ? appinfo.getAppname() : appcode);
		// A new listener is set on every bind and captures this row's appcode, so a recycled view
		// never keeps the previous row's code.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is stored exactly as given, before lowercasing.
				ObjectWR.write(context, appcode, "benshenmedall_curr_app");
				// For example, appcode "X1" gives x1.db for the question bank, x1_local.db for
				// user data, and Pre "x1".
				String AppCode = appcode.toLowerCase();
				AppApplication.DatabaseNameCurrent = AppCode + ".db";
				AppApplication.DatabaseNameCurrent2 = AppCode + "_local.db";
				AppApplication.Pre = AppCode;
				// 已打开的产品主界面还是旧产品，先关掉再打开
				if (MainActivity.main_instance != null)
					MainActivity.main_instance.finish();
				ActivitySwitch.openActivity(MainActivity.class, new Bundle(), context);
			}
		});
		return textView;
	}
}
