/*
 * Checks that RandomPagerActivity draws AppConfig.MaxRandN questions on each start and that a new
 * start can give a different set. draw() builds the screen and records each row as tixing tag plus
 * t_id. It then answers row 0 and checks that the rebound row shows √ or ×.
 */
package com.weldanex.exam.jianyan2a;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.entities.TreetikuTimu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RandomPracticeTest extends SiteTestBase {


	private List<String> draw() {
		RandomPagerActivity activity = Robolectric.buildActivity(RandomPagerActivity.class).setup().get();
		ListView listView = (ListView) activity.findViewById(R.id.listview1);
		ListAdapter adapter = listView.getAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			TreetikuTimu timu = (TreetikuTimu) adapter.getItem(i);
			ids.add(timu.getTixing_tag() + timu.getT_id());
		}
		// 每道题都能作答并得到对错提示
		View row = adapter.getView(0, null, listView);
		// A4 rows are multiple choice with checkboxes, and the other question types use radio
		// buttons.
		if (((TreetikuTimu) adapter.getItem(0)).getTixing_tag().equals("A4"))
			row.findViewById(R.id.check1).performClick();
		else
			row.findViewById(R.id.radio1).performClick();
		String check = ((TextView) adapter.getView(0, null, listView).findViewById(R.id.text_check_info)).getText().toString();
		assertTrue(check, check.contains("√") || check.contains("×"));
		return ids;
	}

	@Test
	public void eachStartDrawsAnew() {
		List<String> first = draw();
		assertEquals(AppConfig.MaxRandN, first.size());
		boolean differs = false;
		// Up to five more draws are tried, so one chance repeat of the first set does not fail the
		// test. The first differing draw ends the loop.
		for (int i = 0; i < 5 && !differs; i++) {
			List<String> next = draw();
			assertEquals(AppConfig.MaxRandN, next.size());
			differs = !next.equals(first);
		}
		assertTrue(differs);
	}
}
