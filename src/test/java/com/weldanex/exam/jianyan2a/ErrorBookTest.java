package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.fragment.MyErrorA1Fragment;
import com.weldanex.exam.jianyan2a.fragment.MyErrorA2Fragment;
import com.weldanex.exam.jianyan2a.fragment.MyErrorA3Fragment;
import com.weldanex.exam.jianyan2a.fragment.MyErrorA4Fragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA1Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorBookTest extends PracticeTestBase {

	/** Answer A1 row 0 wrong and row 1 right, submit: only row 0 is in the error book, and the list ends there (slip 5's count). */
	@Test
	public void wrongAnswersAppear() throws Exception {
		Robolectric.buildActivity(TikuActivity.class).setup();
		ListView a1 = waitList(TikuDisplayA1Fragment.aFragment);
		TimuA1 t0 = (TimuA1) rows(a1).getItem(0), t1 = (TimuA1) rows(a1).getItem(1);
		row(a1, 0).findViewById(RADIOS[t0.getBiaozhunxuanxiang() % 5]).performClick();
		row(a1, 1).findViewById(RADIOS[t1.getBiaozhunxuanxiang() - 1]).performClick();
		submit(TikuDisplayA1Fragment.aFragment);

		Robolectric.buildActivity(MyErrorActivity.class).setup();
		ListView errors = waitList(MyErrorA1Fragment.aFragment);
		assertEquals(1, rows(errors).getCount());
		assertEquals(t0.getId(), ((LocalUserTest) rows(errors).getItem(0)).getT_id());
		assertEquals(View.VISIBLE, errors.findViewById(R.id.textview_loaddown).getVisibility());
		assertEquals(View.GONE, errors.findViewById(R.id.textview_loadmore).getVisibility());
	}

	/** Slip 6: with a fresh local database every page of the error book loads an empty list instead of crashing its loader. */
	@Test
	public void freshDatabaseOpensEveryPage() throws Exception {
		MyErrorActivity activity = Robolectric.buildActivity(MyErrorActivity.class).setup().get();
		Fragment[] pages = {MyErrorA1Fragment.getInstance(), MyErrorA2Fragment.getInstance(), MyErrorA3Fragment.getInstance(), MyErrorA4Fragment.getInstance()};
		for (int i = 0; i < 4; i++) {
			showPage(activity, i);
			ListView list = waitList(pages[i]);
			assertEquals(0, rows(list).getCount());
			assertTrue(list.findViewById(R.id.textview_loaddown).getVisibility() == View.VISIBLE);
		}
	}

	/** Load more fetching the last page shows its rows; go with an empty position box leaves the box following the scroll. */
	@Test
	public void loadMoreLastPageAndEmptyGo() throws Exception {
		Robolectric.buildActivity(TikuActivity.class).setup();
		ListView a1 = waitList(TikuDisplayA1Fragment.aFragment);
		for (int i = 0; i < 2; i++)
			row(a1, i).findViewById(RADIOS[((TimuA1) rows(a1).getItem(i)).getBiaozhunxuanxiang() % 5]).performClick();
		submit(TikuDisplayA1Fragment.aFragment);

		AppApplication.PAGESIZE = 1;
		Robolectric.buildActivity(MyErrorActivity.class).setup();
		ListView errors = loadLastPage(waitList(MyErrorA1Fragment.aFragment));
		assertEquals(3, errors.getCount());
		assertEquals("2", emptyBoxThenScroll(MyErrorA1Fragment.aFragment, errors));
	}
}
