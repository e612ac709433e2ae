/*
 * Shows a list of marked A4 questions, each with five checkbox options, and grades the reader's
 * choice as soon as an option is toggled. getView inflates or reuses a row, caches its widgets in
 * a ViewWidgets holder, and setData fills that row from the database using the row's LocalTag.
 * Per-row state lives in three maps keyed by list position: the ticked option numbers, the verdict
 * text and the explanation text. The checkbox listeners update the first map and then call
 * checkboxClickShow, which rebuilds the other two and triggers a redraw. Row buttons show the
 * explanation, delete the tag, write or edit a note, and copy the question or its answer.
 */
package com.weldanex.exam.jianyan2a.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.ItemsA4Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A4ListViewItem;
import com.weldanex.exam.jianyan2a.entities.ItemA4;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.TimuA4;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.TextViewImgString;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomToast;
import com.weldanex.exam.jianyan2a.widget.EditTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMarkA4ListViewAdapter extends BaseAdapter {

	/**
	 * Static, so every adapter instance shares it, and each constructor call replaces it. Each
	 * entry starts as a placeholder with t_id -1 until setData stores the real question id for
	 * that position.
	 */
	public static ArrayList<A4ListViewItem> a4ListViewItems;
	/**
	 * Verdict text per position. It stays an empty string until an option at that position is
	 * toggled.
	 */
	private HashMap<Integer, String> cmap_check_info;
	/**
	 * Standard answer plus explanation per position, empty until an option is toggled.
	 */
	private HashMap<Integer, String> cmap_jiexi_info;

	/**
	 * Ticked option numbers (1 to 5) per position. The list stored here is the same object the
	 * row's checkbox listeners mutate in place.
	 */
	private HashMap<Integer, ArrayList<Integer>> cmap;
	private CustomToast customToast;
	private CustomDialog dialog;

	Context context;
	List<LocalTag> dataList = null;
	/**
	 * Number of positions seeded by the constructor. Nothing outside the constructor reads it.
	 */
	int dataFactory_size = 0;
	LayoutInflater layoutInflater = null;

	private final LocalTagDb localTagDb = new LocalTagDb();
	private final TopicDb topicDb = new TopicDb();
	private final TimuA4Db timuA4Db = new TimuA4Db();
	/**
	 * Holder for the row currently being bound. getView assigns it just before calling setData,
	 * which reads it instead of taking a parameter.
	 */
	ViewWidgets viewWidgets = null;

	/**
	 * Seeds positions 0 to size-1 in all three maps and in the static list. Any position at or
	 * beyond size has no map entry, so cmap.get returns null for it.
	 */
	public MyMarkA4ListViewAdapter(Context context, List<LocalTag> dataList, int size) {
		this.context = context;
		this.customToast = new CustomToast(context);
		this.dataList = dataList;
		this.dataFactory_size = size;
		cmap = new HashMap<Integer, ArrayList<Integer>>();
		cmap_check_info = new HashMap<>();
		cmap_jiexi_info = new HashMap<>();
		a4ListViewItems = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			cmap.put(i, new ArrayList<Integer>());
			cmap_check_info.put(i, "");
			cmap_jiexi_info.put(i, "");

			A4ListViewItem lvItem = new A4ListViewItem();
			lvItem.setPosition(i);
			lvItem.setXuanxiang_Arr(new ArrayList<Integer>());
			lvItem.setT_id(-1);
			a4ListViewItems.add(lvItem);
		}
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 选择试题答案后, 给出判定结果和解析
	 * @param position_dataFactory 题目在本地题目工厂中的位置
	 * @param gouxuan_arr 考生选择的选项组合ArrayList
	 */
	private void checkboxClickShow(int position_dataFactory, ArrayList<Integer> gouxuan_arr) {

		// The question is reloaded from the database for this row's tag on every toggle.
		LocalTag lt = dataList.get(position_dataFactory);
		TimuA4 t = timuA4Db.getTimuA4(context, lt.getT_id());

		String biaozhun_xuanxiang = t.getBiaozhunxuanxiang();//标准答案
		// The standard answer and the reader's choices are compared by Common.isRight, with the
		// choices given in the string form Common.toString produces.
		String gouxuan_xuanxiang = Common.toString(gouxuan_arr);//考生的选择

		String gouxuan_xuanxiang_abcde = Common.getABCDE(gouxuan_xuanxiang);//转换成字母

		String ret_tips = "";
		if (Common.isRight(biaozhun_xuanxiang, gouxuan_xuanxiang)) {
			ret_tips = "您选择了正确的答案："+gouxuan_xuanxiang_abcde+"√";
		} else {
			ret_tips = "您选择了错误的答案："+gouxuan_xuanxiang_abcde+"×";
		}
		cmap_check_info.put(position_dataFactory, ret_tips);

		// Builds the standard answer letters, a colon and the decoded explanation. This text is
		// stored whether the choice was right or wrong.
		String daanbiaozhun = Common.getABCDE(t.getBiaozhunxuanxiang());
		daanbiaozhun += ":";
		String jiexi = MyStrDecode.getDecodedString(t.getJiexi());
		daanbiaozhun += jiexi;
		cmap_jiexi_info.put(position_dataFactory, daanbiaozhun);

		// The redraw makes getView rebind the rows, and setData then copies both maps into the
		// row's text views.
		MyMarkA4ListViewAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count follows dataList rather than the seeded size, so it shrinks when a tag is
		// deleted.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in. The widget lookups are cached
		// in the view's tag so that reused rows skip findViewById.
		if (convertView == null) {

			viewWidgets = new ViewWidgets();
			convertView = layoutInflater.inflate(R.layout.fragment_mymark_a4_listview_item, null);

			viewWidgets.textview_id = (TextView) convertView.findViewById(R.id.textview_id);
			viewWidgets.textview_timu = (TextView) convertView.findViewById(R.id.textview_timu);
			viewWidgets.check1 = (CheckBox) convertView.findViewById(R.id.check1);
			viewWidgets.check2 = (CheckBox) convertView.findViewById(R.id.check2);
			viewWidgets.check3 = (CheckBox) convertView.findViewById(R.id.check3);
			viewWidgets.check4 = (CheckBox) convertView.findViewById(R.id.check4);
			viewWidgets.check5 = (CheckBox) convertView.findViewById(R.id.check5);

			viewWidgets.btn_jiexi = (Button) convertView.findViewById(R.id.btn_jiexi);
			viewWidgets.btn_tag_del = (Button) convertView.findViewById(R.id.btn_tag_del);
			viewWidgets.btn_mynote = (Button) convertView.findViewById(R.id.btn_mynote);
			viewWidgets.btn_copy = (Button) convertView.findViewById(R.id.btn_copy);
			viewWidgets.btn_copy_a = (Button) convertView.findViewById(R.id.btn_copy_a);
			viewWidgets.line_btns = (LinearLayout) convertView.findViewById(R.id.line_btns);
			viewWidgets.text_check_info = (TextView) convertView.findViewById(R.id.text_check_info);
			viewWidgets.text_jiexi_info = (TextView) convertView.findViewById(R.id.text_jiexi_info);

			convertView.setTag(viewWidgets);
		} else {
			viewWidgets = (ViewWidgets) convertView.getTag();
		}

		// setData works on this.viewWidgets, so it must run after the holder is assigned above.
		setData(position);
		// Republishes the shared list to the application after every bind.
		AppApplication.MyMark_A4_listview_items = a4ListViewItems;
		return convertView;
	}

	private void setData(final int position_dataFactory) {
		// A fresh entry that replaces the seeded placeholder at this position further down.
		A4ListViewItem lvItem = new A4ListViewItem();

		final LocalTag lt = dataList.get(position_dataFactory);
		final TimuA4 t = new TimuA4Db().getTimuA4(context, lt.getT_id());
		// Both the question and its options are read from the database on each bind.
		final List<ItemA4> items = new ItemsA4Db().getA4ItemsList(context, t.getId());

		viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP , AppConfig.Font_SIZE);
		viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP , AppConfig.Font_SIZE);
		viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP , AppConfig.Font_SIZE);
		viewWidgets.text_jiexi_info.setTextSize (TypedValue.COMPLEX_UNIT_SP , AppConfig.Font_SIZE);

		// Numbering is 1-based: position 0 shows "1、".
		viewWidgets.textview_id.setText(String.valueOf((position_dataFactory+1)) + "、");
		TextViewImgString.display(context, viewWidgets.textview_timu, MyStrDecode.getDecodedString(t.getTimu()));

		// Indexes 0 to 4 are read, so the option list must hold at least five entries, or get
		// throws IndexOutOfBoundsException.
		viewWidgets.check1.setText(Common.getABCDE(1)+"、"+ MyStrDecode.getDecodedString(items.get(0).getItem()));
		viewWidgets.check2.setText(Common.getABCDE(2)+"、"+ MyStrDecode.getDecodedString(items.get(1).getItem()));
		viewWidgets.check3.setText(Common.getABCDE(3)+"、"+ MyStrDecode.getDecodedString(items.get(2).getItem()));
		viewWidgets.check4.setText(Common.getABCDE(4)+"、"+ MyStrDecode.getDecodedString(items.get(3).getItem()));
		viewWidgets.check5.setText(Common.getABCDE(5)+"、"+ MyStrDecode.getDecodedString(items.get(4).getItem()));

		lvItem.setPosition(position_dataFactory);
		lvItem.setT_id(t.getId());

		// The old listeners are cleared before setChecked restores the state. Otherwise, a
		// recycled row's listeners would fire and change another position's choices and verdict.
		viewWidgets.check1.setOnCheckedChangeListener(null);
		viewWidgets.check2.setOnCheckedChangeListener(null);
		viewWidgets.check3.setOnCheckedChangeListener(null);
		viewWidgets.check4.setOnCheckedChangeListener(null);
		viewWidgets.check5.setOnCheckedChangeListener(null);

		// Because this list is shared with cmap, the listeners' add and remove calls change the
		// stored choices directly. Their cmap.put stores the same reference again.
		final ArrayList<Integer> xuanxiang_Arr = cmap.get(position_dataFactory);
		lvItem.setXuanxiang_Arr(xuanxiang_Arr);

		// The five checkboxes are restored from the stored choices for this position.
		if (Common.isIn(xuanxiang_Arr, 1)) viewWidgets.check1.setChecked(true);
		else viewWidgets.check1.setChecked(false);
		if (Common.isIn(xuanxiang_Arr, 2)) viewWidgets.check2.setChecked(true);
		else viewWidgets.check2.setChecked(false);
		if (Common.isIn(xuanxiang_Arr, 3)) viewWidgets.check3.setChecked(true);
		else viewWidgets.check3.setChecked(false);
		if (Common.isIn(xuanxiang_Arr, 4)) viewWidgets.check4.setChecked(true);
		else viewWidgets.check4.setChecked(false);
		if (Common.isIn(xuanxiang_Arr, 5)) viewWidgets.check5.setChecked(true);
		else  viewWidgets.check5.setChecked(false);

		// Ticking appends the option number. Unticking removes it by value, because the Integer
		// cast selects remove(Object) rather than remove(int index). For example, [3, 1] unticking
		// option 1 becomes [3], whereas remove(1) would drop index 1. The updated list is then
		// graded at once.
		viewWidgets.check1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					xuanxiang_Arr.add(1);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}else {
					xuanxiang_Arr.remove((Integer) 1);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}

				checkboxClickShow(position_dataFactory, xuanxiang_Arr); //显示
			}
		});
		viewWidgets.check2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					xuanxiang_Arr.add(2);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}else {
					xuanxiang_Arr.remove((Integer)2);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}
				checkboxClickShow(position_dataFactory, xuanxiang_Arr); //显示
			}
		});
		viewWidgets.check3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					xuanxiang_Arr.add(3);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}else {
					xuanxiang_Arr.remove((Integer)3);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}
				checkboxClickShow(position_dataFactory, xuanxiang_Arr); //显示
			}
		});
		viewWidgets.check4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					xuanxiang_Arr.add(4);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}else {
					xuanxiang_Arr.remove((Integer)4);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}
				checkboxClickShow(position_dataFactory, xuanxiang_Arr); //显示
			}
		});
		// Ticking 2, then 5, then unticking 2 leaves [5], and that list is what gets graded.
		viewWidgets.check5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					xuanxiang_Arr.add(5);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}else {
					xuanxiang_Arr.remove((Integer) 5);
					cmap.put(position_dataFactory, xuanxiang_Arr);
				}
				checkboxClickShow(position_dataFactory, xuanxiang_Arr); //显示
			}
		});


		lvItem.setXuanxiang_Arr(xuanxiang_Arr);
		// Stores this row's position, question id and choice list in the shared list at the same
		// position.
		a4ListViewItems.set(position_dataFactory, lvItem);

		// Opens a dialog with the same answer-plus-explanation text the inline view shows. Both of
		// its buttons only dismiss it.
		viewWidgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("题目解析")
						.setMessage(Common.getABCDE(t.getBiaozhunxuanxiang()) + ":" + MyStrDecode.getDecodedString(t.getJiexi()))
						.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				dialog = builder.create();
				dialog.show();
			}
		});
		// Deletes the tag record by id, then removes this position from dataList and from the
		// shared list, so later rows move down by one. The three position-keyed maps lose this key
		// and are replaced by whatever the Common helpers return, before the list redraws.
		viewWidgets.btn_tag_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalTag tag = new LocalTag();
				tag.setId(lt.getId());
				localTagDb.Delete(context, tag);

				//刷新列表
				dataList.remove(position_dataFactory);
				a4ListViewItems.remove(position_dataFactory);

				//清除部分数据
				cmap.remove(position_dataFactory);
				cmap_check_info.remove(position_dataFactory);
				cmap_jiexi_info.remove(position_dataFactory);

				//重置CMAP
				cmap = Common.HashMapRemoveNullOfArrayList(cmap);
				cmap_check_info = Common.HashMapRemoveNullOfString(cmap_check_info);
				cmap_jiexi_info = Common.HashMapRemoveNullOfString(cmap_jiexi_info);

				MyMarkA4ListViewAdapter.this.notifyDataSetChanged();
			}
		});
		// editTextdialog belongs to this listener instance. It is assigned before show, and the
		// dialog's button handlers read it later.
		viewWidgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
			private EditTextDialog editTextdialog = null;
			@Override
			public void onClick(View v) {

				//插入到数据库
				final int topicID = t.getTopic_id();
				final int timu_id = t.getId();
				// The question-type id is looked up with the "A4" key and used, together with the
				// question id, to find an existing note.
				final int tixing_id = new TixingDb().getTixingId(context, "A4");
				//拼接题目文本
				String timuTXT = MyStrDecode.getDecodedString(t.getTimu())+"\n\r";
				for(ItemA4 i : items) {
					timuTXT += Common.getABCDE(i.getXuanxiang())+"、"+ MyStrDecode.getDecodedString(i.getItem())+" ";
				}

				//先查询是否存在这方面的笔记
				final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
				final int mynote_id = localMynoteDb.getMynoteId(context, tixing_id, timu_id);
				final LocalMynote localMynote;
				// -1 from getMynoteId means there is no note yet for this type and question. In
				// that case a new record is filled with the question, type and topic ids.
				if(mynote_id == -1) { //没有数据，就新增
					localMynote = new LocalMynote();
					localMynote.setT_id(timu_id); //题目ID
					localMynote.setTixing_id(tixing_id); //题型ID
					localMynote.setTopic_id(topicID); //科目ID

					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("写个笔记是个好习惯!")
							.setMessage("\""+timuTXT+"\"")
							.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The save runs on a new thread, which reads the dialog's text
									// and writes the record. The dialog is dismissed on the click
									// thread right after the thread starts.
									new Thread(new Runnable() {
										public void run() {
											//添加笔记
											String txt = editTextdialog.getMessage();
											localMynote.setContent(txt);
											localMynoteDb.Save(context, localMynote);
										}
									}).start();
									dialog.dismiss();
								}
							});
					editTextdialog = builder.create();
					editTextdialog.show();
				}else {  //更新数据
					// An existing note is loaded, and its current content is shown as the dialog
					// message for editing.
					localMynote = localMynoteDb.getLocalMynote(context, mynote_id);

					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("笔记再改改？")
							.setMessage(localMynote.getContent())
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											new Thread(new Runnable() {
												public void run() {
													//更新
													String txt = editTextdialog.getMessage();
													localMynote.setContent(txt);
													localMynoteDb.Update(context, localMynote);
												}
											}).start();
											editTextdialog.dismiss();
										}
									})
							.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									editTextdialog.dismiss();
								}
							});
					editTextdialog = builder.create();
					editTextdialog.show();
				}
			}
		});
		viewWidgets.btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the copied text from the app name, topic name, the numbered question and
				// each option, with every part ending in "\n\r". For example, position 2 gives a
				// "3." prefix.
				String txt = v.getResources().getString(R.string.app_name)+"\n\r";
				//科目
				String topicName = topicDb.getTopicName(t.getTopic_id(), context);
				txt += topicName + "\n\r";
				txt += String.valueOf((position_dataFactory+1)) + "." + MyStrDecode.getDecodedString(t.getTimu().trim()) + "\n\r";
				for(ItemA4 i : items) {
					txt += Common.getABCDE(i.getXuanxiang())+"、"+ MyStrDecode.getDecodedString(i.getItem()) + "\n\r";
				}
				// The same text is copied to the clipboard and echoed in a toast.
				Utils.copy(v.getContext(), txt);
				customToast.showToast(txt);
			}
		});
		viewWidgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the standard answer letters, a colon and the decoded explanation,
				// followed by "\n\r".
				String jiexi = Common.getABCDE(t.getBiaozhunxuanxiang())+":"+MyStrDecode.getDecodedString(t.getJiexi().trim())+"\n\r";
				Utils.copy(v.getContext(), jiexi);
				customToast.showToast(jiexi);
			}
		});

		// Shows the verdict and explanation stored for this position. Both are empty until one of
		// its options has been toggled.
		viewWidgets.text_check_info.setText(cmap_check_info.get(position_dataFactory));
		viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position_dataFactory));
	}

	/**
	 * Holds the widget references looked up once per inflated row and kept in the view's tag.
	 */
	public class ViewWidgets {
		public TextView textview_id;
		public TextView textview_timu;

		public Button btn_jiexi;
		public Button btn_tag_del;
		public Button btn_mynote;
		public Button btn_copy;
		public Button btn_copy_a;

		public LinearLayout line_btns;

		public CheckBox check1;
		public CheckBox check2;
		public CheckBox check3;
		public CheckBox check4;
		public CheckBox check5;

		public TextView text_check_info;
		public TextView text_jiexi_info;
	}
}
