/*
 * Tests the System tab of MainActivity. openSystemTab builds the activity, selects the third
 * bottom-bar button and keeps SysinfoFragment.mineFragment's view, and each test clicks one
 * control on it. The tests cover local backup and restore, a database rebuild, a rebuild that
 * fails and an upgrade check, and look at the files, widgets, toasts or started activities that
 * result. The clicked work completes later, so results are awaited through waitFor conditions
 * before the asserts. Files are compared byte for byte with read, against what SiteStandIn.folder
 * and SiteStandIn.APK hold.
 */
package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.weldanex.exam.jianyan2a.db.DBConfig2;
import com.weldanex.exam.jianyan2a.db.DBConfigBenshenmed;
import com.weldanex.exam.jianyan2a.fragment.SysinfoFragment;
import com.weldanex.exam.jianyan2a.site.SiteStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/** The System tab (SysinfoFragment) as hosted by MainActivity, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest extends SiteTestBase {

	private MainActivity activity;
	private View view;

	@Before
	public void openSystemTab() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
		// Runs the queued main-looper tasks so the fragment transaction started by the click
		// completes and mineFragment has a view to read.
		shadowOf(Looper.getMainLooper()).idle();
		view = SysinfoFragment.mineFragment.getView();
	}

	/**
	 * FileOutputStream truncates an existing file, so f ends up holding exactly the bytes of s in
	 * the platform default charset.
	 */
	private static void write(File f, String s) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(s.getBytes());
		out.close();
	}

	private static byte[] read(File f) throws Exception {
		// A missing file reads as an empty array, so waitFor conditions can poll before the file
		// exists without throwing; a partly written file still compares unequal.
		return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
	}

	@Test
	public void backupThenRestoreLocalData() throws Exception {
		// local is the live database under getDB_PATH; bak is the same file name under
		// get_OLD_DB_PATH, where the backup button is expected to copy it.
		final File local = new File(DBConfig2.getDB_PATH() + "jianyan2a_local.db");
		final File bak = new File(DBConfig2.get_OLD_DB_PATH() + "jianyan2a_local.db");
		final byte[] data = read(local); // as the app created it
		assertTrue(data.length > 0);
		view.findViewById(R.id.btn_bak_localdata).performClick(); // without storage permission it only asks
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// The pause followed by the bak check shows that no backup was written while the
		// permission was missing.
		Thread.sleep(300);
		assertFalse(bak.exists());
		// Once the permission is granted, the same button must copy local to bak byte for byte.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		view.findViewById(R.id.btn_bak_localdata).performClick();
		waitFor(() -> Arrays.equals(data, read(bak)));
		assertTrue(Arrays.equals(data, read(bak)));
		// Overwrites local with the site's product database, so local matches data again only if
		// btn_last_localdata copies the backup back.
		Files.copy(new File(SiteStandIn.folder, "jianyan2a.db").toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
		view.findViewById(R.id.btn_last_localdata).performClick();
		waitFor(() -> Arrays.equals(data, read(local)));
		assertTrue(Arrays.equals(data, read(local)));
	}

	@Test
	public void rebuildDownloadsTheProductDbFromTheSite() throws Exception {
		final File db = new File(DBConfig2.getDB_PATH() + "jianyan2a.db");
		// Content that differs from the site's file, so the byte comparison below passes only if
		// the rebuild replaced it.
		write(db, "old");
		final Button rebuild = (Button) view.findViewById(R.id.btn_rebuild);
		rebuild.performClick();
		// Waits for the button text to begin with 重建完成, which marks the end of the rebuild; only
		// then are the files compared.
		waitFor(() -> rebuild.getText().toString().startsWith("重建完成"));
		assertTrue(Arrays.equals(read(new File(SiteStandIn.folder, "jianyan2a.db")), read(db)));
		// The progress bar must end at the downloaded byte count; a 40960-byte database leaves
		// progress at 40960.
		assertEquals(db.length(), ((ProgressBar) view.findViewById(R.id.pb)).getProgress());
		// The rebuild must also leave DBConfigBenshenmed's database file in place.
		assertTrue(new File(DBConfigBenshenmed.getDB_PATH() + DBConfigBenshenmed.DB_NAME).exists());
	}

	@Test
	public void rebuildWithTheSiteDownToastsTheFailure() throws Exception {
		// Stopped before the click, so the rebuild's download fails.
		SiteStandIn.stop();
		view.findViewById(R.id.btn_rebuild).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast must start with the fully qualified HttpException class name, the form that
		// Throwable.toString() gives.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.lidroid.xutils.exception.HttpException"));
		assertTrue("rebuild can be tried again", view.findViewById(R.id.btn_rebuild).isEnabled());
	}

	@Test
	public void upgradeCheckDownloadsTheNewerApk() throws Exception {
		// Cleared so that the intent read below can only be one started by this check.
		shadowOf(activity.getApplication()).clearNextStartedActivities();
		view.findViewById(R.id.line_ver).performClick();
		// A one-element array lets the lambda store the intent it finds, since a lambda can
		// capture only effectively final locals.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
		// The MIME type of an APK install intent.
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		// The intent's file URI must point at a file that holds exactly SiteStandIn.APK.
		assertTrue(Arrays.equals(SiteStandIn.APK, read(new File(started[0].getData().getPath()))));
	}
}
