package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.lidroid.xutils.DbUtils;
import com.weldanex.exam.jianyan2a.db.DBBase;
import com.weldanex.exam.jianyan2a.db.Local3MonipagerErrorDb;
import com.weldanex.exam.jianyan2a.db.Local3MonipagerTagDb;
import com.weldanex.exam.jianyan2a.db.Local3ZhentipagerErrorDb;
import com.weldanex.exam.jianyan2a.db.Local3ZhentipagerTagDb;
import com.weldanex.exam.jianyan2a.entities.Local3MonipagerTag;
import com.weldanex.exam.jianyan2a.entities.Local3ZhentipagerTag;
import com.weldanex.exam.jianyan2a.entities.MoniPager;
import com.weldanex.exam.jianyan2a.entities.ZhentiPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 历年真题、模拟试卷：列表、答题卡、得分、生成错题、错题本和标记本。
 */
@RunWith(RobolectricTestRunner.class)
public class PapersTest {
	private Context context;

	@Before
	public void setUp() {
		AppApplication.Pre = "jianyan2a";
		AppApplication.DatabaseNameCurrent = "jianyan2a.db";
		AppApplication.DatabaseNameCurrent2 = "jianyan2a_local.db";
		AppApplication.ZhentiPagerXuanxiangArr.clear();
		AppApplication.MoniPagerXuanxiangArr.clear();
		SiteTestBase.delete(new File("/data/data/com.weldanex.exam.jianyan2a/databases/"));
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void zhentiListOpensPaper() throws Exception {
		Activity list = Robolectric.buildActivity(ZhentiActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listview1);
		assertEquals(2, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(1, null, listView);
		row.findViewById(R.id.textview_pager).performClick();
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(list);
		Intent intent = waitFor(new Callable<Intent>() {
			public Intent call() {
				return shadow.getNextStartedActivity();
			}
		});
		assertEquals(ZhentiPagerDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getExtras().getInt("pager_id"));
		assertEquals(2, intent.getExtras().getInt("pos"));
	}

	@Test
	public void moniListOpensPaper() {
		Activity list = Robolectric.buildActivity(MoniActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listview1);
		assertEquals(2, listView.getAdapter().getCount());
		listView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(MoniPagerDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getExtras().getInt("pager_id"));
		assertEquals(2, intent.getExtras().getInt("pos"));
	}

	/** 真题1：第1题对、第3题错、第4题（多选）对，其余未答 → 40分；错题本只有第3题 */
	@Test
	public void zhentiSheetScoreAndErrorBook() throws Exception {
		ListView sheet = openSheet(ZhentiPagerDetailActivity.class, 1);
		row(sheet, 0).findViewById(R.id.radio2).performClick();
		row(sheet, 2).findViewById(R.id.radio3).performClick();
		View q4 = row(sheet, 3);
		q4.findViewById(R.id.check2).performClick();
		q4.findViewById(R.id.check1).performClick();
		submitAndGenerate("得分为:40");
		waitFor(new Callable<Object>() {
			public Object call() {
				List<?> l = new Local3ZhentipagerErrorDb().getListJustError(context);
				return l != null && l.size() == 1 ? l : null;
			}
		});
		String book = onlyRow(ZhentiErrorActivity.class);
		assertTrue(book, book.contains("题号：3") && book.contains("错1次"));
	}

	/** 模拟1：第1题对、第2题错 → 20分；错题本只有第2题 */
	@Test
	public void moniSheetScoreAndErrorBook() throws Exception {
		ListView sheet = openSheet(MoniPagerDetailActivity.class, 1);
		row(sheet, 0).findViewById(R.id.radio3).performClick();
		row(sheet, 1).findViewById(R.id.radio1).performClick();
		submitAndGenerate("得分为:20");
		waitFor(new Callable<Object>() {
			public Object call() {
				List<?> l = new Local3MonipagerErrorDb().getListJustError(context);
				return l != null && l.size() == 1 ? l : null;
			}
		});
		String book = onlyRow(MoniErrorActivity.class);
		assertTrue(book, book.contains("题号：2") && book.contains("错1次"));
	}

	@Test
	public void markBooksListTheirStores() {
		Activity empty = Robolectric.buildActivity(ZhentiMarkActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.textview_empty).getVisibility());
		Local3ZhentipagerTag zTag = new Local3ZhentipagerTag();
		zTag.setZhentipageritems_id(7);// 真题2 第2题
		new Local3ZhentipagerTagDb().Save(context, zTag);
		Local3MonipagerTag mTag = new Local3MonipagerTag();
		mTag.setMonipageritem_id(3);// 模拟1 第3题
		new Local3MonipagerTagDb().Save(context, mTag);
		String z = onlyRow(ZhentiMarkActivity.class);
		assertTrue(z, z.startsWith("2020年") && z.contains("题号：2"));
		String m = onlyRow(MoniMarkActivity.class);
		assertTrue(m, m.contains("模拟试卷一") && m.contains("题号：3"));
	}

	/** GAPS §7-18：没有题目的试卷提交时不再除以零 */
	@Test
	public void emptyPaperScoresZero() throws Exception {
		DbUtils db = DBBase.configXutils(context);
		db.save(new ZhentiPager());// 第3套，没有题目
		db.save(new MoniPager());
		try {
			openSheet(ZhentiPagerDetailActivity.class, 3);
			clickButton(ShadowDialog.getLatestDialog(), "考卷提交");
			assertTrue(text(ShadowDialog.getLatestDialog()).contains("得分为:0"));
			openSheet(MoniPagerDetailActivity.class, 3);
			clickButton(ShadowDialog.getLatestDialog(), "考卷提交");
			assertTrue(text(ShadowDialog.getLatestDialog()).contains("得分为:0"));
		} finally {
			db.deleteById(ZhentiPager.class, 3);
			db.deleteById(MoniPager.class, 3);
		}
	}

	/** GAPS §7-20：多选题只选一项，重建答题卡后仍勾着；全部取消后重建不崩溃 */
	@Test
	public void singleMultipleChoiceSurvivesRebuild() {
		ListView sheet = openSheet(ZhentiPagerDetailActivity.class, 1);
		row(sheet, 3).findViewById(R.id.check1).performClick();
		sheet = openSheet(ZhentiPagerDetailActivity.class, 1);
		View q4 = row(sheet, 3);
		assertTrue(((CheckBox) q4.findViewById(R.id.check1)).isChecked());
		assertEquals("1", AppApplication.DaTiKaItems.get(3).getXuanxiang());
		q4.findViewById(R.id.check1).performClick();
		sheet = openSheet(ZhentiPagerDetailActivity.class, 1);
		assertTrue(!((CheckBox) row(sheet, 3).findViewById(R.id.check1)).isChecked());
	}

	// ---------------- helpers ----------------

	private ListView openSheet(Class<? extends Activity> cls, int pagerId) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("pager_id", pagerId);
		intent.putExtra("pos", pagerId);
		Robolectric.buildActivity(cls, intent).setup();
		ShadowLooper.idleMainLooper();
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
	}

	private View row(ListView sheet, int pos) {
		return sheet.getAdapter().getView(pos, null, sheet);
	}

	/** 答题卡“考卷提交”，核对得分，再“生成错题” */
	private void submitAndGenerate(String score) {
		clickButton(ShadowDialog.getLatestDialog(), "考卷提交");
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(text(result), text(result).contains(score));
		clickButton(result, "生成错题");
	}

	private String onlyRow(Class<? extends Activity> cls) {
		Activity a = Robolectric.buildActivity(cls).setup().get();
		ListAdapter adapter = ((ListView) a.findViewById(R.id.listview1)).getAdapter();
		assertEquals(1, adapter.getCount());
		return (String) adapter.getItem(0);
	}

	private void clickButton(Dialog dialog, String label) {
		find(dialog.getWindow().getDecorView(), Button.class, label).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String text(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup && !(v instanceof ListView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	private static <T extends View> T find(View v, Class<T> cls, String label) {
		if (cls.isInstance(v) && (label == null || label.equals(((TextView) v).getText().toString())))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls, label);
				if (t != null)
					return t;
			}
		return null;
	}

	private static <T> T waitFor(Callable<T> c) throws Exception {
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			T t = c.call();
			if (t != null)
				return t;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

}
