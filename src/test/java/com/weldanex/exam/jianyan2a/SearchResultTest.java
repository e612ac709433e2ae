/*
 * Tests SearchResultActivity for a search key passed as the "txtkey" extra. collectPage reads one
 * page of results, checks that each question's text from TimuDb contains the key, and fails on any
 * repeat. One test compares an unpaged search with a search capped by AppConfig.MaxSearchN at 3,
 * and the other checks that a key with no hits shows the empty view.
 */
package com.weldanex.exam.jianyan2a;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.TimuDb;
import com.weldanex.exam.jianyan2a.entities.TreetikuTimu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest extends SiteTestBase {
	/**
	 * MaxSearchN is static. Its value is saved here and restored after each test, so the cap of 3
	 * does not reach other tests.
	 */
	private final int maxSearchN = AppConfig.MaxSearchN;


	@After
	public void tearDown() {
		AppConfig.MaxSearchN = maxSearchN;
	}

	private SearchResultActivity search(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("txtkey", key);
		return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
	}

	/** 收集一页的题目，并检查每道都含关键词 */
	private int collectPage(SearchResultActivity activity, String key, Set<String> seen) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview1)).getAdapter();
		int n = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// The list can also hold a "下一页" row, which is not a question and is left out of the
			// count.
			if (!(adapter.getItem(i) instanceof TreetikuTimu))
				continue; // “下一页”
			TreetikuTimu timu = (TreetikuTimu) adapter.getItem(i);
			assertTrue(new TimuDb().getTimu(activity, timu.getTixing_tag(), timu.getT_id()).contains(key));
			// seen is shared across pages, so a question shown on both the first and the next page
			// fails here.
			assertTrue(seen.add(timu.getTixing_tag() + timu.getT_id()));
			n++;
		}
		return n;
	}

	@Test
	public void keyHeldBySomeQuestionsListsThemPageByPage() {
		Set<String> all = new HashSet<String>();
		int total = collectPage(search("血"), "血", all);
		assertTrue(total > 3);

		AppConfig.MaxSearchN = 3;
		SearchResultActivity activity = search("血");
		Set<String> paged = new HashSet<String>();
		assertEquals(3, collectPage(activity, "血", paged));
		ListView listView = (ListView) activity.findViewById(R.id.listview1);
		// The last row is the "下一页" row. Clicking it reloads the same list, which collectPage then
		// reads again.
		listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView).performClick();
		assertTrue(collectPage(activity, "血", paged) > 0);
		// Every question from the capped pages must also be in the unpaged search, so paging adds
		// no results of its own.
		assertTrue(all.containsAll(paged));
		assertEquals(View.GONE, activity.findViewById(R.id.textview_empty).getVisibility());
	}

	@Test
	public void keyHeldByNoQuestionShowsEmpty() {
		SearchResultActivity activity = search("量子纠缠");
		assertEquals(0, collectPage(activity, "量子纠缠", new HashSet<String>()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_empty).getVisibility());
	}
}
