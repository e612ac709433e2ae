/*
 * Robolectric tests for the marked-question book. Marks made on TikuActivity's A1 list are read
 * back through MyMarkActivity's four pages, which are backed by LocalTagDb. The helpers waitList,
 * row, rows, showPage, tixingId, loadLastPage and emptyBoxThenScroll come from PracticeTestBase.
 */
package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.fragment.MyMarkA1Fragment;
import com.weldanex.exam.jianyan2a.fragment.MyMarkA2Fragment;
import com.weldanex.exam.jianyan2a.fragment.MyMarkA3Fragment;
import com.weldanex.exam.jianyan2a.fragment.MyMarkA4Fragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA1Fragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA4Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarkBookTest extends PracticeTestBase {

	/** Mark two A1 questions while practising, find both in the marked book, unmark one. */
	@Test
	public void markTwoFindUnmarkOne() throws Exception {
		Robolectric.buildActivity(TikuActivity.class).setup();
		ListView a1 = waitList(TikuDisplayA1Fragment.aFragment);
		row(a1, 0).findViewById(R.id.btn_tag).performClick();
		// Rows 0 and 2 are tagged, so the book must skip row 1.
		row(a1, 2).findViewById(R.id.btn_tag).performClick();
		TimuA1 t0 = (TimuA1) rows(a1).getItem(0), t2 = (TimuA1) rows(a1).getItem(2);

		MyMarkActivity activity = Robolectric.buildActivity(MyMarkActivity.class).setup().get();
		ListView marks = waitList(MyMarkA1Fragment.aFragment);
		assertEquals(2, rows(marks).getCount());
		// Summing the two t_ids checks that both marked questions are present without depending on
		// the order the book lists them.
		assertEquals(t0.getId() + t2.getId(), ((LocalTag) rows(marks).getItem(0)).getT_id() + ((LocalTag) rows(marks).getItem(1)).getT_id());
		// Deleting from the book must update both the visible list and the table, leaving one A1
		// tag.
		row(marks, 0).findViewById(R.id.btn_tag_del).performClick();
		assertEquals(1, rows(marks).getCount());
		assertEquals(1, new LocalTagDb().getSize(activity, tixingId("A1")));
	}

	/** Slips 6 and 12: a fresh database opens every page; A4's copy buttons show their toast instead of throwing. */
	@Test
	public void freshPagesAndA4Copy() throws Exception {
		MyMarkActivity activity = Robolectric.buildActivity(MyMarkActivity.class).setup().get();
		Fragment[] pages = {MyMarkA1Fragment.getInstance(), MyMarkA2Fragment.getInstance(), MyMarkA3Fragment.getInstance(), MyMarkA4Fragment.getInstance()};
		for (int i = 0; i < 4; i++) {
			showPage(activity, i);
			// With no tags stored, each page must still finish loading, ending with an empty list.
			assertEquals(0, rows(waitList(pages[i])).getCount());
		}
		LocalTag tag = new LocalTag();
		tag.setT_id(1);
		tag.setTixing_id(tixingId("A4"));
		new LocalTagDb().Save(activity, tag);
		// Clearing the static fragment reference makes waitList wait for the A4 page built by the
		// new activity, not the one left from the first activity.
		MyMarkA4Fragment.aFragment = null;
		activity = Robolectric.buildActivity(MyMarkActivity.class).setup().get();
		showPage(activity, 3);
		ListView a4 = waitList(MyMarkA4Fragment.aFragment);
		View r = row(a4, 0);
		r.findViewById(R.id.btn_copy).performClick();
		// Toasts are checked only by their prefix, so the rest of their text can change without
		// breaking this test.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.app_name)));
		r.findViewById(R.id.btn_copy_a).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A"));
	}

	/** Load more fetching the last page shows its rows; an emptied position box leaves next, previous and go harmless and the box following the scroll. */
	@Test
	public void loadMoreLastPageAndEmptyPositionBox() throws Exception {
		Robolectric.buildActivity(TikuActivity.class).setup();
		ListView a1 = waitList(TikuDisplayA1Fragment.aFragment);
		row(a1, 0).findViewById(R.id.btn_tag).performClick();
		row(a1, 1).findViewById(R.id.btn_tag).performClick();

		// A page size of 1 with two marks means the second mark arrives only through load more.
		AppApplication.PAGESIZE = 1;
		Robolectric.buildActivity(MyMarkActivity.class).setup();
		ListView marks = loadLastPage(waitList(MyMarkA1Fragment.aFragment));
		assertEquals(3, marks.getCount());
		assertEquals("2", emptyBoxThenScroll(MyMarkA1Fragment.aFragment, marks));
	}
}
