/*
 * Robolectric test that follows a note from the practice list's note button, through
 * EditTextDialog, into LocalMynoteDb, and back out through MyNoteActivity's list and its
 * long-press delete.
 */
package com.weldanex.exam.jianyan2a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.fragment.TikuDisplayA1Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyNoteTest extends PracticeTestBase {

	/** Write a note on a practice question, find it with its question in My notes, delete it. */
	@Test
	public void writeFindDelete() throws Exception {
		// Declared final so the anonymous Callable can query the database with it.
		final TikuActivity tiku = Robolectric.buildActivity(TikuActivity.class).setup().get();
		ListView a1 = waitList(TikuDisplayA1Fragment.aFragment);
		TimuA1 t0 = (TimuA1) rows(a1).getItem(0);
		row(a1, 0).findViewById(R.id.btn_mynote).performClick();
		// The EditText is searched for inside the decor view of the most recent dialog.
		EditText box = find(latestDialog().getWindow().getDecorView(), EditText.class);
		box.setText("记住：先看题干");
		clickInDialog("确定");
		// The note is saved after the click rather than during it, so the test waits until exactly
		// one note row exists.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new LocalMynoteDb().getSize(tiku) == 1;
			}
		});

		MyNoteActivity notes = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
		ListView list = (ListView) notes.findViewById(R.id.listview1);
		assertEquals(1, list.getAdapter().getCount());
		String text = (String) list.getAdapter().getItem(0);
		// A list item is a single string that must contain the note, the decoded question text and
		// the type name A1.
		assertTrue(text, text.contains("记住：先看题干") && text.contains(MyStrDecode.getDecodedString(t0.getTimu())) && text.contains("A1"));
		// The listener is called directly with a null view, so the delete path must not rely on
		// the row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		clickInDialog("删除");
		assertEquals(0, new LocalMynoteDb().getSize(notes));
		// After deletion the table and the on-screen adapter both drop to zero, and the empty
		// label becomes visible.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, notes.findViewById(R.id.textview_empty).getVisibility());
	}
}
