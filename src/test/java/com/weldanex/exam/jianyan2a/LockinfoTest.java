package com.weldanex.exam.jianyan2a;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LockinfoTest extends SiteTestBase {


	@Test
	public void lockNoticeShowsAndCopiesTheCode() {
		LockinfoActivity activity = Robolectric.buildActivity(LockinfoActivity.class).setup().get();
		String code = Common.getWeiyiCode(activity);
		assertFalse(code.isEmpty());
		assertFalse(((TextView) activity.findViewById(R.id.textview_lockinfo)).getText().toString().isEmpty());
		assertEquals(code, ((TextView) activity.findViewById(R.id.textView_weiyima)).getText().toString());
		activity.findViewById(R.id.btn_copy).performClick();
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
