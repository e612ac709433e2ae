package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.*;
import com.weldanex.exam.jianyan2a.fragment.*;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Shared set-up of the practice, error-book, marked-book and notes tests: clean DBs, product jianyan2a, fresh page singletons. */
public abstract class PracticeTestBase extends SiteTestBase {
	static final int[] RADIOS = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5};
	static final int[] CHECKS = {R.id.check1, R.id.check2, R.id.check3, R.id.check4, R.id.check5};

	@Before
	public void resetPracticeState() {
		AppApplication.topic_id_str = "";
		TikuDisplayA1Fragment.aFragment = null;
		TikuDisplayA2Fragment.aFragment = null;
		TikuDisplayA3Fragment.aFragment = null;
		TikuDisplayA4Fragment.aFragment = null;
		MyErrorA1Fragment.aFragment = null;
		MyErrorA2Fragment.aFragment = null;
		MyErrorA3Fragment.aFragment = null;
		MyErrorA4Fragment.aFragment = null;
		MyMarkA1Fragment.aFragment = null;
		MyMarkA2Fragment.aFragment = null;
		MyMarkA3Fragment.aFragment = null;
		MyMarkA4Fragment.aFragment = null;
		AppApplication.A1_listview_items = new ArrayList<A1ListViewItem>();
		AppApplication.A4_listview_items = new ArrayList<A4ListViewItem>();
	}

	/** Restores the cap and page size; lets the pages' loader threads (1.5 s sleep) end, so none posts into the next test's static handlers. */
	@After
	public void restoreCap() throws InterruptedException {
		AppApplication.UnRegCount = 50;
		AppApplication.PAGESIZE = 10000;
		Thread.sleep(1700);
	}


	/** Waits until the page's list has its adapter (the loader thread sleeps 1.5 s first). */
	static ListView waitList(final Fragment page) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.getView() != null && find(page.getView(), ListView.class).getAdapter() != null;
			}
		});
		ListView list = find(page.getView(), ListView.class);
		assertNotNull("list not loaded", list.getAdapter());
		return list;
	}

	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Binds row pos the way the list does. */
	static View row(ListView list, int pos) {
		return rows(list).getView(pos, null, list);
	}

	static String checkInfo(ListView list, int pos) {
		return ((TextView) row(list, pos).findViewById(R.id.text_check_info)).getText().toString();
	}

	/** Shows page index (bottom bar tag) of a four-page screen. */
	static void showPage(android.app.Activity activity, int index) {
		RadioGroup bar = (RadioGroup) activity.findViewById(R.id.bottom_bar);
		((RadioButton) bar.getChildAt(index)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses 提交 on the page, confirms, and waits for the score dialog; returns its text. */
	static String submit(Fragment page) throws Exception {
		page.getView().findViewById(R.id.btn_submit).performClick();
		clickInDialog("提交");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("本次得分");
			}
		});
		return dialogText();
	}

	/** Taps 加载更多 and waits until the last page is in: returns the list. */
	static ListView loadLastPage(final ListView list) throws Exception {
		list.findViewById(R.id.textview_loadmore).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.findViewById(R.id.textview_loaddown).getVisibility() == View.VISIBLE;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Taps the position box (which detaches the scroll listener), empties it, presses next, previous and go, then scrolls to row 2: returns what the box shows. */
	static String emptyBoxThenScroll(Fragment page, ListView list) {
		View v = page.getView();
		EditText box = (EditText) v.findViewById(R.id.text_position);
		box.performClick();
		box.setText("");
		v.findViewById(R.id.btn_next).performClick();
		v.findViewById(R.id.btn_pre).performClick();
		v.findViewById(R.id.btn_go).performClick();
		list.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		return box.getText().toString();
	}

	static int tixingId(String tag) {
		return new TixingDb().getTixingId(RuntimeEnvironment.getApplication(), tag);
	}
}
