/*
 * Robolectric test that stores a lock row carrying this device's code from Common.getWeiyiCode. It
 * then checks that MainActivity starts LockinfoActivity, that two Exam tiles start nothing, and
 * that the notice displays the code and copies it.
 */
package com.weldanex.exam.jianyan2a;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.db.LockinfoDb;
import com.weldanex.exam.jianyan2a.entities.Lockinfo;
import com.weldanex.exam.jianyan2a.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockinfoTest extends SiteTestBase {

	/** A lock row holding this device's code: the Exam tab opens the notice and its tiles start nothing. */
	@Test
	public void lockedDeviceGetsTheNoticeAndNoTiles() {
		Context context = RuntimeEnvironment.getApplication();
		String code = Common.getWeiyiCode(context);
		Lockinfo lockinfo = new Lockinfo();
		lockinfo.setWeiyicode(code);
		// The row is stored before MainActivity is built, so the check it makes on start finds it.
		new LockinfoDb().Add(context, lockinfo);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling the main looper runs posted work, after which the LockinfoActivity intent is
		// waiting in the queue.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity shadow = shadowOf(main);
		// Taking the intent removes it from the queue, so the null check after the tile clicks
		// sees only what those clicks started.
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(LockinfoActivity.class.getName(), intent.getComponent().getClassName());
		main.findViewById(R.id.tiku_layout).performClick();
		main.findViewById(R.id.zhenti_layout).performClick();
		assertNull(shadow.getNextStartedActivity());

		// Built with the same intent MainActivity sent, so whatever that intent carries reaches
		// the notice.
		LockinfoActivity notice = Robolectric.buildActivity(LockinfoActivity.class, intent).setup().get();
		assertFalse(((TextView) notice.findViewById(R.id.textview_lockinfo)).getText().toString().isEmpty());
		assertEquals(code, ((TextView) notice.findViewById(R.id.textView_weiyima)).getText().toString());
		notice.findViewById(R.id.btn_copy).performClick();
		ClipboardManager cm = (ClipboardManager) notice.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button must put the code as the first item of the clipboard's primary clip.
		assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
