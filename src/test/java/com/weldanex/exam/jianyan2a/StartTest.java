/*
 * Drives the app's start under Robolectric. startMain builds the launcher AppsActivity, lets its
 * background work run through settle, and follows the intent it starts into MainActivity. The
 * tests then click the bottom-bar buttons of MainActivity and of the launcher and check the
 * selected pager page and its fragment view. They also click an ExamFragment tile and check the
 * next started activity. Finally they open TikuActivity and check that TikuDisplayA4Fragment is
 * added and fills its list only after its tab is chosen. Fragments are reached through static
 * getInstance singletons, so lastPage clears TikuDisplayA4Fragment.aFragment before every test.
 */
package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.fragment.AppsAllFragment;
import com.weldanex.exam.jianyan2a.fragment.AppsInstalledFragment;
import com.weldanex.exam.jianyan2a.fragment.AppsRegedFragment;
import com.weldanex.exam.jianyan2a.fragment.ExamFragment;
import com.weldanex.exam.jianyan2a.fragment.SysinfoFragment;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA4Fragment;
import com.weldanex.exam.jianyan2a.fragment.TopSysinfoFragment;
import com.weldanex.exam.jianyan2a.fragment.ZhuceFragment;
import com.weldanex.exam.jianyan2a.widget.MyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: launcher → MainActivity with its three tabs; a tile opening its screen; lazy loading.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends SiteTestBase {

	/**
	 * Runs before each test so that no TikuDisplayA4Fragment held in the static field from an
	 * earlier test reaches aPageLoadsWhenItBecomesVisible, which expects that page not yet added.
	 */
	@Before
	public void lastPage() {
		TikuDisplayA4Fragment.aFragment = null;
	}

	/** Runs the main looper until the worker threads the screens start have posted their work. */
	static void settle(long ms) throws InterruptedException {
		// Each round alternates a real 100 ms sleep, which lets worker threads progress, with
		// idling the main looper by the same 100 ms so their posted callbacks run. ms is rounded
		// up to whole rounds: settle(250) runs t = 0, 100 and 200, three rounds. An ms of zero or
		// less runs none.
		for (long t = 0; t < ms; t += 100) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Kept from startMain so the first test can also click the launcher's own bottom bar.
	 */
	private AppsActivity launcher;

	private MainActivity startMain() throws InterruptedException {
		// Reset first, so the assertion that Pre equals "jianyan2a" proves the launcher set it
		// during this start.
		AppApplication.Pre = "";
		launcher = Robolectric.buildActivity(AppsActivity.class).setup().get();
		settle(300);
		// Reads the intent the launcher recorded when it started the next screen; this is null if
		// nothing was started within the 300 ms settle.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertNotNull("the launcher opens the product", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("jianyan2a", AppApplication.Pre);
		// Building MainActivity from the launcher's own intent gives it whatever extras the
		// launcher put there.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	@Test
	public void launcherOpensMainActivityWithItsThreeTabs() throws InterruptedException {
		MainActivity main = startMain();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.bottom_bar);
		MyViewPager pager = (MyViewPager) main.findViewById(R.id.fragment_viwepager);
		// Listed in bar order: the loop relies on radio button i selecting pager page i and
		// showing pages[i].
		Fragment[] pages = {ExamFragment.getInstance(), ZhuceFragment.getInstance(), SysinfoFragment.getInstance()};
		for (int i = 0; i < 3; i++) {
			bar.getChildAt(i).performClick();
			settle(100);
			assertEquals(i, pager.getCurrentItem());
			assertTrue(pages[i].isAdded());
			// getView() would be null, and this line would throw, if the page had been attached
			// without creating its view.
			assertNotNull(pages[i].getView().findViewById(R.id.titlebar));
		}
		// the launcher's own four pages
		bar = (RadioGroup) launcher.findViewById(R.id.bottom_bar);
		pager = (MyViewPager) launcher.findViewById(R.id.fragment_viwepager);
		Fragment[] products = {AppsInstalledFragment.getInstance(), AppsAllFragment.getInstance(),
				AppsRegedFragment.getInstance(), TopSysinfoFragment.getInstance()};
		// Unlike the first loop, isAdded is not asserted here; a page without a view fails through
		// the exception from getView().findViewById.
		for (int i = 0; i < 4; i++) {
			bar.getChildAt(i).performClick();
			settle(100);
			assertEquals(i, pager.getCurrentItem());
			assertNotNull(products[i].getView().findViewById(R.id.titlebar));
		}
	}

	@Test
	public void aTileOpensItsScreen() throws InterruptedException {
		MainActivity main = startMain();
		// The tile is taken from ExamFragment's view right after startMain, without clicking its
		// tab first, so that page must already have a view.
		View tile = ExamFragment.getInstance().getView().findViewById(R.id.note_layout);
		// Drops the starts recorded during MainActivity's own setup, so the read below sees only
		// what the tile click opens.
		shadowOf(main).clearNextStartedActivities();
		tile.performClick();
		// Gives 500 ms for any work the click starts to post before the started intent is read.
		settle(500);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MyNoteActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aPageLoadsWhenItBecomesVisible() throws InterruptedException {
		// Built directly, without the launcher; button index 3 of its bottom bar selects the page
		// holding TikuDisplayA4Fragment.
		TikuActivity tiku = Robolectric.buildActivity(TikuActivity.class).setup().get();
		settle(300);
		assertFalse("the last page waits until it is shown", TikuDisplayA4Fragment.getInstance().isAdded());
		((RadioGroup) tiku.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
		// Far longer than the other settles, giving the page time to load its rows before the list
		// is inspected.
		settle(2500);
		ListView list = (ListView) TikuDisplayA4Fragment.getInstance().getView().findViewById(R.id.listview4);
		assertNotNull(list.getAdapter());
		// A count above zero shows that rows were loaded, not only that an empty adapter was set.
		assertTrue(list.getAdapter().getCount() > 0);
	}
}
