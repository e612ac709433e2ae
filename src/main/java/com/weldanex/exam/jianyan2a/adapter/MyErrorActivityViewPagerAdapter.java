/*
 * Drives a ViewPager from a fixed list of fragments, adding each fragment to the FragmentManager
 * only when its page is first needed and placing the fragment's root view in the pager itself. The
 * constructor registers the adapter as both the pager's adapter and its page-change listener, so
 * building the adapter is enough to wire up the pager. instantiateItem returns the fragment's view
 * as the page key, and isViewFromObject compares against that same view. On each page change the
 * outgoing fragment is paused, the incoming one is resumed if it is already added, the current
 * index is updated, and every event is passed on to an optional extra listener.
 */
package com.weldanex.exam.jianyan2a.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyErrorActivityViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	/**
	 * Starts at 0, so the first onPageSelected pauses fragment 0 as the page being left.
	 */
	private int currentPageIndex = 0;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public MyErrorActivityViewPagerAdapter(FragmentManager fragmentManager,ViewPager viewPager, ArrayList<Fragment> fragments,
			ArrayList<String> list) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);

		// 设置将要加载的界面个数
		this.viewPager.setOffscreenPageLimit(0);

		// getPageTitle reads this list, so it must not be null; it may be shorter than the
		// fragment list.
		titleList=list;		
	}
	private List<String> titleList;

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	public CharSequence getPageTitle(int position) {
		
		// Positions past the end of the title list get an empty title. For example, with three
		// fragments and two titles, position 2 shows "".
		if(titleList.size()>position){
			return titleList.get(position);
		}		
	             return "";  
	        }  

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is detached; the fragment stays added, so a later instantiateItem skips
		// the transaction and just re-attaches the view.
		container.removeView(fragments.get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) { // 如果fragment还没有added
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// The fragment is added with no container id, so the adapter itself must put its view
			// into the pager further down.
			ft.add(fragment, fragment.getClass().getSimpleName());
			ft.commit();
			/**
			 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
			 * 会在进程的主线程中，用异步的方式来执行。 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
			 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
			 */
			fragmentManager.executePendingTransactions();
		}

		// addView rejects a child that already has a parent, so the view is attached only when it
		// is detached.
		if (fragment.getView().getParent() == null) {
			container.addView(fragment.getView()); // 为viewpager增加布局
		}

		// This view is the object that isViewFromObject later compares against.
		return fragment.getView();
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public OnExtraPageChangeListener getOnExtraPageChangeListener() {
		return onExtraPageChangeListener;
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// 暂停离开的页面，恢复已添加的新页面
		fragments.get(currentPageIndex).onPause();
		if (fragments.get(position).isAdded()) {
			fragments.get(position).onResume();
		}
		currentPageIndex = position;
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
		}
	}

	public interface OnExtraPageChangeListener {
		void onExtraPageScrollStateChanged(int state);

		void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onExtraPageSelected(int position);
	}
}
