package com.weldanex.exam.jianyan2a.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.ZhentiPagerDetail2Activity;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerDb;
import com.weldanex.exam.jianyan2a.entities.ZhentiPager;
import com.weldanex.exam.jianyan2a.utils.ActivitySwitch;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

import java.util.List;

/**
 * Adapter for the list of papers. For unregistered users it shows at most
 * AppApplication.UnRegZhentiCount rows.
 */
public class ZhentiActivityListViewAdapter extends BaseAdapter {
	Context context;
	List<ZhentiPager> dataList = null;
	int dataFactory_size = 0;
	LayoutInflater layoutInflater = null;
	private final ZhentiPagerDb zhentiPagerDb = new ZhentiPagerDb();
	// 定义widget控件
	ViewWidgets viewWidgets = null;

	public ZhentiActivityListViewAdapter(Context context,
			List<ZhentiPager> datalist, int dataFactory_size) {
		this.context = context;

		// Registered users get the list and the declared size unchanged.
		if (Common.AppIsReged(context, AppApplication.Pre)) {
			this.dataList = datalist;
			this.dataFactory_size = dataFactory_size;
		} else {
			// The cap applies only when the declared total exceeds the limit. With a limit of 4: a
			// total of 10 with 10 rows gives the first 4 rows and size 4. A total of 10 with 3
			// rows keeps all 3 rows and still records size 4.
			if (AppApplication.UnRegZhentiCount < dataFactory_size) {

				if (AppApplication.UnRegZhentiCount < datalist.size()) {
					// subList is a view backed by datalist. Changing the size of the caller's list
					// afterwards invalidates this view.
					this.dataList = datalist.subList(0,
							AppApplication.UnRegZhentiCount);
				} else {
					this.dataList = datalist;
				}
				this.dataFactory_size = AppApplication.UnRegZhentiCount;
			} else {
				this.dataList = datalist;
				this.dataFactory_size = dataFactory_size;
			}

		}

		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes from dataList, not dataFactory_size.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	// 当ListView每一个选项出现时都会执行一次 getView 方法
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflate only when there is no recycled view. The looked-up widgets are cached in the
		// view's tag so later binds skip findViewById.
		if (convertView == null) {
			viewWidgets = new ViewWidgets();
			convertView = layoutInflater.inflate(
					R.layout.activity_zhenti_listview_item, null);
			viewWidgets.textview_pos = (TextView) convertView
					.findViewById(R.id.textview_pos);

			viewWidgets.textview_title = (TextView) convertView
					.findViewById(R.id.textview_title);
			viewWidgets.textview_pager = (TextView) convertView
					.findViewById(R.id.textview_pager);
			viewWidgets.line_btns = (LinearLayout) convertView
					.findViewById(R.id.line_btns);

			// 将布局中的控制保存到convertView的Tag中
			convertView.setTag(viewWidgets);
		} else {
			viewWidgets = (ViewWidgets) convertView.getTag();
		}
		// setData reads the shared viewWidgets field, so it must run right after that field is set
		// for this convertView.
		setData(position, convertView, parent);
		// 返回布局。
		return convertView;
	}

	private void setData(final int position, View convertView, ViewGroup parent) {
		final ZhentiPager zhentiPager = dataList.get(position);
		viewWidgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		viewWidgets.textview_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		viewWidgets.textview_pager.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		viewWidgets.textview_pos.setText(String.valueOf(position + 1));

		viewWidgets.textview_title.setText(zhentiPager.getTitle());

		// Pager text is stored encoded and decoded on every bind.
		final String pager = MyStrDecode.getDecodedString(zhentiPager
				.getPager());

		// 最多显示500个字符
		if (pager.length() > 500) {
			viewWidgets.textview_pager.setText(pager.substring(0, 500) + "...");
		} else {
			// "..." is appended whether or not the text was cut.
			viewWidgets.textview_pager.setText(pager + "...");
		}

		// Recycled views keep old listeners, so the listener is replaced on each bind. It captures
		// this row's pager and position.
		viewWidgets.textview_pager
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final WaitDialog waitDialog = Common
								.getWaitCustomDialog(context);
						new Thread(new Runnable() {
							@Override
							public void run() {
								Bundle bundle = new Bundle();
								bundle.putInt("pager_id", zhentiPager.getId());
								// pos is 1-based, matching the number shown in textview_pos.
								bundle.putInt("pos", position + 1);

								ActivitySwitch.openActivity(
										ZhentiPagerDetail2Activity.class,
										bundle, context);
								waitDialog.dismiss();
							}
						}).start();

					}
				});
		// 按钮栏设定为隐藏
		viewWidgets.line_btns.setVisibility(View.INVISIBLE);

	}

	// 定义widget控件。定义一个类，在getview方法中初始化
	public class ViewWidgets {
		public TextView textview_pos;
		public TextView textview_title;
		public TextView textview_pager;
		public LinearLayout line_btns;
	}
}
