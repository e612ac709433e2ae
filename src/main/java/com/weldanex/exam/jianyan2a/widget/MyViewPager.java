/*
 * ViewPager subclass that adds no behaviour. Both constructors pass straight to the parent, so it
 * can be created in code or from XML.
 */
package com.weldanex.exam.jianyan2a.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 错题/收藏页面的 ViewPager。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
