/*
 * Robolectric tests that drive AppsActivity to its second bottom-bar tab and check the product
 * list AppsAllFragment builds from AppApplication.FromSiteBenshenmedAppinfo. They cover a
 * successful first load, a first load while the site is stopped followed by a reload, and tapping
 * a product to make it current and start MainActivity.
 */
package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.fragment.AppsAllFragment;
import com.weldanex.exam.jianyan2a.site.SiteStandIn;
import com.weldanex.exam.jianyan2a.utils.ObjectWR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The launcher's 全部产品 page (AppsAllFragment in AppsActivity): the site's products on start, reload, switch product. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest extends SiteTestBase {

	/**
	 * Kept as a field so the last test can reach the application's queue of started activities.
	 */
	private AppsActivity activity;

	/**
	 * Sets up the activity, clicks the second bottom-bar child, and idles the main looper so the
	 * fragment switch and any posted work finish before the view is read from the static
	 * AppsAllFragment.mineFragment.
	 */
	private View openAllProductsPage() {
		activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
		((RadioGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return AppsAllFragment.mineFragment.getView();
	}

	@Test
	public void startWithTheSiteUpListsItsProducts() {
		View view = openAllProductsPage();
		assertEquals("jianyan2a", AppApplication.FromSiteBenshenmedAppinfo.get(0).getAppcode());
		assertEquals(1, ((ListView) view.findViewById(R.id.listview_appsall)).getAdapter().getCount());
		assertEquals(View.GONE, view.findViewById(R.id.btn_reload_all).getVisibility());
	}

	@Test
	public void startWithTheSiteDownShowsReloadWhichLoadsOnceItIsUp() throws Exception {
		// Stopping the site before setup makes the first fetch fail, which leaves the product
		// field null and the reload button visible.
		SiteStandIn.stop();
		View view = openAllProductsPage();
		assertNull(AppApplication.FromSiteBenshenmedAppinfo);
		assertEquals(View.VISIBLE, view.findViewById(R.id.btn_reload_all).getVisibility());
		SiteStandIn.start();
		final ListView list = (ListView) view.findViewById(R.id.listview_appsall);
		view.findViewById(R.id.btn_reload_all).performClick();
		// Right after the click the adapter is still null, which shows the reload fetch completes
		// later. The test then waits for the adapter to appear.
		assertNull("the tap waited for the fetch", list.getAdapter());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, view.findViewById(R.id.btn_reload_all).getVisibility());
	}

	@Test
	public void tappingAProductMakesItCurrentAndOpensMain() {
		ListView list = (ListView) openAllProductsPage().findViewById(R.id.listview_appsall);
		// Setting Pre to a different value first proves it is the tap that writes the product code
		// back.
		AppApplication.Pre = "other";
		// Clearing the queue ensures the next started activity is the one the tap launched, not
		// one from setup.
		shadowOf(activity.getApplication()).clearNextStartedActivities();
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("jianyan2a", ObjectWR.read(activity, "benshenmedall_curr_app"));
		assertEquals("jianyan2a", AppApplication.Pre);
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}
}
