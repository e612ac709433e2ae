/*
 * Builds a registration screen with a title bar whose back button is hidden and a ViewPager driven
 * by a TabPageIndicator. The pager holds three pages from AFragment, BFragment and CFragment
 * getInstance, matched by index to three resource titles. A child fragment manager feeds the
 * adapter, and onDetach clears that manager through reflection. Like other lazy fragments,
 * isPrepared and isVisible gate a one-time lazyload.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.adapter.MyErrorActivityViewPagerAdapter;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.HeadView;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ZhuceFragment extends BaseLazyFragment {
	
	private HeadView headView;
	/**
	 * Set in onCreateView and cleared by lazyload only when the fragment is also visible.
	 */
	private boolean isPrepared;
	
			public static ZhuceFragment getInstance() {
				// Returns one shared instance, created on first call.
				if (mineFragment == null) {
					mineFragment = new ZhuceFragment();
				}
				return mineFragment;
			}
			public static ZhuceFragment mineFragment;
			
	
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				// Set before lazyload is called below so that call can clear it.
				isPrepared = true;
				View rootView = inflater.inflate(R.layout.fragment_zhuce, null);
				headView = (HeadView) rootView.findViewById(R.id.titlebar);
				initTitleBar();
				initfragments(rootView);
				lazyload();
				return rootView;
			}
			
			private TabPageIndicator indicator;
			private ViewPager pager;
			private ArrayList<String> titleList;
			private ArrayList<Fragment> fragments;
			private MyErrorActivityViewPagerAdapter myViewPagerAdapter;
			
			/**
			 * Titles and fragments are paired by list index, so both lists must keep the same
			 * order and length.
			 */
			private void initfragments(View v) {
				indicator = (TabPageIndicator) v.findViewById(R.id.tabPageIndicator1);
				pager = (ViewPager) v.findViewById(R.id.myviewpager);
		
				titleList = new ArrayList<String>();
				titleList.add(getString(R.string.title_has_reg_code));//输入注册码
				titleList.add(getString(R.string.title_to_reg));//注册
				titleList.add(getString(R.string.title_link_kefu));//联系客服
				
				fragments = new ArrayList<Fragment>();
				// Each getInstance returns a shared instance, so the same page objects are handed
				// to the adapter again whenever this view is rebuilt.
				fragments.add(AFragment.getInstance());
				fragments.add(BFragment.getInstance());
				fragments.add(CFragment.getInstance());

				myViewPagerAdapter = new MyErrorActivityViewPagerAdapter(
						getChildFragmentManager(), pager, fragments, titleList);
				pager.setAdapter(myViewPagerAdapter);
				// 绑定viewpager
				indicator.setViewPager(pager, 0);
				// ViewPager treats any limit below 1 as 1, so the pages next to the current one
				// stay created.
				pager.setOffscreenPageLimit(0);
			}
	
	private void initTitleBar() {
			// 设置不显示左边返回按钮
			headView.setGobackInVisible();
			// The title joins three parts with dots, for example appname.currentname.regstring.
			String app_name_str = getString(R.string.app_name) + "."
					+ Common.getCurrentAppname(getActivity());
			String lib_name = app_name_str + "." + getString(R.string.reg_str);
			headView.setTitle(lib_name);
		}
			// 重写Fragment的onDetach方法。修改原mChildFragmentManager的状态。
			@Override
			public void onDetach() {
				super.onDetach();
				// Clears the support Fragment's private child manager, so a later attach builds a
				// new one instead of reusing one tied to the old activity. If that field is
				// absent, the RuntimeException makes detach fail.
				try {
					Field childFragmentManager = Fragment.class
							.getDeclaredField("mChildFragmentManager");
					childFragmentManager.setAccessible(true);
					childFragmentManager.set(this, null);
				} catch (NoSuchFieldException e) {
					throw new RuntimeException(e);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
	
	@Override
	protected void lazyload() {
		// Clears isPrepared only when the view exists and is visible; it loads nothing else.
		if(isPrepared && isVisible){
			isPrepared = false;
		}else{
				return;
		}	
	}

}
