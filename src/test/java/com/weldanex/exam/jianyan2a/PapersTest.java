/*
 * Robolectric tests for the past-exam (真题) and mock (模拟) papers, following one paper from its list
 * through the paper page, the answer-sheet dialog and the error and mark books. The list screens
 * must start the paper activity with both pager_id and pos equal to the paper id. openPaper builds
 * a page with those extras and idles the main looper so posted work runs, and openSheet takes the
 * newest dialog's list as the answer sheet. switchTo follows a title-bar button and checks that
 * the old page finishes. AppApplication's static answer arrays are cleared before each test so
 * earlier picks cannot leak into a score.
 */
package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.weldanex.exam.jianyan2a.db.Local3ZhentipagerErrorDb;
import com.weldanex.exam.jianyan2a.entities.MoniPager;
import com.weldanex.exam.jianyan2a.entities.ZhentiPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 历年真题、模拟试卷：列表、试卷页的标记、答题卡、得分、生成错题、错题本和标记本。
 */
@RunWith(RobolectricTestRunner.class)
public class PapersTest extends SiteTestBase {
	/**
	 * The Robolectric application context, used for intents and for the database helpers.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void clearSheets() {
		// These arrays are static on AppApplication, so answers picked in one test would otherwise
		// still be there when the next test scores a sheet.
		AppApplication.ZhentiPagerXuanxiangArr.clear();
		AppApplication.MoniPagerXuanxiangArr.clear();
	}

	@Test
	public void zhentiListOpensPaper() throws Exception {
		Activity list = Robolectric.buildActivity(ZhentiActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listview1);
		assertEquals(2, listView.getAdapter().getCount());
		// Row 1 is the second paper, so the expected paper id below is 2.
		View row = listView.getAdapter().getView(1, null, listView);
		row.findViewById(R.id.textview_pager).performClick();
		final ShadowActivity shadow = shadowOf(list);
		final Intent[] started = new Intent[1];
		// The started activity is polled instead of read once. waitFor idles the main looper
		// between tries, so a start posted to it is still caught. The one-element array carries
		// the intent out of the anonymous class.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (started[0] = shadow.getNextStartedActivity()) != null;
			}
		});
		assertPaper(started[0], ZhentiPagerDetail2Activity.class, 2);
	}

	@Test
	public void moniListOpensPaper() {
		Activity list = Robolectric.buildActivity(MoniActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listview1);
		assertEquals(2, listView.getAdapter().getCount());
		// Position 1 and id 1 pick the second paper, the same one the zhenti test opens by tapping
		// its title.
		listView.performItemClick(null, 1, 1);
		assertPaper(shadowOf(list).getNextStartedActivity(), MoniPagerDetail2Activity.class, 2);
	}

	/** 真题2：标记第1、2题，再取消第1题 → 真题收藏只有第2题；答题卡与试卷页互相切换 */
	@Test
	public void zhentiPaperMarksAndSwitchesToSheet() {
		// SiteTestBase deletes the database folder first, so the mark book starts empty and shows
		// its empty view.
		assertEquals(View.VISIBLE, Robolectric.buildActivity(ZhentiMarkActivity.class).setup().get()
				.findViewById(R.id.textview_empty).getVisibility());
		// Paper 2, mark question 1, then question 2, then unmark question 1. Only question 2 may
		// remain in the book.
		String z = markTwoUnmarkOne(ZhentiPagerDetail2Activity.class, ZhentiPagerDetailActivity.class, ZhentiMarkActivity.class, 2, 1, 2);
		assertTrue(z, z.startsWith("2020年") && z.contains("题号：2"));
	}

	/** 模拟1：标记第1、3题，再取消第1题 → 模拟收藏只有第3题；答题卡与试卷页互相切换 */
	@Test
	public void moniPaperMarksAndSwitchesToSheet() {
		String m = markTwoUnmarkOne(MoniPagerDetail2Activity.class, MoniPagerDetailActivity.class, MoniMarkActivity.class, 1, 1, 3);
		assertTrue(m, m.contains("模拟试卷一") && m.contains("题号：3"));
	}

	/** 真题1：第1题对、第3题错、第4题（多选）对，其余未答 → 40分；错题本只有第3题 */
	@Test
	public void zhentiSheetScoreAndErrorBook() throws Exception {
		ListView sheet = openSheet(ZhentiPagerDetailActivity.class, 1);
		row(sheet, 0).findViewById(R.id.radio2).performClick();
		row(sheet, 2).findViewById(R.id.radio3).performClick();
		View q4 = row(sheet, 3);
		// The two boxes are ticked in reverse order; the expected score still counts question 4 as
		// right.
		q4.findViewById(R.id.check2).performClick();
		q4.findViewById(R.id.check1).performClick();
		submitAndGenerate("得分为:40");
		// The error rows are written after "生成错题", so the test waits until exactly one row is
		// stored before opening the error book.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<?> l = new Local3ZhentipagerErrorDb().getListJustError(context);
				return l != null && l.size() == 1;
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
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<?> l = new Local3MonipagerErrorDb().getListJustError(context);
				return l != null && l.size() == 1;
			}
		});
		String book = onlyRow(MoniErrorActivity.class);
		assertTrue(book, book.contains("题号：2") && book.contains("错1次"));
	}

	/** GAPS §7-18：没有题目的试卷提交时不再除以零 */
	@Test
	public void emptyPaperScoresZero() throws Exception {
		// Each blank paper is saved after the two seeded papers, so it gets id 3 and has no
		// questions. The finally block removes both rows even when an assertion fails.
		DbUtils db = DBBase.configXutils(context);
		db.save(new ZhentiPager());// 第3套，没有题目
		db.save(new MoniPager());
		try {
			openSheet(ZhentiPagerDetailActivity.class, 3);
			clickInDialog("考卷提交");
			assertTrue(dialogText().contains("得分为:0"));
			openSheet(MoniPagerDetailActivity.class, 3);
			clickInDialog("考卷提交");
			assertTrue(dialogText().contains("得分为:0"));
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
		// DaTiKaItems index 3 is question 4. A single ticked box must be stored as its own option
		// number.
		assertEquals("1", AppApplication.DaTiKaItems.get(3).getXuanxiang());
		q4.findViewById(R.id.check1).performClick();
		// Every box is now unticked, and rebuilding the sheet must still bind row 3 without
		// throwing.
		sheet = openSheet(ZhentiPagerDetailActivity.class, 1);
		assertTrue(!((CheckBox) row(sheet, 3).findViewById(R.id.check1)).isChecked());
	}

	// ---------------- helpers ----------------

	private static void assertPaper(Intent intent, Class<? extends Activity> cls, int pagerId) {
		// The intent must name the expected class, and both extras must equal the paper id.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		assertEquals(pagerId, intent.getExtras().getInt("pager_id"));
		assertEquals(pagerId, intent.getExtras().getInt("pos"));
	}

	private Activity openPaper(Class<? extends Activity> cls, int pagerId) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("pager_id", pagerId);
		intent.putExtra("pos", pagerId);
		// setup() runs create, start and resume. Idling the main looper then runs anything those
		// steps posted, such as the answer-sheet dialog.
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private ListView openSheet(Class<? extends Activity> cls, int pagerId) {
		openPaper(cls, pagerId);
		// The newest dialog after opening a sheet activity is the answer sheet. Its first
		// ListView, found depth-first, holds the question rows.
		return find(latestDialog().getWindow().getDecorView(), ListView.class);
	}

	/**
	 * 在试卷页标记第 a、b 题，再取消第 a 题；经答题卡回到试卷页，第 b 题仍是已标记。返回标记本唯一的一行。
	 */
	private String markTwoUnmarkOne(Class<? extends Activity> paperCls, Class<? extends Activity> sheetCls,
			Class<? extends Activity> markBook, int pagerId, int a, int b) {
		Activity paper = openPaper(paperCls, pagerId);
		markButton(paper, a).performClick();
		markButton(paper, b).performClick();
		// Pressing a button toggles it, so a third press unmarks question a. The button text then
		// goes back to "标记".
		markButton(paper, a).performClick();
		assertEquals("标记", markButton(paper, a).getText().toString());
		// Going to the sheet and back to a newly built paper page shows that the mark on question
		// b was stored, not just kept in the old view.
		Activity sheet = switchTo(paper, "答题卡", sheetCls, pagerId);
		Activity back = switchTo(sheet, "返回试卷", paperCls, pagerId);
		assertEquals("取消标记", markButton(back, b).getText().toString());
		return onlyRow(markBook);
	}

	/** 标题栏按钮打开另一页（同一试卷）并关闭本页；返回打开的页 */
	private static Activity switchTo(Activity from, String button, Class<? extends Activity> to, int pagerId) {
		findText(from.findViewById(R.id.titlebar), button).performClick();
		// The intent is reused as-is to build the target page, so pager_id and pos carry over
		// unchanged.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertPaper(intent, to, pagerId);
		assertTrue(from.isFinishing());
		return Robolectric.buildActivity(to, intent).setup().get();
	}

	/** 试卷页上题号为 tNum 的那一题的标记按钮 */
	private static Button markButton(Activity paper, int tNum) {
		ViewGroup items = (ViewGroup) paper.findViewById(R.id.line_items);
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView item = (TextView) items.getChildAt(i).findViewById(R.id.textview_item);
			// The trailing space in the prefix keeps question 1 from matching question 10 or 12.
			if (item != null && item.getText().toString().startsWith("题号：" + tNum + " "))
				return (Button) items.getChildAt(i).findViewById(R.id.btn_mark);
		}
		// This is reached only when no row on the page has that question number.
		throw new AssertionError("no question " + tNum);
	}

	private View row(ListView sheet, int pos) {
		// A null convertView binds a fresh row on every call. Clicks on one view must finish
		// before row() is called again for the same position.
		return sheet.getAdapter().getView(pos, null, sheet);
	}

	/** 答题卡“考卷提交”，核对得分，再“生成错题” */
	private void submitAndGenerate(String score) {
		clickInDialog("考卷提交");
		// The score dialog is shown through the main looper, so it is idled before the text is
		// read.
		ShadowLooper.idleMainLooper();
		assertTrue(dialogText(), dialogText().contains(score));
		clickInDialog("生成错题");
	}

	private String onlyRow(Class<? extends Activity> cls) {
		Activity a = Robolectric.buildActivity(cls).setup().get();
		ListAdapter adapter = ((ListView) a.findViewById(R.id.listview1)).getAdapter();
		assertEquals(1, adapter.getCount());
		// The book adapters are expected to hold display strings, so the cast fails on any other
		// item type.
		return (String) adapter.getItem(0);
	}
}
