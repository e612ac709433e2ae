/*
 * Binds a fixed list of fragments to a ViewPager and forwards page events. The constructor
 * registers the adapter as both the pager's adapter and its page-change listener. instantiateItem
 * adds each fragment to the FragmentManager on first use and puts its view into the pager, while
 * destroyItem only takes that view out again. onPageSelected pauses the page recorded in
 * currentPageIndex, resumes the new one if it is added, and stores the new index. All three page
 * callbacks are passed on to an optional OnExtraPageChangeListener.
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

/**
 * ViewPager适配器
 * 
 */
@SuppressLint("NewApi")
public class MyMarkActivityViewPagerAdapter extends PagerAdapter 
	    implements ViewPager.OnPageChangeListener
{
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	//页卡标题
	private List<String> titleList;
	/**
	 * 标识当前所处页面的position
	 */
	private int currentPageIndex = 0; 
    /**
     * ViewPager的额外的页面改变监听器
     */
    private OnExtraPageChangeListener onExtraPageChangeListener;
    
	/**
	 * Building the adapter is enough to wire the pager, since it calls setAdapter and
	 * setOnPageChangeListener on it. The fragments list is assigned before setAdapter because the
	 * pager can query getCount during that call.
	 */
	public MyMarkActivityViewPagerAdapter(FragmentManager fm, ViewPager vp, ArrayList<Fragment> fragments, 
			ArrayList<String> titlelist)
	{
		this.fragments = fragments;
		this.fragmentManager = fm;
		viewPager = vp;
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
		// ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
		// kept alive.
		this.viewPager.setOffscreenPageLimit(0);
		this.titleList = titlelist;
	}
	@Override
	public int getCount() {/** 获取当前窗体界面数 */
		return fragments.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {
		// A title list shorter than the fragment list gives empty titles; with 3 fragments and 2
		// titles, position 2 returns "".
		if(titleList.size() > position){
			return titleList.get(position);
		}
		return "";
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {/** 判断是否由对象生成界面 */
		// instantiateItem returns the fragment's view as the page key, so an identity check is
		// enough.
		return view == object;
	}
	
	/** 从ViewPager中移除该页面的view */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is removed; the fragment stays added, so the next instantiateItem skips
		// the transaction and reinserts the same view.
		container.removeView(fragments.get(position).getView());
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		// The fragment is added without a container id and tagged with its class's simple name, so
		// its view is placed into the pager by hand below.
		if(!fragment.isAdded()){/**如果fragment还没有被添加进activity*/
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getSimpleName());
			ft.commit();/** 加入队列中等待执行 */
			/**
			 *  立即执行FragmentManager中等待的事务
			 */
			fragmentManager.executePendingTransactions();
		}
		// A view that already has a parent cannot be added again, because addView would throw.
		if(fragment.getView().getParent() == null){/** 如果parent view没有添加到container中,则添加它 */
			container.addView(fragment.getView());/** 为ViewPager添加view */
		}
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
		if(onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}
	@Override
	public void onPageSelected(int position) {/** 滑到此页面 */
		// currentPageIndex starts at 0; moving from page 0 to page 2 calls onPause on fragment 0
		// and onResume on fragment 2, then stores 2.
		fragments.get(currentPageIndex).onPause();
		if(fragments.get(position).isAdded()){
			fragments.get(position).onResume();/** 调用切换后Fragment的onResume的方法 */ 
		}
		currentPageIndex = position;
		
		if(onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {/** 滑动状态改变时调用，转发给额外的监听器 */
		if(onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
		}
	}
	/*********************************************
	 * 	ViewPager额外的页面改变监听器
	 *
	 */
    public interface OnExtraPageChangeListener
	{
    	/**
		 * 此方法在页面被选中时调用
		 */
		public void onExtraPageSelected(int position);
		/**
		 * This method will be invoked when the current page is scrolled
		 */
		public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);
		/**
		 * 此方法包含三种状态 SCROLL_STATE_DRAGGING表示正在滑动、SCROLL_STATE_SETTLING表示滑动之后的松手状态、SCROLL_STATE_IDLE
		 */
		public void onExtraPageScrollStateChanged(int state);
	}


}
