package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.entities.A1ListViewItem;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.entities.TimuA4;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA1Fragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA2Fragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA3Fragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA4Fragment;
import com.weldanex.exam.jianyan2a.utils.HisSharedPre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest extends PracticeTestBase {

	private LocalUserTest record(Context ctx, String tag, int t_id) {
		LocalUserTestDb db = new LocalUserTestDb();
		int id = db.getLocalUserTestId(ctx, tixingId(tag), t_id);
		return id == -1 ? null : db.getLocalUserTest(ctx, id);
	}

	/** A1 and A4: answer one right and one wrong, see the row check, submit, read the score and the saved statistics. */
	@Test
	public void practiceAndSubmit() throws Exception {
		TikuActivity activity = Robolectric.buildActivity(TikuActivity.class).setup().get();
		ListView a1 = waitList(TikuDisplayA1Fragment.aFragment);
		assertEquals(5, rows(a1).getCount());
		TimuA1 t0 = (TimuA1) rows(a1).getItem(0), t1 = (TimuA1) rows(a1).getItem(1);
		row(a1, 0).findViewById(RADIOS[t0.getBiaozhunxuanxiang() - 1]).performClick();
		row(a1, 1).findViewById(RADIOS[t1.getBiaozhunxuanxiang() % 5]).performClick();
		assertTrue(checkInfo(a1, 0).contains("正确"));
		assertTrue(checkInfo(a1, 1).contains("错误"));
		String score = submit(TikuDisplayA1Fragment.aFragment);
		assertTrue(score, score.contains("完成题目 2 题") && score.contains("作对题目 1 题") && score.contains("50 分"));
		assertEquals(1, record(activity, "A1", t0.getId()).getRight_count());
		assertEquals(1, record(activity, "A1", t1.getId()).getError_count());

		// A4: the standard answer of row 0 ticked in another order (C, A, E) is right on the row and on submit
		showPage(activity, 3);
		ListView a4 = waitList(TikuDisplayA4Fragment.aFragment);
		TimuA4 m0 = (TimuA4) rows(a4).getItem(0), m1 = (TimuA4) rows(a4).getItem(1);
		assertEquals("1,3,5,", m0.getBiaozhunxuanxiang());
		View r0 = row(a4, 0);
		r0.findViewById(R.id.check3).performClick();
		r0.findViewById(R.id.check1).performClick();
		r0.findViewById(R.id.check5).performClick();
		row(a4, 1).findViewById(R.id.check5).performClick();
		assertTrue(checkInfo(a4, 0).contains("正确"));
		assertTrue(checkInfo(a4, 1).contains("错误"));
		score = submit(TikuDisplayA4Fragment.aFragment);
		assertTrue(score, score.contains("完成题目 2 题") && score.contains("作对题目 1 题"));
		assertEquals(1, record(activity, "A4", m0.getId()).getRight_count());
		assertEquals(1, record(activity, "A4", m1.getId()).getError_count());
	}

	/** Unregistered: at most UnRegCount rows, the all-loaded footer at the list end, and no load-more, also after a submit. */
	@Test
	public void unregisteredCap() throws Exception {
		AppApplication.UnRegCount = 2;
		Robolectric.buildActivity(TikuActivity.class).setup();
		ListView a1 = waitList(TikuDisplayA1Fragment.aFragment);
		assertEquals(2, rows(a1).getCount());
		TextView loaddown = (TextView) a1.findViewById(R.id.textview_loaddown);
		assertEquals(View.VISIBLE, loaddown.getVisibility());
		assertEquals(View.GONE, a1.findViewById(R.id.textview_loadmore).getVisibility());
		row(a1, 0).findViewById(R.id.radio1).performClick();
		submit(TikuDisplayA1Fragment.aFragment);
		assertEquals(View.GONE, a1.findViewById(R.id.textview_loadmore).getVisibility());
		assertEquals(View.VISIBLE, loaddown.getVisibility());
	}

	/** Slips 1, 2: each page works whichever is opened first with the initial empty topic, and the saved position is read under the key it is written to. */
	@Test
	public void pagesOpenFirstWithEmptyTopic() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		new HisSharedPre(host).Write(AppApplication.Pre + "-1A1", "A1", 3);
		android.support.v4.app.Fragment[] pages = {TikuDisplayA2Fragment.getInstance(), TikuDisplayA3Fragment.getInstance(), TikuDisplayA4Fragment.getInstance(), TikuDisplayA1Fragment.getInstance()};
		for (android.support.v4.app.Fragment page : pages) {
			AppApplication.topic_id_str = "";
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
			assertEquals(5, rows(waitList(page)).getCount());
			assertEquals("-1", AppApplication.topic_id_str);
		}
		Field last_pos = TikuDisplayA1Fragment.class.getDeclaredField("last_pos");
		last_pos.setAccessible(true);
		assertEquals(3, last_pos.getInt(TikuDisplayA1Fragment.aFragment));
	}

	/** Slips 7, 8: submit before the list is bound uses no stale answers; an empty submit scores 0, and a re-submit does not count again. */
	@Test
	public void emptyAndRepeatedSubmit() throws Exception {
		A1ListViewItem stale = new A1ListViewItem();
		stale.setT_id(1);
		stale.setXuanxiang(1);
		AppApplication.A1_listview_items.add(stale);
		TikuActivity activity = Robolectric.buildActivity(TikuActivity.class).setup().get();
		String score = submit(TikuDisplayA1Fragment.aFragment);
		assertTrue(score, score.contains("完成题目 0 题"));
		assertEquals(null, record(activity, "A1", 1));

		ListView a1 = waitList(TikuDisplayA1Fragment.aFragment);
		TimuA1 t0 = (TimuA1) rows(a1).getItem(0);
		row(a1, 0).findViewById(RADIOS[t0.getBiaozhunxuanxiang() % 5]).performClick();
		assertTrue(submit(TikuDisplayA1Fragment.aFragment).contains("完成题目 1 题"));
		score = submit(TikuDisplayA1Fragment.aFragment);
		assertTrue(score, score.contains("完成题目 0 题") && score.contains("得分为： 0 分"));
		assertEquals(1, record(activity, "A1", t0.getId()).getError_count());
	}

	/** Slip 11: next, previous and go with an empty position box do nothing instead of crashing; after go, scrolling still updates the box (A1-A4). */
	@Test
	public void emptyPositionBox() throws Exception {
		TikuActivity activity = Robolectric.buildActivity(TikuActivity.class).setup().get();
		android.support.v4.app.Fragment[] pages = {TikuDisplayA1Fragment.aFragment, TikuDisplayA2Fragment.aFragment, TikuDisplayA3Fragment.aFragment, TikuDisplayA4Fragment.aFragment};
		for (int i = 0; i < 4; i++) {
			showPage(activity, i);
			assertEquals("2", emptyBoxThenScroll(pages[i], waitList(pages[i])));
			assertFalse(activity.isFinishing());
		}
	}
}
