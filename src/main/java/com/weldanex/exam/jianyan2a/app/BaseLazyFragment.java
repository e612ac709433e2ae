/*
 * Base fragment that calls lazyload() from onResume only while its user-visible hint is set, and
 * clears isVisible on pause.
 */
package com.weldanex.exam.jianyan2a.app;

import android.support.v4.app.Fragment;

/**
 * 懒加载的 Fragment：页面成为可见页时才调用 lazyload()。
 * 本程序的 ViewPager 适配器在切换页面时调用 onPause()/onResume()，在这里置 isVisible。
 */
public abstract class BaseLazyFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void onResume() {
		super.onResume();
		// The hint is read on every resume, so lazyload runs again each time.
		isVisible = getUserVisibleHint();
		if (isVisible) {
			lazyload();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isVisible = false;
	}

	protected abstract void lazyload();
}
