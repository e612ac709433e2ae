/*
 * Backs a ListView that shows A3-type exam questions, each row with the question, up to five radio
 * options and buttons for the explanation, a tag, a note and two copy actions. The constructor may
 * cap the rows for an unregistered app, then fills position-keyed maps with empty state. getView
 * inflates or reuses a row, stores its holder in the shared viewWidgets field, and setData binds
 * the question from that field. A radio choice is written into lmap and the two text maps, then
 * notifyDataSetChanged rebinds the rows, so the verdict and answer text come back from those maps.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.ItemsA3Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A3ListViewItem;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.TimuA3;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.TextViewImgString;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomToast;
import com.weldanex.exam.jianyan2a.widget.EditTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TikuDisplayA3ListViewAdapter extends BaseAdapter{

	/**
	 * Holds the most recent dialog opened by the explanation or tag button; each click replaces
	 * it.
	 */
	private CustomDialog dialog;
	/**
	 * When the app is not registered this is a copy of the first UnRegCount rows of the caller's
	 * list, so later load-more additions to that list do not reach it.
	 */
	List<TimuA3> dataList = null;
	/**
	 * Number of positions the constructor prepares state for; when the app is unregistered and the
	 * cap applies, it becomes AppApplication.UnRegCount.
	 */
	int dataFactory_size = 0;
	Context context;

	LayoutInflater layoutInflater = null;
	private final TopicDb topicDb = new TopicDb();
	/**
	 * Holder of the row being bound right now; getView assigns it before calling setData, which
	 * reads it rather than taking it as a parameter.
	 */
	ViewWidgets viewWidgets = null;
	/**
	 * Maps a row position to the resource id of its checked radio button, or -1 when nothing is
	 * chosen; setData restores the selection from it after the row is recycled.
	 */
	private final HashMap<Integer,Integer> lmap;
	/**
	 * Per-position verdict text shown under the options; empty until radiogroupClickShow fills it
	 * after a choice.
	 */
	private final HashMap<Integer,String> cmap_check_info;
	/**
	 * Per-position answer letter plus decoded explanation; filled at the same moment as the
	 * verdict.
	 */
	private final HashMap<Integer,String> cmap_jiexi_info;
	/**
	 * Created only when getView inflates a new row, so the copy buttons use whichever toast was
	 * built most recently.
	 */
	private CustomToast customToast;
	
	/**
	 * Static, so each new adapter replaces the list; getView also publishes it to
	 * AppApplication.A3_listview_items.
	 */
	public static ArrayList<A3ListViewItem> a3ListViewItems;
	/**
	 * Row view holder that getView attaches to the inflated view with setTag, so reused rows skip
	 * the findViewById lookups.
	 */
	public class ViewWidgets {
		/** 题目的id */
		public TextView textview_id;
		/** 题目内容 */
		public TextView textview_timu;
		/** 选项 */
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;

		/** 选项组 */
		public RadioGroup radioGroup1;
		/** 解析 */
		public Button btn_jiexi;
		/** 标记 */
		public Button btn_tag;
		/** 笔记 */
		public Button btn_mynote;
		/** 复制 */
		public Button btn_copy;
		/** 复制答案与解析 */
		public Button btn_copy_a;
		
		//按钮行
		public LinearLayout line_btns;
		/**检查提示*/
		public TextView text_check_info;
		public TextView text_jiexi_info;

	}

	public TikuDisplayA3ListViewAdapter(Context context, List<TimuA3> list,
			int dataFactory_size) {
		this.context = context;
		// A registered app keeps the caller's list and size unchanged.
		if (Common.AppIsReged(context)) {
			this.dataList = list;
			this.dataFactory_size = dataFactory_size;
		} else {
			// The cap only applies when the full size exceeds UnRegCount; for example, with a cap
			// of 20, a full size of 150 and 100 rows loaded, the first 20 rows are copied and the
			// size becomes 20.
			if (AppApplication.UnRegCount < dataFactory_size) {
				if (AppApplication.UnRegCount < list.size()) {
					this.dataList = new ArrayList<TimuA3>(list.subList(0,
							AppApplication.UnRegCount));
				} else {
					// Fewer rows are loaded than the cap, so the caller's list is kept as it is
					// while the size is still set to the cap.
					this.dataList = list;
				}
				this.dataFactory_size = AppApplication.UnRegCount;
			} else {
				this.dataList = list;
				this.dataFactory_size = dataFactory_size;
			}
		}
		lmap = new HashMap<>();
		cmap_check_info = new HashMap<>();
		cmap_jiexi_info = new HashMap<>();
		a3ListViewItems = new ArrayList<A3ListViewItem>();
		// Runs to the constructor argument, not to the field set above, giving each of those
		// positions no choice (-1), empty texts and a placeholder item with no question id.
		for (int i = 0; i < dataFactory_size; i++) {
			lmap.put(i, -1);
			cmap_check_info.put(i, "");
			cmap_jiexi_info.put(i, "");
			
			A3ListViewItem a3 = new A3ListViewItem();
			a3.setPosition(i);
			a3.setXuanxiang(-1);
			a3.setT_id(-1);
			
			a3ListViewItems.add(a3);
		}
		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// Counts the rows actually held, which can differ from dataFactory_size.
		return this.dataList.size();
	}

	@Override
	public Object getItem(int i) {
		return this.dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		// A null view means a new row must be inflated and its holder built; otherwise the holder
		// stored in the tag is reused.
		if (view == null) {
			// 获取list_item布局文件的视图
			viewWidgets = new ViewWidgets();
			view = layoutInflater.inflate(
					R.layout.fragment_tikudisplay_a3_listview_item, null);
			viewWidgets.textview_id = (TextView) view
					.findViewById(R.id.textview_id);
			viewWidgets.textview_timu = (TextView) view
					.findViewById(R.id.textview_timu);
			viewWidgets.radioGroup1 = (RadioGroup) view
					.findViewById(R.id.radioGroup1);
			// 实例化单选按钮,查找id
			viewWidgets.radio1 = (RadioButton) view.findViewById(R.id.radio1);
			viewWidgets.radio2 = (RadioButton) view.findViewById(R.id.radio2);
			viewWidgets.radio3 = (RadioButton) view.findViewById(R.id.radio3);
			viewWidgets.radio4 = (RadioButton) view.findViewById(R.id.radio4);
			viewWidgets.radio5 = (RadioButton) view.findViewById(R.id.radio5);
			// 实例化按钮
			viewWidgets.btn_jiexi = (Button) view.findViewById(R.id.btn_jiexi);
			viewWidgets.btn_tag = (Button) view.findViewById(R.id.btn_tag);
			viewWidgets.btn_mynote = (Button) view
					.findViewById(R.id.btn_mynote);
			viewWidgets.btn_copy = (Button) view.findViewById(R.id.btn_copy);
			viewWidgets.btn_copy_a = (Button) view
					.findViewById(R.id.btn_copy_a);

			customToast = new CustomToast(this.context);

			viewWidgets.line_btns = (LinearLayout) view
					.findViewById(R.id.line_btns);

			viewWidgets.text_check_info = (TextView) view
					.findViewById(R.id.text_check_info);

			viewWidgets.text_jiexi_info = (TextView) view
					.findViewById(R.id.text_jiexi_info);
			view.setTag(viewWidgets);
		} else {
			viewWidgets = (ViewWidgets) view.getTag();
		}
		// setData reads the viewWidgets field, so it must run after the holder is assigned above.
		setData(position);

		// Hands the current choices to the application on every bind, so other code sees the state
		// as of the latest getView.
		AppApplication.A3_listview_items = a3ListViewItems;
		return view;
	}

	private void setData(final int position) {
		// A fresh item per bind; the checked listener below captures it and writes the user's
		// later choice into it.
		final A3ListViewItem a3 = new A3ListViewItem();
		final TimuA3 timu = this.dataList.get(position);
		

		// 标准答案
		final String daanString = Common.getABCDE(timu.getBiaozhunxuanxiang());
		// The shared option texts for this question; the loop below reads one entry per radio
		// child, so it needs at least as many entries as the group has buttons.
		final List<String> itemsA3 = new ItemsA3Db().getA3ItemsList(
				this.context,
				timu.getGongxuanxiang_id());

		viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				AppConfig.Font_SIZE);
		viewWidgets.textview_id.setText(String.valueOf(position + 1) + "、");
		TextViewImgString.display(this.context,viewWidgets.textview_timu, MyStrDecode.getDecodedString(timu.getTimu()));
		for (int i = 0; i < viewWidgets.radioGroup1.getChildCount(); i++) {
			RadioButton radioButton = (RadioButton) viewWidgets.radioGroup1
					.getChildAt(i);
			// Each option is labelled with Common.getABCDE of its 1-based index followed by its
			// decoded text.
			radioButton.setText(Common.getABCDE(i + 1) + "、"
					+ MyStrDecode.getDecodedString(itemsA3.get(i)));
		}

		a3.setPosition(position);
		a3.setT_id(timu.getId());

		// 输出哪个选中
		viewWidgets.radioGroup1.setOnCheckedChangeListener(null);

		// With the stored -1 this clears the group, so a recycled row does not show another
		// question's choice.
		viewWidgets.radioGroup1.check(lmap.get(position));
		// Turns the stored button id back into an option number from 1 to 5, or -1 when none is
		// stored.
		switch (lmap.get(position)) {
		case R.id.radio1:
			a3.setXuanxiang(1);
			break;
		case R.id.radio2:
			a3.setXuanxiang(2);
			break;
		case R.id.radio3:
			a3.setXuanxiang(3);
			break;
		case R.id.radio4:
			a3.setXuanxiang(4);
			break;
		case R.id.radio5:
			a3.setXuanxiang(5);
			break;

		default:
			a3.setXuanxiang(-1);
			break;
		}
		// Records this row's id and restored choice in the shared list at its position.
		a3ListViewItems.set(position, a3);

		// 选择答案点击
		viewWidgets.radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Copies the bound position into the listener so the entry it writes in lmap
					// stays tied to this question.
					int pos = position;

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						switch (checkedId) {
						case R.id.radio1:
							lmap.put(pos, R.id.radio1);
							a3.setXuanxiang(1);
							break;
						case R.id.radio2:
							lmap.put(pos, R.id.radio2);
							a3.setXuanxiang(2);
							break;
						case R.id.radio3:
							lmap.put(pos, R.id.radio3);
							a3.setXuanxiang(3);
							break;
						case R.id.radio4:
							lmap.put(pos, R.id.radio4);
							a3.setXuanxiang(4);
							break;
						case R.id.radio5:
							lmap.put(pos, R.id.radio5);
							a3.setXuanxiang(5);
							break;

						// An unknown id, including -1 when the group is cleared, leaves lmap
						// unchanged and only resets the item's choice.
						default:
							a3.setXuanxiang(-1);
							break;
						}
						a3ListViewItems.set(position, a3);
						// Computes the verdict and explanation, then rebinds the rows so they
						// appear.
						radiogroupClickShow(position, checkedId);
					}
				});

		// 解析
		viewWidgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Shows the standard answer letter, a colon and the decoded explanation in a
				// dialog whose two buttons both just close it.
				CustomDialog.Builder builder = new CustomDialog.Builder(
						TikuDisplayA3ListViewAdapter.this.context);
				builder.setTitle("题目解析")
						.setMessage(
								daanString
										+ ":"
										+ MyStrDecode.getDecodedString(timu
												.getJiexi()))
						.setNegativeButton("关闭",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				TikuDisplayA3ListViewAdapter.this.dialog = builder.create();
				TikuDisplayA3ListViewAdapter.this.dialog.show();
			}
		});

		// 标记
		viewWidgets.btn_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				TixingDb tixingDb = new TixingDb();
				LocalTag localTag = new LocalTag();
				int t_id = timu.getId();
				// Tags are keyed by the question id together with the id looked up for the type
				// name "A3".
				int tixing_id = tixingDb.getTixingId(
						TikuDisplayA3ListViewAdapter.this.context, "A3");
				localTag.setT_id(t_id);
				localTag.setTixing_id(tixing_id);
				LocalTagDb localTagDb = new LocalTagDb();
				int tag_id = localTagDb.getTagId(
						TikuDisplayA3ListViewAdapter.this.context, tixing_id,
						t_id);
				// A tag id of -1 means no tag exists yet, so one is saved; otherwise nothing is
				// written and only the already-tagged message is shown.
				if (tag_id == -1) {
					localTagDb.Save(TikuDisplayA3ListViewAdapter.this.context,
							localTag);
					CustomDialog.Builder builder = new CustomDialog.Builder(
							TikuDisplayA3ListViewAdapter.this.context);
					builder.setTitle("提示")
							.setMessage("亲，标记了这个题目，在【我的标记】中去寻找吧！")
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					TikuDisplayA3ListViewAdapter.this.dialog = builder.create();
					TikuDisplayA3ListViewAdapter.this.dialog.show();
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							TikuDisplayA3ListViewAdapter.this.context);
					builder.setTitle("提示")
							.setMessage("亲，曾今的你标记过了这个题目，在【我的标记】中去寻找吧！")
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					TikuDisplayA3ListViewAdapter.this.dialog = builder.create();
					TikuDisplayA3ListViewAdapter.this.dialog.show();
				}
			}
		});

		// 笔记
		viewWidgets.btn_mynote.setOnClickListener(new View.OnClickListener() {

			// Holds the note dialog so the OK handlers can read the typed text from it when
			// pressed.
			EditTextDialog editTextdialog = null;

			@Override
			public void onClick(View view) {

				int topic_id = timu.getTopic_id();
				int t_id = timu.getId();
				TixingDb tixingDb = new TixingDb();
				int tixing_id = tixingDb.getTixingId(
						TikuDisplayA3ListViewAdapter.this.context, "A3");
				// 添加题目信息
				String mynote_timu = MyStrDecode
						.getDecodedString(timu.getTimu()) + "\n\r";

				// 添加选项信息
				for (int i = 0; i < itemsA3.size(); i++) {
					String abcde = Common.getABCDE(i + 1);
					mynote_timu += abcde
							+ "、"
							+ MyStrDecode.getDecodedString(itemsA3.get(i))
							+ "\n\r";
				}

				final LocalMynoteDb mynoteDb = new LocalMynoteDb();
				int mynote_id = mynoteDb.getMynoteId(
						TikuDisplayA3ListViewAdapter.this.context, tixing_id,
						t_id);
				// 数据库中不存在此题目的笔记
				if (mynote_id == -1) {
					final LocalMynote localMynote = new LocalMynote();
					localMynote.setT_id(t_id);
					localMynote.setTixing_id(tixing_id);
					localMynote.setTopic_id(topic_id);
					EditTextDialog.Builder builder = new EditTextDialog.Builder(
							TikuDisplayA3ListViewAdapter.this.context);
					builder.setTitle("写个笔记是个好习惯!")
							.setMessage("\"" + mynote_timu + "\"")
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog, int which) {
									// The save runs on a new thread and reads the dialog text
									// there, while the dialog is dismissed at once on the calling
									// thread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											String msg = editTextdialog
													.getMessage();
											localMynote.setContent(msg);
											mynoteDb.Save(
													TikuDisplayA3ListViewAdapter.this.context,
													localMynote);
										}
									}).start();
									dialog.dismiss();
								}
							});
					editTextdialog = builder.create();
					editTextdialog.show();
				} else {
					final LocalMynote localMynote = mynoteDb.getLocalMynote(
							TikuDisplayA3ListViewAdapter.this.context, mynote_id);
					EditTextDialog.Builder builder = new EditTextDialog.Builder(
							TikuDisplayA3ListViewAdapter.this.context);
					builder.setTitle("笔记再改改？")
							.setMessage(localMynote.getContent())
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Same flow as a new note, but it updates the loaded
											// record instead of saving a new one.
											new Thread(new Runnable() {
												@Override
												public void run() {
													String msg = editTextdialog
															.getMessage();
													localMynote.setContent(msg);
													mynoteDb.Update(
															TikuDisplayA3ListViewAdapter.this.context,
															localMynote);
												}
											}).start();
											editTextdialog.dismiss();
										}
									})
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											editTextdialog.dismiss();
										}
									});
					editTextdialog = builder.create();
					editTextdialog.show();
				}
			}
		});

		// 复制
		viewWidgets.btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the app name, topic name, row number with the trimmed decoded question,
				// and each labelled option, each line ending in "\n\r".
				String copyContent = "";
				// 项目名称
				copyContent += v.getResources().getString(R.string.app_name) + "\n\r";
				// 主题
				copyContent += TikuDisplayA3ListViewAdapter.this.topicDb.getTopicName(timu.getTopic_id(),
						TikuDisplayA3ListViewAdapter.this.context) + "\n\r";

				// 题目内容
				copyContent += String.valueOf(position + 1) + ".";
				copyContent += MyStrDecode.getDecodedString(timu.getTimu().trim())
						+ "\n\r";
				// 选项
				for (int i = 0; i < itemsA3.size(); i++) {
					copyContent += Common.getABCDE(i + 1) + "、"
							+ MyStrDecode.getDecodedString(itemsA3.get(i))
							+ "\n\r";
				}

				// The same text is both put on the clipboard through Utils.copy and shown in the
				// toast.
				Utils.copy(v.getContext(), copyContent);

				customToast.showToast(copyContent);
			}
		});

		// 复制答案与解析
		viewWidgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 题目解析
				String copyContent = Common.getABCDE(timu.getBiaozhunxuanxiang())
						+ ":"
						+ MyStrDecode.getDecodedString(timu.getJiexi().trim())
						+ "\n\r";

				Utils.copy(v.getContext(), copyContent);

				customToast.showToast(copyContent);
			}
		});

		// Restores this row's verdict and explanation texts; both stay empty until the user picks
		// an option.
		viewWidgets.text_check_info.setText(cmap_check_info.get(position));
		viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
	}

	/**
	 * Compares the chosen option number with the standard one; for example, standard 3 and radio2
	 * give 2, so the wrong-answer text with getABCDE(2) is stored for that position.
	 */
	private void radiogroupClickShow(int position, int checkedId) {
		TimuA3 timu = this.dataList.get(position);
		int biaozhunxuanxiang = timu.getBiaozhunxuanxiang();
		int checkedId_xuanxiang = getRadioNum(checkedId);

		String check_info = "";
		if (biaozhunxuanxiang == checkedId_xuanxiang) {
			String abcde = Common.getABCDE(checkedId_xuanxiang);
			check_info = "您选择了正确的答案：" + abcde + "√";
		} else {
			String abcde = Common.getABCDE(checkedId_xuanxiang);
			check_info = "您选择了错误的答案：" + abcde + "×";
		}
		cmap_check_info.put(position, check_info);

		String daan_ = Common.getABCDE(biaozhunxuanxiang) + ":";
		String jiexi = MyStrDecode.getDecodedString(timu.getJiexi());
		daan_ += jiexi;
		cmap_jiexi_info.put(position, daan_);

		// Redraws the list so setData shows the new texts; the listener is removed while the row
		// is rebound, so this does not loop.
		this.notifyDataSetChanged();
	}

	/**
	 * Turns a radio button id into its option number from 1 to 5; any other id, including -1,
	 * gives -1.
	 */
	private int getRadioNum(int checkedId) {
		int checkedId_xuanxiang = -1;
		if (checkedId == R.id.radio1) {
			checkedId_xuanxiang = 1;
		} else if (checkedId == R.id.radio2) {
			checkedId_xuanxiang = 2;
		} else if (checkedId == R.id.radio3) {
			checkedId_xuanxiang = 3;
		} else if (checkedId == R.id.radio4) {
			checkedId_xuanxiang = 4;
		} else if (checkedId == R.id.radio5) {
			checkedId_xuanxiang = 5;
		} else {
			checkedId_xuanxiang = -1;
		}
		return checkedId_xuanxiang;
	}
}
