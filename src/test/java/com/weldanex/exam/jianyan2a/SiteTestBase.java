/*
 * Base class for the Robolectric tests. Before each test it deletes the app's database folder,
 * sets the product fields to jianyan2a, drops the cached page singletons and starts SiteStandIn.
 * The static helpers find views by text or type, collect all dialog text, click dialog buttons by
 * label, and poll a condition while idling the main looper, which worker threads post back to.
 */
package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.fragment.*;
import com.weldanex.exam.jianyan2a.site.SiteStandIn;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared set-up of the tests: clean DB folder, product jianyan2a, fresh page singletons, stand-in site. */
public abstract class SiteTestBase {

	@Before
	public void resetAppState() throws Exception {
		// Deleting the database folder makes each test open new database files, so earlier saves,
		// marks and errors are gone.
		delete(new File("/data/data/com.weldanex.exam.jianyan2a/databases/"));
		AppApplication.Pre = "jianyan2a";
		AppApplication.DatabaseNameCurrent = "jianyan2a.db";
		AppApplication.DatabaseNameCurrent2 = "jianyan2a_local.db";
		AppApplication.exam_level = "a";
		AppApplication.FromSiteBenshenmedAppinfo = null;
		// The pages keep themselves in static fields. Without this, a new activity would reuse the
		// fragments from the previous test.
		resetPages();
		SiteStandIn.start();
	}

	/** Drops the page singletons, so the next screen builds its pages anew. */
	static void resetPages() {
		MainActivity.main_instance = null;
		ExamFragment.examFragment = null;
		ZhuceFragment.mineFragment = null;
		SysinfoFragment.mineFragment = null;
		AFragment.mineFragment = null;
		BFragment.mineFragment = null;
		CFragment.mineFragment = null;
		AppsInstalledFragment.mineFragment = null;
		AppsAllFragment.mineFragment = null;
		AppsRegedFragment.mineFragment = null;
		TopSysinfoFragment.mineFragment = null;
	}

	/**
	 * Children are deleted first, because File.delete only removes empty directories. listFiles
	 * returns null for plain files, which ends the recursion.
	 */
	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/** Idles the main looper until the condition holds (worker threads post back to it), up to 10 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 200 tries of 50 ms give about 10 s. A timeout returns silently, so callers must assert
		// the result afterwards.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Depth-first search that returns the first view whose whole text equals the label exactly.
	 */
	static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	static String allText(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString() + "\n";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(allText(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogText() {
		return allText(latestDialog().getWindow().getDecorView());
	}

	/** Clicks the button with this text in the newest dialog. */
	static void clickInDialog(String text) {
		// Only the newest dialog is searched. The assert names the missing label when no view
		// shows it.
		View button = findText(latestDialog().getWindow().getDecorView(), text);
		assertNotNull(text, button);
		button.performClick();
	}
}
