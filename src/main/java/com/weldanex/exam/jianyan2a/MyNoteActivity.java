/*
 * Loads every stored note, shows each as its question's type tag, the decoded question text and
 * the note content, and deletes a note after a long press is confirmed. load() rebuilds both notes
 * and the adapter together, so a row position always indexes notes. After each delete, load() runs
 * again to refresh the list and the empty text.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.entities.TimuA2;
import com.weldanex.exam.jianyan2a.entities.TimuA3;
import com.weldanex.exam.jianyan2a.entities.TimuA4;
import com.weldanex.exam.jianyan2a.entities.Tixing;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的笔记：列出笔记及其题目，长按删除
 * 布局：activity_list.xml
 */
public class MyNoteActivity extends Activity {
	private final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
	/**
	 * Mirrors the adapter rows index-for-index. load() replaces it each time it runs.
	 */
	private List<LocalMynote> notes = new ArrayList<LocalMynote>();
	private ListView listview1;
	private TextView textview_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list);
		((HeadView) findViewById(R.id.titlebar)).setTitle("我的笔记");
		listview1 = (ListView) findViewById(R.id.listview1);
		textview_empty = (TextView) findViewById(R.id.textview_empty);
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				CustomDialog.Builder builder = new CustomDialog.Builder(MyNoteActivity.this);
				builder.setTitle("提示").setMessage("删除这条笔记？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is valid in notes because load() built notes and the rows in
						// the same order.
						localMynoteDb.Delete(MyNoteActivity.this, notes.get(position));
						dialog.dismiss();
						// Reloading rebuilds notes, so later long presses index the new list.
						load();
					}
				}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				// Returning true consumes the long press.
				return true;
			}
		});
		load();
	}

	private void load() {
		// Passing the total count as the page size, with offset 0, fetches all notes in a single
		// call.
		List<LocalMynote> list = localMynoteDb.getPageList(this, localMynoteDb.getSize(this), 0);
		// A null result becomes an empty list, so the loop and isEmpty below never see null.
		notes = list == null ? new ArrayList<LocalMynote>() : list;
		ArrayList<String> rows = new ArrayList<String>();
		for (LocalMynote note : notes) {
			rows.add(getTimu(note) + "\n笔记：" + note.getContent());
		}
		listview1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		textview_empty.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 题型标签 + 题目文字（找不到题目时只有题型） */
	private String getTimu(LocalMynote note) {
		Tixing tixing = new TixingDb().getTixingModel(this, note.getTixing_id());
		// A missing question type gives an empty tag. No branch then matches, and the result is
		// "[] ".
		String tag = tixing == null ? "" : tixing.getTag().trim();
		String timu = null;
		if (tag.equals("A1")) {
			TimuA1 t = new TimuA1Db().getTimuA1(this, note.getT_id());
			timu = t == null ? null : t.getTimu();
		} else if (tag.equals("A2")) {
			TimuA2 t = new TimuA2Db().getTimuA2(this, note.getT_id());
			timu = t == null ? null : t.getTimu();
		} else if (tag.equals("A3")) {
			TimuA3 t = new TimuA3Db().getTimuA3(this, note.getT_id());
			timu = t == null ? null : t.getTimu();
		} else if (tag.equals("A4")) {
			TimuA4 t = new TimuA4Db().getTimuA4(this, note.getT_id());
			timu = t == null ? null : t.getTimu();
		}
		// For example, tag A2 with a found question gives "[A2] " plus the decoded text. If the
		// question is not found, the result is just "[A2] ".
		return "[" + tag + "] " + (timu == null ? "" : MyStrDecode.getDecodedString(timu));
	}
}
