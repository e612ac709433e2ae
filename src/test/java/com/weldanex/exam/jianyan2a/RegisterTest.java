/*
 * Tests the register tab as MainActivity hosts it. Before each test, a fresh MainActivity opens
 * the tab through the bottom bar. The tests cover refusing a wrong code on the A page, copying the
 * unique code, the contact buttons on the C page, and the B page price, which is read from the
 * current product's row in benshenmed.db.
 */
package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.db.DBConfigBenshenmed;
import com.weldanex.exam.jianyan2a.fragment.AFragment;
import com.weldanex.exam.jianyan2a.fragment.BFragment;
import com.weldanex.exam.jianyan2a.fragment.CFragment;
import com.weldanex.exam.jianyan2a.fragment.ZhuceFragment;
import com.weldanex.exam.jianyan2a.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
	public void wrongCodeIsRefused() {
		View a = AFragment.mineFragment.getView();
		((EditText) a.findViewById(R.id.editText1)).setText("JI-WRONGCODE");
		a.findViewById(R.id.btn_submit).performClick();
		// A wrong code must show the MyString.getStr9() toast and leave both registration checks
		// false, including the one keyed by AppApplication.Pre.
		assertEquals(MyString.getStr9(), ShadowToast.getTextOfLatestToast());
		assertFalse(Common.AppIsReged(activity));
		assertFalse(Common.AppIsReged(activity, AppApplication.Pre));
	}

	@Test
	public void copyPutsTheUniqueCodeOnTheClipboard() {
		View a = AFragment.mineFragment.getView();
		a.findViewById(R.id.btn_copy).performClick();
		String code = ((TextView) a.findViewById(R.id.textView_weiyima)).getText().toString();
		// The shown code must equal Common.getWeiyiCode, and the copy button must put that same
		// text on the clipboard.
		assertEquals(Common.getWeiyiCode(activity), code);
		assertEquals(code, clipboard());
	}

	@Test
	public void contactButtonsCarryTheShownContacts() {
		((ViewPager) ZhuceFragment.mineFragment.getView().findViewById(R.id.myviewpager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View c = CFragment.mineFragment.getView();
		// Earlier starts are cleared, so each getNextStartedActivity below belongs to the button
		// just tapped.
		shadowOf(activity.getApplication()).clearNextStartedActivities();
		String[] uris = {"mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.zhuce_qq, "mailto:service@example.com", "smsto:13800000000"};
		int[] buttons = {R.id.btn_qq, R.id.btn_email, R.id.btn_tel};
		for (int i = 0; i < buttons.length; i++) {
			c.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
			assertEquals(uris[i], intent.getData().toString());
		}
		// With checkActivities on, Robolectric throws when no activity resolves an intent. Tapping
		// all three buttons again must therefore not crash the test.
		shadowOf(activity.getApplication()).checkActivities(true); // now no app handles them: each tap is ignored
		for (int button : buttons) c.findViewById(button).performClick();
		c.findViewById(R.id.btn_weixin_copy).performClick();
		assertEquals(AppConfig.zhuce_weixin, clipboard());
		c.findViewById(R.id.btn_weixin_reg_copy).performClick();
		assertEquals("examhubreg", clipboard());
	}

	/** The 购买 page shows the current product's price from its row in benshenmed.db. */
	@Test
	public void priceFollowsTheCurrentProductsRow() {
		assertTrue(priceText(), priceText().contains("注册费用：30元"));
		// The price is changed straight in the database row for AppApplication.Pre. resetPages
		// then drops the cached fragments, so reopening the tab rebuilds BFragment, and it reads
		// the new price.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBConfigBenshenmed.getDB_PATH() + DBConfigBenshenmed.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE tb_appinfo SET price = ? WHERE appcode = ?", new Object[] {"45", AppApplication.Pre});
		db.close();
		resetPages();
		openRegisterTab();
		assertTrue(priceText(), priceText().contains("注册费用：45元"));
	}

	private static String priceText() {
		return ((TextView) BFragment.mineFragment.getView().findViewById(R.id.textview_price_txt)).getText().toString();
	}

	private String clipboard() {
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the first item of the primary clip is read, which is where the copy buttons put
		// their text.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}
}
