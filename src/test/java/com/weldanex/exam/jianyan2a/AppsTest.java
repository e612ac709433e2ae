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
import com.weldanex.exam.jianyan2a.utils.ObjectWR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's 全部产品 page (AppsAllFragment in AppsActivity): reload from the stand-in site, switch product. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest extends SiteTestBase {

	private AppsActivity activity;
	private View view;

	@Before
	public void openAllProductsPage() {
		activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
		((RadioGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		view = AppsAllFragment.mineFragment.getView();
		// empty site list on start: the reload button shows; reload fills the list from the stand-in
		view.findViewById(R.id.btn_reload_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reloadFillsTheProductListFromTheSite() {
		assertEquals("jianyan2a", AppApplication.FromSiteBenshenmedAppinfo.get(0).getAppcode());
		assertEquals(1, ((ListView) view.findViewById(R.id.listview_appsall)).getAdapter().getCount());
		assertEquals(View.GONE, view.findViewById(R.id.btn_reload_all).getVisibility());
	}

	@Test
	public void tappingAProductMakesItCurrentAndOpensMain() {
		AppApplication.Pre = "other";
		shadowOf(activity.getApplication()).clearNextStartedActivities();
		ListView list = (ListView) view.findViewById(R.id.listview_appsall);
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("jianyan2a", ObjectWR.read(activity, "benshenmedall_curr_app"));
		assertEquals("jianyan2a", AppApplication.Pre);
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}
}
