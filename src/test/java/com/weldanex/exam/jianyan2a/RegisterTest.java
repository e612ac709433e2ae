package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.adapter.TikuDisplayA1ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.fragment.AFragment;
import com.weldanex.exam.jianyan2a.fragment.CFragment;
import com.weldanex.exam.jianyan2a.fragment.ZhuceFragment;
import com.weldanex.exam.jianyan2a.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The Register tab (ZhuceFragment: A code entry, C contacts) as hosted by MainActivity; the licence stays in force. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends SiteTestBase {

	private MainActivity activity;

	@Before
	public void openRegisterTab() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wrongAndEmptyCodesAreRefusedAndCapsStay() {
		View a = AFragment.mineFragment.getView();
		for (String code : new String[] {"JI-WRONGCODE", ""}) {
			ShadowToast.reset();
			((EditText) a.findViewById(R.id.editText1)).setText(code);
			a.findViewById(R.id.btn_submit).performClick();
			assertEquals(MyString.getStr9(), ShadowToast.getTextOfLatestToast());
		}
		assertFalse(Common.AppIsReged(activity));
		assertFalse(Common.AppIsReged(activity, AppApplication.Pre));
		ArrayList<TimuA1> list = new ArrayList<TimuA1>();
		for (int i = 0; i < AppApplication.UnRegCount + 10; i++) {
			list.add(new TimuA1());
		}
		assertEquals(AppApplication.UnRegCount, new TikuDisplayA1ListViewAdapter(activity, list, list.size()).getCount());
	}

	@Test
	public void copyPutsTheUniqueCodeOnTheClipboard() {
		View a = AFragment.mineFragment.getView();
		a.findViewById(R.id.btn_copy).performClick();
		String code = ((TextView) a.findViewById(R.id.textView_weiyima)).getText().toString();
		assertEquals(Common.getWeiyiCode(activity), code);
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void contactButtonsOpenQqMailAndSms() {
		((ViewPager) ZhuceFragment.mineFragment.getView().findViewById(R.id.myviewpager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View c = CFragment.mineFragment.getView();
		shadowOf(activity.getApplication()).clearNextStartedActivities();
		String[] schemes = {"mqqwpa", "mailto", "smsto"};
		int[] buttons = {R.id.btn_qq, R.id.btn_email, R.id.btn_tel};
		for (int i = 0; i < buttons.length; i++) {
			c.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals(schemes[i], intent.getData().getScheme());
		}
	}
}
