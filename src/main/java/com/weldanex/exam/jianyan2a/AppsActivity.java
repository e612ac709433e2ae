/*
 * Builds the launcher screen: four fragment pages in a MyViewPager, switched by the bottom
 * RadioGroup. Before any page is created, onCreate may call SiteApi.getAllDatabaseinfo on a worker
 * thread and then wait for that thread to finish. Next it wires the adapter and listener, and a
 * simulated click on the first button selects page 0. onCheckedChanged keeps the selected button's
 * colour and the pager's current page in step.
 */
package com.weldanex.exam.jianyan2a;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weldanex.exam.jianyan2a.adapter.MyErrorActivityViewPagerAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.fragment.AppsAllFragment;
import com.weldanex.exam.jianyan2a.fragment.AppsInstalledFragment;
import com.weldanex.exam.jianyan2a.fragment.AppsRegedFragment;
import com.weldanex.exam.jianyan2a.fragment.TopSysinfoFragment;
import com.weldanex.exam.jianyan2a.utils.SiteApi;
import com.weldanex.exam.jianyan2a.widget.MyViewPager;

import java.util.ArrayList;

/**
 * 启动界面：已安装、全部产品、已注册、关于四页，底部按钮切换（与 MyErrorActivity 相同的切换方式）。
 */
public class AppsActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private MyViewPager pager;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_apps);
		pager = (MyViewPager) findViewById(R.id.fragment_viwepager);
		radioGroup = (RadioGroup) findViewById(R.id.bottom_bar);
		// 各页建立时读取 FromSiteBenshenmedAppinfo：还没有时先在工作线程里从网站取一次，联不上网则仍为 null
		if (AppApplication.FromSiteBenshenmedAppinfo == null) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					SiteApi.getAllDatabaseinfo(AppsActivity.this);
				}
			});
			thread.start();
			try {
				// join makes the UI thread wait for the worker to end, so the fragments are built
				// only after the site call has run. If the wait is interrupted, the exception is
				// swallowed and setup goes on.
				thread.join();
			} catch (InterruptedException e) {
			}
		}
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(AppsInstalledFragment.getInstance());
		fragments.add(AppsAllFragment.getInstance());
		fragments.add(AppsRegedFragment.getInstance());
		fragments.add(TopSysinfoFragment.getInstance());
		// The adapter is not kept in a field. The fragment order here must match the RadioButton
		// tags 0–3, because onCheckedChanged passes the tag straight to setCurrentItem.
		new MyErrorActivityViewPagerAdapter(getSupportFragmentManager(), pager, fragments, new ArrayList<String>());
		// The listener must be registered before the simulated click below, or that first click
		// would not select page 0 or colour the buttons.
		radioGroup.setOnCheckedChangeListener(this);
		((RadioButton) radioGroup.getChildAt(0)).performClick();
	}

	/**
	 * 切换fragment
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button's tag must be a numeric string equal to its page index; for example, tag "2"
		// shows the fourth fragment's neighbour at index 2, TopSysinfoFragment being index 3. A
		// missing or non-numeric tag throws.
		int index = Integer.parseInt((String) group.findViewById(checkedId).getTag());
		// Assumes every child of the group is a RadioButton whose child position equals its tag.
		// The selected button turns orange (240, 88, 38) and every other button turns black.
		for (int i = 0; i < group.getChildCount(); i++) {
			((RadioButton) group.getChildAt(i)).setTextColor(i == index ? Color.rgb(240, 88, 38) : Color.rgb(0, 0, 0));
		}
		pager.setCurrentItem(index);
	}
}
