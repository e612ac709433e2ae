/*
 * Tests the category list (TreeTikuActivity) and the question list of one category
 * (TreetikuDetailActivity). openFirstCategory clicks the first of two categories, checks the
 * cate_id and cate_name extras and builds the detail activity from that intent; every test starts
 * there. The tests answer rows through the list adapter's getView and check the verdict text and
 * the copied answer. They also score as an unregistered user and check the dialog and that nothing
 * was saved, feed empty and oversized text to the position box, and check that a padded
 * question-type tag still yields a standard answer in AppApplication.TreetikuItems.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.adapter.TreetikuDetailListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.TreetikuTimu;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TreeTikuTest extends SiteTestBase {




	/** 分类列表点第一个分类，详情页以 cate_id、cate_name 打开 */
	private TreetikuDetailActivity openFirstCategory() {
		// The category count is checked right after setup, with no looper idling, so the
		// categories must be loaded during setup.
		TreeTikuActivity tree = Robolectric.buildActivity(TreeTikuActivity.class).setup().get();
		ListView categories = (ListView) tree.findViewById(R.id.listview1);
		assertEquals(2, categories.getAdapter().getCount());
		// A null view and position 0 fire the list's item-click listener as a tap on the first row
		// would.
		categories.performItemClick(null, 0, 0);
		Intent intent = shadowOf(tree).getNextStartedActivity();
		assertEquals(TreetikuDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The first category's id must be 1; the default 0 would mean the extra is missing.
		assertEquals(1, intent.getIntExtra("cate_id", 0));
		// The category name passed on must equal the adapter's first item.
		assertEquals(categories.getAdapter().getItem(0), intent.getStringExtra("cate_name"));
		return Robolectric.buildActivity(TreetikuDetailActivity.class, intent).setup().get();
	}

	@Test
	public void openCategoryAndAnswerRows() {
		TreetikuDetailActivity detail = openFirstCategory();
		ListView listView = (ListView) detail.findViewById(R.id.listview1);
		ListAdapter adapter = listView.getAdapter();
		// The first category holds ten questions.
		assertEquals(10, adapter.getCount());
		// 第1题（A1，标准答案 B）答对，第2题（A1，标准答案 C）答错
		View row = adapter.getView(0, null, listView);
		// radio2 is option B, the correct answer for question 1; radio1 (option A) on question 2
		// is wrong.
		row.findViewById(R.id.radio2).performClick();
		row = adapter.getView(1, null, listView);
		row.findViewById(R.id.radio1).performClick();
		// Rows are fetched again with a null convertView, so the verdict text must come from
		// answers the adapter kept, not from the views clicked above.
		String check0 = ((TextView) adapter.getView(0, null, listView).findViewById(R.id.text_check_info)).getText().toString();
		String check1 = ((TextView) adapter.getView(1, null, listView).findViewById(R.id.text_check_info)).getText().toString();
		assertTrue(check0, check0.contains("正确") && check0.contains("√"));
		assertTrue(check1, check1.contains("错误") && check1.contains("×"));
		// 复制答案
		adapter.getView(0, null, listView).findViewById(R.id.btn_copy_a).performClick();
		ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text starts with the letter of the standard answer and a colon, here B: for
		// question 1.
		assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("B:"));
	}

	@Test
	public void scoreUnregisteredShowsNoticeAndSavesNoErrors() {
		TreetikuDetailActivity detail = openFirstCategory();
		ListView listView = (ListView) detail.findViewById(R.id.listview1);
		// Only question 2 is answered, and wrongly, so there is a wrong answer that scoring could
		// store.
		listView.getAdapter().getView(1, null, listView).findViewById(R.id.radio1).performClick();
		// findText finds the title-bar view showing 得分; clicking it opens the score dialog.
		findText(detail.findViewById(R.id.titlebar), "得分").performClick();
		// Runs the posted main-looper tasks so the dialog is shown before ShadowDialog reads it.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		assertNotNull(findText(dialog.getWindow().getDecorView(), MyString.getStr1()));
		assertNotNull(findText(dialog.getWindow().getDecorView(), MyString.getStr4()));
		// 未注册：没有成绩单，也没有生成错题
		assertEquals(null, findText(dialog.getWindow().getDecorView(), "生成错题集"));
		// The saved-test lookup takes the numeric id of the A1 type, so that id is fetched from
		// TixingDb first.
		int a1 = new TixingDb().getTixingId(detail, "A1");
		assertEquals(-1, new LocalUserTestDb().getLocalUserTestId(detail, a1, 2));
	}

	/** GAPS §7.11：位置框为空或数字超出 int 时，上一题、下一题、跳转不再抛异常 */
	@Test
	public void emptyPositionBoxDoesNotCrash() {
		TreetikuDetailActivity detail = openFirstCategory();
		EditText box = (EditText) detail.findViewById(R.id.text_position);
		for (String text : new String[] {"", "99999999999"}) { // empty, and too long for an int
			// The text is set again before each button because a button's handler may change the
			// box.
			box.setText(text);
			((Button) detail.findViewById(R.id.btn_next)).performClick();
			box.setText(text);
			((Button) detail.findViewById(R.id.btn_pre)).performClick();
			box.setText(text);
			((Button) detail.findViewById(R.id.btn_go)).performClick();
		}
		// Runs whatever the clicks posted, so a crash in posted work also fails the test; the test
		// has no assert and passes if nothing throws.
		ShadowLooper.idleMainLooper();
	}

	/** GAPS §7.22：带空格的题型标签也得到标准答案 */
	@Test
	public void paddedTixingTagGetsStandardAnswer() {
		TreetikuDetailActivity detail = openFirstCategory();
		TreetikuTimu timu = new TreetikuTimu();
		// Spaces on both sides of the tag, which must still match the A1 type.
		timu.setTixing_tag(" A1 ");
		timu.setT_id(1);
		List<TreetikuTimu> list = new ArrayList<TreetikuTimu>();
		list.add(timu);
		ListView listView = (ListView) detail.findViewById(R.id.listview1);
		// A new adapter over one hand-built row replaces the category's list; a single getView
		// call on it is what the assertion below depends on.
		TreetikuDetailListViewAdapter adapter = new TreetikuDetailListViewAdapter(list, detail);
		listView.setAdapter(adapter);
		adapter.getView(0, null, listView);
		// The standard-answer string of the only entry must be "2," for question t_id 1 once the
		// padded tag is accepted.
		assertEquals("2,", AppApplication.TreetikuItems.get(0).getBiaozhunxuanxiang_str());
	}
}
