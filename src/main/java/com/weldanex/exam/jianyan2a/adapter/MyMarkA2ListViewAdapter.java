/*
 * Binds each row of a list of tagged A2 questions. For a position it looks up the question, its
 * shared stem and its options, then wires a radio group and five buttons. The chosen option is
 * kept per position in lmap as the checked radio button id. The right/wrong message and the
 * explanation text are kept in cmap_check_info and cmap_jiexi_info; radiogroupClickShow fills them
 * and calls notifyDataSetChanged so the next getView shows them. The static a2ListViewItems list
 * holds the picked option number per position and is handed to AppApplication on every getView.
 */
package com.weldanex.exam.jianyan2a.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.weldanex.exam.jianyan2a.db.GongtiganDb;
import com.weldanex.exam.jianyan2a.db.ItemsA2Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A2ListViewItem;
import com.weldanex.exam.jianyan2a.entities.ItemA2;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.TimuA2;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.TextViewImgString;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomToast;
import com.weldanex.exam.jianyan2a.widget.EditTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 适配器
 */

public class MyMarkA2ListViewAdapter extends BaseAdapter {
	/**
	 * Used only by the delete button to remove the tag record behind a row.
	 */
	private final LocalTagDb localTagDb;

	Context context;
	List<LocalTag> dataList = null;
	/**
	 * Sets how many position slots the constructor prepares in the maps and in a2ListViewItems;
	 * setData replaces entries by index with set(position, ...), so it must be at least
	 * dataList.size() or that call throws.
	 */
	int dataFactory_size = 0;
	// 整型，存放RadioGroup的ID,以便恢复状态
	private HashMap<Integer, Integer> lmap;
	/**
	 * Right/wrong feedback per list position; it starts as an empty string, so a row that was
	 * never answered shows nothing.
	 */
	private HashMap<Integer, String> cmap_check_info;
	/**
	 * Explanation text per list position, built as the standard option letter, a colon, then the
	 * decoded explanation.
	 */
	private HashMap<Integer, String> cmap_jiexi_info;

	// 存放A2所需要的全部状态
	public static ArrayList<A2ListViewItem> a2ListViewItems;
	LayoutInflater layoutInflater = null;
	private final TopicDb topicDb;
	private final TimuA2Db timuA2Db;

	public MyMarkA2ListViewAdapter(Context context, List<LocalTag> dataList, int dataFactory_size) {
		this.context = context;
		this.dataList = dataList;
		this.dataFactory_size = dataFactory_size;

		localTagDb = new LocalTagDb();
		topicDb = new TopicDb();
		timuA2Db = new TimuA2Db();
		lmap = new HashMap<Integer, Integer>();
		cmap_check_info = new HashMap<Integer, String>();
		cmap_jiexi_info = new HashMap<Integer, String>();
		// Seeds every position with -1 (no radio checked) and empty messages; setData unboxes
		// lmap.get(position) for check() and the switch, so a missing key there would throw.
		for (int i = 0; i < dataFactory_size; i++) {
			lmap.put(i, -1);
			cmap_check_info.put(i, "");
			cmap_jiexi_info.put(i, "");
		}

		// 初始化一堆数据
		a2ListViewItems = new ArrayList<A2ListViewItem>();
		// Builds one placeholder per position with option and question id set to -1, so setData
		// can replace entries by index before any row has been drawn.
		for (int i = 0; i < dataFactory_size; i++) {
			lmap.put(i, -1);
			A2ListViewItem a2ListViewItem = new A2ListViewItem();
			a2ListViewItem.setPosition(i);
			a2ListViewItem.setXuanxiang(-1);
			a2ListViewItem.setT_id(-1);
			a2ListViewItems.add(a2ListViewItem);
		}
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 点击后的提示
	 *
	 * @param position
	 * @param checkedId
     */
	private void radiogroupClickShow(int position, int checkedId) {
		// Gives feedback for the option just picked and stores it per position.
		TimuA2 timu = timuA2Db.getTimuA2(context, dataList.get(position).getT_id());
		// Re-reads the question by the tag's t_id and compares its standard option with
		// getRadioNum, which uses the same 1..5 scale. Example: picking the third button gives 3;
		// if the standard option is 3 the correct message is stored, otherwise the wrong one.
		int answer = timu.getBiaozhunxuanxiang();
		// 提示选项的对错
		if (answer == getRadioNum(checkedId)) {
			cmap_check_info.put(position, "您选择了正确的答案：" + Common.getABCDE(getRadioNum(checkedId)) + "√");
		} else {
			cmap_check_info.put(position, "您选择了错误的答案：" + Common.getABCDE(getRadioNum(checkedId)) + "×");
		}

		// 提示标准答案
		String jiexi_info = Common.getABCDE(timu.getBiaozhunxuanxiang()) + ":"
				+ MyStrDecode.getDecodedString(timu.getJiexi());
		cmap_jiexi_info.put(position, jiexi_info);
		// Redraws the list; getView then runs setData, which puts the two stored texts into this
		// row's TextViews.
		this.notifyDataSetChanged();
	}

	// 获得数据数量
	@Override
	public int getCount() {
		// The count follows dataList, which the delete button shrinks, not dataFactory_size.
		return dataList.size();
	}

	// 获得某一位置的数据
	public Object getItem(int position) {
		return dataList.get(position);
	}

	// 获得唯一标识
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a row above is deleted.
		return position;
	}

	/**
	 * Created only when a new row view is inflated and shared by every row's copy buttons.
	 */
	private CustomToast customToast;
	/**
	 * Holder of the row currently being bound; getView sets it and setData reads it straight
	 * afterwards, so setData must only run right after this field is assigned.
	 */
	ViewWidgets viewWidgets = null;

	// 获得每一个Item的View视图方法
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 用于定义最终数据的包装类
		if (convertView == null) {
			viewWidgets = new ViewWidgets();
			// 未加载布局时
			convertView = layoutInflater.inflate(R.layout.fragment_mymark_a2_listview_item, null);
			viewWidgets.textview_id = (TextView) convertView.findViewById(R.id.textview_id);
			viewWidgets.textview_timu = (TextView) convertView.findViewById(R.id.textview_timu);
			viewWidgets.textview_tigan = (TextView) convertView.findViewById(R.id.textview_tigan);
			viewWidgets.radioGroup1 = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
			viewWidgets.radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
			viewWidgets.radio2 = (RadioButton) convertView.findViewById(R.id.radio2);
			viewWidgets.radio3 = (RadioButton) convertView.findViewById(R.id.radio3);
			viewWidgets.radio4 = (RadioButton) convertView.findViewById(R.id.radio4);
			viewWidgets.radio5 = (RadioButton) convertView.findViewById(R.id.radio5);
			viewWidgets.btn_jiexi = (Button) convertView.findViewById(R.id.btn_jiexi);
			viewWidgets.btn_tag_del = (Button) convertView.findViewById(R.id.btn_tag_del);
			viewWidgets.btn_mynote = (Button) convertView.findViewById(R.id.btn_mynote);
			viewWidgets.btn_copy = (Button) convertView.findViewById(R.id.btn_copy);
			viewWidgets.btn_copy_a = (Button) convertView.findViewById(R.id.btn_copy_a);
			customToast = new CustomToast(context);

			// 定义一个横线和提示
			viewWidgets.line_btns = (LinearLayout) convertView.findViewById(R.id.line_btns);
			viewWidgets.text_check_info = (TextView) convertView.findViewById(R.id.text_check_info);
			viewWidgets.text_jiexi_info = (TextView) convertView.findViewById(R.id.text_jiexi_info);
			// The holder rides on the view as its tag, so a recycled view can skip the
			// findViewById calls.
			convertView.setTag(viewWidgets);
		} else {
			viewWidgets = (ViewWidgets) convertView.getTag();
		}

		setData(position);

		// Publishes the same list object after each bind, so readers of
		// AppApplication.MyMark_A2_listview_items see the option picked per position.
		AppApplication.MyMark_A2_listview_items = a2ListViewItems;
		return convertView;
	}

	// 编写一个包装类，做数据的包装和view视图中组件的声明
	public class ViewWidgets {
		/**
		 * Holder of one row's widgets; radio1 to radio5 are the buttons that getRadioNum maps to 1
		 * to 5.
		 */
		public TextView textview_id;
		public TextView textview_timu;
		public TextView textview_tigan;
		public RadioGroup radioGroup1;
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;
		public LinearLayout line_btns;
		public TextView text_check_info;
		public TextView text_jiexi_info;
		public Button btn_jiexi;
		public Button btn_tag_del;
		public Button btn_mynote;
		public Button btn_copy;
		public Button btn_copy_a;
	}

	/**
	 * Last explanation dialog opened from any row; each click replaces it.
	 */
	private CustomDialog dialog;

	// 自定义方法：从list中获取数据，和view的每个组件对应
	@SuppressLint("NewApi")
	private void setData(final int position) {

		// 存放每一个item的状态
		final A2ListViewItem a2ListViewItem = new A2ListViewItem();
		// The tag's t_id is the question id used for the options, the question text and the
		// feedback lookup.
		final LocalTag localTag = dataList.get(position);

		final List<ItemA2> itemsA2 = new ItemsA2Db().getA2ItemsList(context, localTag.getT_id());
		// 抽取数据设置相关数据...

		// 设置公用字体大小
		viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

		viewWidgets.textview_tigan.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

		// Numbers rows from 1, so position 0 shows as 1、.
		viewWidgets.textview_id.setText(String.valueOf(position + 1) + "、");

		final TimuA2 timu = new TimuA2Db().getTimuA2(context, localTag.getT_id());
		TextViewImgString.display(context,viewWidgets.textview_timu, MyStrDecode.getDecodedString(timu.getTimu()));
		// The stem comes from a separate table by tigan_id and is decoded the same way as the
		// question text.
		String tigan = gongtiganDb.getTigan(context, timu.getTigan_id());
		TextViewImgString.display(context,viewWidgets.textview_tigan, MyStrDecode.getDecodedString(tigan));

		// 设置RadioGroup的列表数据
		for (int i = 0; i < viewWidgets.radioGroup1.getChildCount(); i++) {
			// Each child button takes the option at the same index, so itemsA2 must hold at least
			// as many options as the group has children; option i is labelled with
			// Common.getABCDE(i + 1).
			RadioButton radioButton = (RadioButton) viewWidgets.radioGroup1.getChildAt(i);
			// 用于记录备选项
			radioButton.setText(Common.getABCDE(i + 1) + "、" + MyStrDecode.getDecodedString(itemsA2.get(i).getItem()));
		}

		// 将位置和topic和全局状态绑定

		a2ListViewItem.setPosition(position);
		// The question's own id, not the tag id, is stored as T_id.
		a2ListViewItem.setT_id(timu.getId());

		// 先去除事件绑定
		viewWidgets.radioGroup1.setOnCheckedChangeListener(null);
		// 恢复状态
		viewWidgets.radioGroup1.check(lmap.get(position));
		// Translates the stored radio id back into an option number; the -1 seed falls to default.
		// The listener was detached before check(), so restoring the state does not fire
		// onCheckedChanged and store feedback as if the user had just clicked.
		switch (lmap.get(position)) {
		case R.id.radio1:
			a2ListViewItem.setXuanxiang(1);
			break;
		case R.id.radio2:
			a2ListViewItem.setXuanxiang(2);
			break;
		case R.id.radio3:
			a2ListViewItem.setXuanxiang(3);
			break;
		case R.id.radio4:
			a2ListViewItem.setXuanxiang(4);
			break;
		case R.id.radio5:
			a2ListViewItem.setXuanxiang(5);
			break;
		default:
			a2ListViewItem.setXuanxiang(-1);
			break;
		}
		// 设置状态
		a2ListViewItems.set(position, a2ListViewItem);

		// 重新绑定事件
		// 设置RadioGroup事件
		viewWidgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Captures the position so the listener writes to the row it was bound for; a recycled
			// view gets a fresh listener on its next bind.
			int pos = position;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores the radio id in lmap so the choice survives view recycling; for any other
				// id lmap is left unchanged and only the option number becomes -1.
				switch (checkedId) {
				case R.id.radio1:
					lmap.put(pos, R.id.radio1);
					a2ListViewItem.setXuanxiang(1);
					break;
				case R.id.radio2:
					lmap.put(pos, R.id.radio2);
					a2ListViewItem.setXuanxiang(2);
					break;
				case R.id.radio3:
					lmap.put(pos, R.id.radio3);
					a2ListViewItem.setXuanxiang(3);
					break;
				case R.id.radio4:
					lmap.put(pos, R.id.radio4);
					a2ListViewItem.setXuanxiang(4);
					break;
				case R.id.radio5:
					lmap.put(pos, R.id.radio5);
					a2ListViewItem.setXuanxiang(5);
					break;
				default:
					a2ListViewItem.setXuanxiang(-1);
					break;
				}
				// 设置状态
				a2ListViewItems.set(position, a2ListViewItem);

				// Runs after the state is saved and triggers a redraw that shows the right/wrong
				// text for this position.
				radiogroupClickShow(position, checkedId);// 点击后的

			}
		});

		// 解析控件绑定事件
		viewWidgets.btn_jiexi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Shows the standard option and the decoded explanation; both buttons only close
				// the dialog.
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("题目解析")
						.setMessage(
								Common.getABCDE(timu.getBiaozhunxuanxiang()) + ":"
										+ MyStrDecode.getDecodedString(timu.getJiexi()))
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface di, int which) {
								di.dismiss();
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface di, int which) {
								di.dismiss();
							}
						});
				dialog = builder.create();
				dialog.show();
			}
		});

		// 移除控件绑定事件
		viewWidgets.btn_tag_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the id is copied into a new tag, which is what localTagDb.Delete receives.
				LocalTag tmptag = new LocalTag();
				tmptag.setId(localTag.getId());
				localTagDb.Delete(context, tmptag);
				// ArrayList.remove(int) drops by index here and on a2ListViewItems, while the
				// HashMap removals below box the position and drop it by key.
				dataList.remove(position);

				// 移除与之相关的记录
				a2ListViewItems.remove(position);
				lmap.remove(position);
				cmap_check_info.remove(position);
				cmap_jiexi_info.remove(position);

				// Each map is passed through a Common helper and replaced by the map it returns
				// before the list is redrawn.
				lmap = Common.HashMapRemoveNullOfInteger(lmap);
				cmap_check_info = Common.HashMapRemoveNullOfString(cmap_check_info);
				cmap_jiexi_info = Common.HashMapRemoveNullOfString(cmap_jiexi_info);
				
				// The redraw rebinds every visible row against the shortened dataList.
				notifyDataSetChanged();

			}
		});

		// 笔记
		viewWidgets.btn_mynote.setOnClickListener(new OnClickListener() {
			// Kept on the listener so the confirm callbacks, which run later, can read the text
			// typed into the dialog built during this click.
			EditTextDialog editTextdialog = null;

			@Override
			public void onClick(View v) {

				int topic_id = timu.getTopic_id();
				int t_id = timu.getId();
				// A note is found by the question type id for "A2" together with the question id.
				int tx_id = new TixingDb().getTixingId(context, "A2");

				// The prompt for a new note quotes the question followed by every option, each
				// written as letter、text.
				String tempStr = MyStrDecode.getDecodedString(timu.getTimu()) + "\n\r";

				// 备选项
                for (ItemA2 itemA : itemsA2) {
                    tempStr += Common.getABCDE(itemA.getXuanxiang()) + "、"
                            + MyStrDecode.getDecodedString(itemA.getItem()) + " ";
                }

                final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
                // -1 means no note exists yet, so a new LocalMynote is saved; otherwise the stored
                // note is loaded and updated.
                final int mynote_id = localMynoteDb.getMynoteId(context, tx_id, t_id);

                // 如果不存在笔记
                if (mynote_id == -1) {
					final LocalMynote localMynote = new LocalMynote();
					localMynote.setT_id(t_id);
					localMynote.setTixing_id(tx_id);
					localMynote.setTopic_id(topic_id);

					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("写个笔记是个好习惯!")
							.setMessage("\"" + tempStr + "\"")
							.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di, int which) {
									di.dismiss();
								}
							});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int which) {
							// Saving runs on a new thread, and the dialog is dismissed at once
							// without waiting for the save to finish.
							new Thread(new Runnable() {
								@Override
								public void run() {
									String userinput = editTextdialog.getMessage();
									localMynote.setContent(userinput);
									localMynoteDb.Save(context, localMynote);
								}
							}).start();

							di.dismiss();
						}
					});
					editTextdialog = builder.create();

					// 显示
					editTextdialog.show();

				} else {

					// The existing content becomes the dialog message, so the user edits the note
					// in place.
					final LocalMynote localMynote = localMynoteDb.getLocalMynote(context, mynote_id);
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("笔记再改改？")
							.setMessage(localMynote.getContent())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di, int which) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											String userinput = editTextdialog.getMessage();
											localMynote.setContent(userinput);
											localMynoteDb.Update(context, localMynote);
										}
									}).start();

									editTextdialog.dismiss();
								}
							})
							.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									editTextdialog.dismiss();
								}
							});
					editTextdialog = builder.create();
					editTextdialog.show();
				}
			}
		});

		// 复制到剪切板
		viewWidgets.btn_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The copied text is the app name, the topic name, the decoded stem, the row
				// number with a dot, the trimmed question, then one line per option.
				String tempStr = v.getResources().getString(R.string.app_name) + "\n\r";
				tempStr += topicDb.getTopicName(timu.getTopic_id(), context) + "\n\r";
				tempStr += MyStrDecode.getDecodedString(gongtiganDb.getTigan(context, timu.getTigan_id()))
						// 题干
						+ "\n\r";
				tempStr += String.valueOf(position + 1) + ".";

				// 题目
				tempStr += MyStrDecode.getDecodedString(timu.getTimu().trim()) + "\n\r";

				for (ItemA2 itemB : itemsA2) {
					tempStr += Common.getABCDE(itemB.getXuanxiang()) + "、"
							+ MyStrDecode.getDecodedString(itemB.getItem()) + "\n\r";
				}
				// Utils.copy puts the text on the clipboard and the toast repeats the same text.
				Utils.copy(v.getContext(), tempStr);
				customToast.showToast(tempStr);
			}
		});

		// 复制解析到剪切板
		viewWidgets.btn_copy_a.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the standard option letter and the trimmed, decoded explanation are copied.
				String tempStr = Common.getABCDE(timu.getBiaozhunxuanxiang()) + ":"
						+ MyStrDecode.getDecodedString(timu.getJiexi().trim()) + "\n\r";
				Utils.copy(v.getContext(), tempStr);
				customToast.showToast(tempStr);
			}
		});

		// 显示绑定
		viewWidgets.text_check_info.setText(cmap_check_info.get(position));
		// Runs on every bind, so a recycled view always shows the messages of its new position,
		// which are empty for unanswered rows.
		viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
	}

	/**
	 * One stem lookup helper shared by setData and the copy button.
	 */
	private final GongtiganDb gongtiganDb = new GongtiganDb();

	/**
	 * Maps the five radio ids to 1 to 5 in button order and any other id, including the -1 used
	 * for no choice, to -1; radiogroupClickShow compares this number with the standard option.
	 */
	private int getRadioNum(int checkedId) {
		if (checkedId == R.id.radio1) {
			return 1;
		}
		if (checkedId == R.id.radio2) {
			return 2;
		}
		if (checkedId == R.id.radio3) {
			return 3;
		}
		if (checkedId == R.id.radio4) {
			return 4;
		}
		if (checkedId == R.id.radio5) {
			return 5;
		}
		return -1;
	}
}
