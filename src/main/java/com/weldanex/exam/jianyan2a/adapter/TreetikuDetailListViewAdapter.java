/*
 * Shows exam questions of four kinds, tagged A1 to A4, as list rows and checks the answers the
 * user picks. A1 to A3 rows use a five-button radio group and A4 rows use five check boxes.
 * getView inflates or reuses a row, stores its view holder in the shared widgets field, and then
 * calls setData to fill the row. setData reads question text, options, answers and explanations
 * from the Db classes and wires the row's listeners. Choices and feedback are kept in
 * position-keyed maps rather than in the views, because views are reused across positions. getView
 * also hands treetikuItems and cmap to AppApplication's static fields.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.GongtiganDb;
import com.weldanex.exam.jianyan2a.db.ItemsA1Db;
import com.weldanex.exam.jianyan2a.db.ItemsA2Db;
import com.weldanex.exam.jianyan2a.db.ItemsA3Db;
import com.weldanex.exam.jianyan2a.db.ItemsA4Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.db.TimuDb;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TreetikuDb;
import com.weldanex.exam.jianyan2a.entities.ItemA1;
import com.weldanex.exam.jianyan2a.entities.ItemA2;
import com.weldanex.exam.jianyan2a.entities.ItemA4;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.entities.TimuA2;
import com.weldanex.exam.jianyan2a.entities.TimuA3;
import com.weldanex.exam.jianyan2a.entities.TimuA4;
import com.weldanex.exam.jianyan2a.entities.TreetikuItem;
import com.weldanex.exam.jianyan2a.entities.TreetikuTimu;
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
 * Adapter over datas. It keeps each row's choice and feedback in maps keyed by adapter position,
 * so the state outlives view reuse.
 */
public class TreetikuDetailListViewAdapter extends BaseAdapter {
	private final List<TreetikuTimu> datas;
	private final Context context;
	private final LayoutInflater layoutInflater;
	/**
	 * Created in getView only when a new row is inflated, and shared by the copy handlers of every
	 * row.
	 */
	private CustomToast customToast;

	private final TimuA4Db timuA4Db = new TimuA4Db();
	private final TimuA1Db timuA1Db = new TimuA1Db();
	private final TimuA2Db timuA2Db = new TimuA2Db();
	private final TimuA3Db timuA3Db = new TimuA3Db();

	private final ItemsA4Db itemsA4Db = new ItemsA4Db();
	private final ItemsA1Db itemsA1Db = new ItemsA1Db();
	private final ItemsA2Db itemsA2Db = new ItemsA2Db();
	private final ItemsA3Db itemsA3Db = new ItemsA3Db();

	private final TimuDb timuDb = new TimuDb();
	private final GongtiganDb gongtiganDb = new GongtiganDb();
	/**
	 * Holds one entry per position, built by the constructor with t_id, trimmed tag and standard
	 * answer string. getView publishes it as AppApplication.TreetikuItems.
	 */
	private final ArrayList<TreetikuItem> treetikuItems = new ArrayList<TreetikuItem>();

	/**
	 * Maps each position to the option numbers (1 to 5) the user has chosen. Check boxes change
	 * the list in place, and each radio click replaces it with a new one-element list.
	 */
	private final HashMap<Integer, ArrayList<Integer>> cmap;
	/**
	 * Maps each position to its right-or-wrong feedback line, which stays "" until the first
	 * answer. setData copies it into text_check_info on every bind.
	 */
	private final HashMap<Integer, String> cmap_check_info;
	private final HashMap<Integer, String> cmap_jiexi_info;
	/**
	 * The most recently created CustomDialog, overwritten by the explanation and tag handlers each
	 * time they open one.
	 */
	private CustomDialog dialog;

	private final TreetikuDb treetikuDb = new TreetikuDb();
	/**
	 * View holder of the row being bound. getView sets it before calling setData, and setData
	 * reads only this field, so the two calls must stay in that order.
	 */
	Widgets widgets = null;

	/**
	 * Builds one entry per position in cmap, cmap_check_info, cmap_jiexi_info and
	 * treetikuItems, in the same order as datas, so a list index equals an adapter position. An
	 * empty datas leaves all of them empty. Every item needs a non-null tixing tag, because equals
	 * is called on it.
	 */
	public TreetikuDetailListViewAdapter(List<TreetikuTimu> datas, Context context) {
		this.datas = datas;
		this.context = context;

		layoutInflater = LayoutInflater.from(context);

		cmap = new HashMap<Integer, ArrayList<Integer>>();
		cmap_check_info = new HashMap<Integer, String>();
		cmap_jiexi_info = new HashMap<Integer, String>();
		for (int i = 0; i < datas.size(); i++) {
			cmap.put(i, new ArrayList<Integer>());
			cmap_check_info.put(i, "");
			cmap_jiexi_info.put(i, "");

			TreetikuItem item = new TreetikuItem();
			int t_id = datas.get(i).getT_id();
			item.setT_id(t_id);
			String tixing_tag = datas.get(i).getTixing_tag().trim();
			item.setTixing_tag(tixing_tag);
			// The tags are trimmed here as in the click handlers, so a padded tag still gets its
			// standard answer string.
			if (tixing_tag.equals("A1")) {
				// The integer answer is turned into text by appending a comma, so an answer of 3
				// is stored as "3,". The A4 answer below is already a String and is stored as
				// returned.
				item.setBiaozhunxuanxiang_str(timuA1Db.getTimuA1(context, t_id).getBiaozhunxuanxiang() + ",");
			}
			if (tixing_tag.equals("A2")) {
				item.setBiaozhunxuanxiang_str(timuA2Db.getTimuA2(context, t_id).getBiaozhunxuanxiang() + ",");
			}
			if (tixing_tag.equals("A3")) {
				item.setBiaozhunxuanxiang_str(timuA3Db.getTimuA3(context, t_id).getBiaozhunxuanxiang() + ",");
			}
			if (tixing_tag.equals("A4")) {
				item.setBiaozhunxuanxiang_str(timuA4Db.getTimuA4(context, t_id).getBiaozhunxuanxiang());
			}
			// Added once per index, so treetikuItems.get(i) matches datas.get(i).
			treetikuItems.add(item);
		}

	}

	/*
	 * 检查单选
	 */
	private void radiogroupClickShow(int position, int checkedId) {
		// Called from the radio group listener after cmap has been updated. Only the A1, A2 and A3
		// tags are looked up here.
		int t_id = datas.get(position).getT_id();
		String tixing_tag = datas.get(position).getTixing_tag().trim();
		// The starting value 999 never equals getRadioNum's range of -1 to 5. For any other tag
		// the choice is therefore reported as wrong and the explanation stays empty.
		int biaozhunxuanxiang = 999;
		String jiexi = "";
		if (tixing_tag.equals("A1")) {
			TimuA1 a = timuA1Db.getTimuA1(context, t_id);
			biaozhunxuanxiang = a.getBiaozhunxuanxiang();
			jiexi = MyStrDecode.getDecodedString(a.getJiexi());
		}
		if (tixing_tag.equals("A2")) {
			TimuA2 a = timuA2Db.getTimuA2(context, t_id);
			biaozhunxuanxiang = a.getBiaozhunxuanxiang();
			jiexi = MyStrDecode.getDecodedString(a.getJiexi());
		}
		if (tixing_tag.equals("A3")) {
			TimuA3 a = timuA3Db.getTimuA3(context, t_id);
			biaozhunxuanxiang = a.getBiaozhunxuanxiang();
			jiexi = MyStrDecode.getDecodedString(a.getJiexi());
		}
		// The stored answer letter comes first. For example, with answer 2 the explanation line
		// reads Common.getABCDE(2) + ":" + the decoded explanation.
		String jiexi_info = Common.getABCDE(biaozhunxuanxiang) + ":" + jiexi;
		String check_info = "";
		// The clicked button id becomes an option number, so R.id.radio4 gives 4, which is then
		// compared with the stored integer answer.
		int radio_num = getRadioNum(checkedId);
		if (biaozhunxuanxiang == radio_num) {
			check_info = "您选择了正确的答案：" + Common.getABCDE(radio_num) + "√";
		} else {
			check_info = "您选择了错误的答案：" + Common.getABCDE(radio_num) + "×";
		}
		// Both texts are stored by position rather than written to the views, because the row view
		// may already be showing another position. setData writes them on the next bind.
		cmap_check_info.put(position, check_info);
		cmap_jiexi_info.put(position, jiexi_info);

		// Triggers a rebind of the visible rows, so setData shows the new feedback.
		notifyDataSetChanged();
	}

	/*
	 * 检查多选
	 */
	private void checkboxClickShow(int position, ArrayList<Integer> xuanxiang_Arr) {
		// Called from each check box listener after the toggled number has been added to or
		// removed from xuanxiang_Arr, the same list that cmap holds.
		int t_id = datas.get(position).getT_id();
		String tixing_tag = datas.get(position).getTixing_tag().trim();
		String biaozhunxuanxiang = "";
		String jiexi = "";
		// Only A4 has a String answer here. For other tags biaozhunxuanxiang stays "" when it is
		// passed to Common.isRight.
		if (tixing_tag.equals("A4")) {
			TimuA4 a = timuA4Db.getTimuA4(context, t_id);
			biaozhunxuanxiang = a.getBiaozhunxuanxiang();
			jiexi = MyStrDecode.getDecodedString(a.getJiexi());
		}

		// The chosen numbers are joined by Common.toString in the order they were toggled, not
		// sorted. Common.isRight decides whether that string matches the stored answer string.
		String str = Common.toString(xuanxiang_Arr);
		String xuan_str = Common.getABCDE(str);
		String check_info = "";
		if (Common.isRight(biaozhunxuanxiang, str)) {
			check_info = "您选择了正确的答案：" + xuan_str + "√";
		} else {
			check_info = "您选择了错误的答案：" + xuan_str + "×";
		}
		cmap_check_info.put(position, check_info);
		// The explanation line is rebuilt on every toggle, even though it depends only on the
		// question and not on the current choice.
		String jiexi_info = Common.getABCDE(biaozhunxuanxiang) + ":";
		jiexi_info += jiexi;
		cmap_jiexi_info.put(position, jiexi_info);

		// Rebinding makes setData restore the check boxes from cmap with their listeners detached,
		// so the rebind does not cause another grading.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One row per question; the size of datas also sets the key range of the three maps.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, the same key used by cmap and the info maps.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and runs findViewById once per widget. A reused row takes
		// its Widgets back from the view tag.
		if (convertView == null) {
			widgets = new Widgets();
			// Inflated with a null parent, so the layout is not attached here and ListView adds
			// the returned view itself.
			convertView = layoutInflater.inflate(R.layout.activity_treetiku_detail_listview_item, null);

			widgets.textview_pos = (TextView) convertView.findViewById(R.id.textview_pos);
			widgets.textview_timu = (TextView) convertView.findViewById(R.id.textview_timu);
			widgets.textview_tigan = (TextView) convertView.findViewById(R.id.textview_tigan);

			widgets.layout_radio = (LinearLayout) convertView.findViewById(R.id.layout_radio);
			widgets.layout_check = (LinearLayout) convertView.findViewById(R.id.layout_check);

			widgets.radioGroup1 = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
			widgets.radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
			widgets.radio2 = (RadioButton) convertView.findViewById(R.id.radio2);
			widgets.radio3 = (RadioButton) convertView.findViewById(R.id.radio3);
			widgets.radio4 = (RadioButton) convertView.findViewById(R.id.radio4);
			widgets.radio5 = (RadioButton) convertView.findViewById(R.id.radio5);

			widgets.check1 = (CheckBox) convertView.findViewById(R.id.check1);
			widgets.check2 = (CheckBox) convertView.findViewById(R.id.check2);
			widgets.check3 = (CheckBox) convertView.findViewById(R.id.check3);
			widgets.check4 = (CheckBox) convertView.findViewById(R.id.check4);
			widgets.check5 = (CheckBox) convertView.findViewById(R.id.check5);

			widgets.btn_jiexi = (Button) convertView.findViewById(R.id.btn_jiexi);
			widgets.btn_mynote = (Button) convertView.findViewById(R.id.btn_mynote);
			widgets.btn_tag = (Button) convertView.findViewById(R.id.btn_tag);
			widgets.btn_copy = (Button) convertView.findViewById(R.id.btn_copy);
			widgets.btn_copy_a = (Button) convertView.findViewById(R.id.btn_copy_a);

			// Replaces the shared toast on every new inflation, so all rows end up using the
			// latest instance.
			customToast = new CustomToast(context);

			widgets.text_check_info = (TextView) convertView.findViewById(R.id.text_check_info);
			widgets.text_jiexi_info = (TextView) convertView.findViewById(R.id.text_jiexi_info);

			// The holder saved as the tag is what the else branch reads back when this view is
			// reused.
			convertView.setTag(widgets);
		} else {
			widgets = (Widgets) convertView.getTag();
		}

		// Must run after widgets is assigned above, because setData writes only through that
		// field.
		setData(position, convertView);

		// Reassigned on every bind. The adapter's own collections are handed over, so later
		// changes to cmap can be seen through AppApplication.TreetikuXuangxiangArr as well.
		AppApplication.TreetikuItems = treetikuItems;
		AppApplication.TreetikuXuangxiangArr = cmap;
		return convertView;
	}

	private void setData(final int position, View convertView) {
		// Everything a recycled row may still show from its previous position is overwritten
		// below: texts, visible layout, check states, listeners and feedback.
		TreetikuTimu item = datas.get(position);
		final String tixing_tag = item.getTixing_tag().trim();
		final int t_id = item.getT_id();

		// The answer letter and the decoded explanation are looked up once per bind by tag and
		// t_id. The explanation and copy-explanation handlers then use these final captures.
		final String daanString = Common.getABCDE(timuDb.getBiaozhunxuanxiang(context, tixing_tag, t_id));
		final String jiexiStr = MyStrDecode.getDecodedString(timuDb.getJiexi(context, tixing_tag, t_id));

		widgets.textview_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		widgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		widgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		widgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		widgets.textview_tigan.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

		// Shows a 1-based number, so position 0 is shown as "1、 ".
		widgets.textview_pos.setText(String.valueOf((position + 1)) + "、 ");
		// Cleared on every bind because only A2 rows fill the shared stem. Without this, a reused
		// row could keep the stem of an earlier A2 question.
		widgets.textview_tigan.setText("");

		// A4 is the only multiple-choice tag and swaps in the check box layout. Every other tag
		// gets the radio layout, even if it matches none of A1, A2 or A3.
		if (tixing_tag.equals("A4")) {
			widgets.layout_radio.setVisibility(View.GONE);
			widgets.layout_check.setVisibility(View.VISIBLE);

			TimuA4 obj = timuA4Db.getTimuA4(context, t_id);
			TextViewImgString.display(context, widgets.textview_timu, MyStrDecode.getDecodedString(obj.getTimu()));
			List<ItemA4> list = itemsA4Db.getA4ItemsList(context, t_id);
			// Reads indexes 0 to 4 of the option list, so an A4 question needs at least five
			// options, or list.get throws IndexOutOfBoundsException. Option i+1 gets the label
			// from Common.getABCDE(i+1).
			widgets.check1.setText(Common.getABCDE(1) + "、" + MyStrDecode.getDecodedString(list.get(0).getItem()));
			widgets.check2.setText(Common.getABCDE(2) + "、" + MyStrDecode.getDecodedString(list.get(1).getItem()));
			widgets.check3.setText(Common.getABCDE(3) + "、" + MyStrDecode.getDecodedString(list.get(2).getItem()));
			widgets.check4.setText(Common.getABCDE(4) + "、" + MyStrDecode.getDecodedString(list.get(3).getItem()));
			widgets.check5.setText(Common.getABCDE(5) + "、" + MyStrDecode.getDecodedString(list.get(4).getItem()));
		} else {
			widgets.layout_radio.setVisibility(View.VISIBLE);
			widgets.layout_check.setVisibility(View.GONE);
			if (tixing_tag.equals("A1")) {
				TimuA1 obj = timuA1Db.getTimuA1(context, t_id);
				List<ItemA1> list = itemsA1Db.getA1ItemsList(context, t_id);
				TextViewImgString.display(context, widgets.textview_timu, MyStrDecode.getDecodedString(obj.getTimu()));
				// Labels as many buttons as the radio group has children, so the option list needs
				// at least that many entries. The same holds for the A2 and A3 loops below.
				for (int i = 0; i < widgets.radioGroup1.getChildCount(); i++) {
					RadioButton rb = (RadioButton) widgets.radioGroup1.getChildAt(i);
					rb.setText(Common.getABCDE(i + 1) + "、" + MyStrDecode.getDecodedString(list.get(i).getItem()));
				}

			}
			if (tixing_tag.equals("A2")) {
				TimuA2 obj = timuA2Db.getTimuA2(context, t_id);
				List<ItemA2> list = itemsA2Db.getA2ItemsList(context, t_id);
				TextViewImgString.display(context, widgets.textview_timu, MyStrDecode.getDecodedString(obj.getTimu()));
				TextViewImgString
						.display(context, widgets.textview_tigan, MyStrDecode.getDecodedString(gongtiganDb.getTigan(context, obj.getTigan_id())));
				for (int i = 0; i < widgets.radioGroup1.getChildCount(); i++) {
					RadioButton rb = (RadioButton) widgets.radioGroup1.getChildAt(i);
					rb.setText(Common.getABCDE(i + 1) + "、" + MyStrDecode.getDecodedString(list.get(i).getItem()));
				}
			}
			if (tixing_tag.equals("A3")) {
				TimuA3 obj = timuA3Db.getTimuA3(context, t_id);
				// A3 options are loaded by the question's gongxuanxiang_id rather than its t_id,
				// and they come back as plain Strings instead of item objects.
				List<String> list = itemsA3Db.getA3ItemsList(context, obj.getGongxuanxiang_id());
				TextViewImgString.display(context, widgets.textview_timu, MyStrDecode.getDecodedString(obj.getTimu()));
				for (int i = 0; i < widgets.radioGroup1.getChildCount(); i++) {
					RadioButton rb = (RadioButton) widgets.radioGroup1.getChildAt(i);
					rb.setText(Common.getABCDE(i + 1) + "、" + MyStrDecode.getDecodedString(list.get(i)));
				}
			}

		}

		// The listeners are detached before setChecked. A reused view still has the previous
		// position's listeners, and restoring this position's state would otherwise add numbers to
		// the wrong list and start a grading pass.
		widgets.check1.setOnCheckedChangeListener(null);
		widgets.check2.setOnCheckedChangeListener(null);
		widgets.check3.setOnCheckedChangeListener(null);
		widgets.check4.setOnCheckedChangeListener(null);
		widgets.check5.setOnCheckedChangeListener(null);

		// The same list object that cmap holds, so the listeners below change cmap's entry in
		// place, and the later cmap.put only stores the same reference again.
		final ArrayList<Integer> xuanxiang_Arr = cmap.get(position);
		if (Common.isIn(xuanxiang_Arr, 1)) {
			widgets.check1.setChecked(true);
		} else {
			widgets.check1.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 2)) {
			widgets.check2.setChecked(true);
		} else {
			widgets.check2.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 3)) {
			widgets.check3.setChecked(true);
		} else {
			widgets.check3.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 4)) {
			widgets.check4.setChecked(true);
		} else {
			widgets.check4.setChecked(false);
		}
		if (Common.isIn(xuanxiang_Arr, 5)) {
			widgets.check5.setChecked(true);
		} else {
			widgets.check5.setChecked(false);
		}

		widgets.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Autoboxed add. Checking a box twice without unchecking would not happen
					// through the UI, because setChecked fires only on a real state change.
					xuanxiang_Arr.add(1);
					cmap.put(position, xuanxiang_Arr);
				} else {
					// Integer.valueOf makes this remove(Object), which drops the value 1. Plain
					// remove(1) would call remove(int) and drop whatever sits at index 1.
					xuanxiang_Arr.remove(Integer.valueOf(1));
					cmap.put(position, xuanxiang_Arr);
				}
				// Grades the whole current set after every toggle, so feedback changes as boxes
				// are ticked one by one.
				checkboxClickShow(position, xuanxiang_Arr);
			}
		});

		widgets.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					xuanxiang_Arr.add(2);
					cmap.put(position, xuanxiang_Arr);
				} else {
					xuanxiang_Arr.remove(Integer.valueOf(2));
					cmap.put(position, xuanxiang_Arr);
				}
				checkboxClickShow(position, xuanxiang_Arr);
			}
		});
		widgets.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					xuanxiang_Arr.add(3);
					cmap.put(position, xuanxiang_Arr);
				} else {
					xuanxiang_Arr.remove(Integer.valueOf(3));
					cmap.put(position, xuanxiang_Arr);
				}
				checkboxClickShow(position, xuanxiang_Arr);
			}
		});
		widgets.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					xuanxiang_Arr.add(4);
					cmap.put(position, xuanxiang_Arr);
				} else {
					xuanxiang_Arr.remove(Integer.valueOf(4));
					cmap.put(position, xuanxiang_Arr);
				}
				checkboxClickShow(position, xuanxiang_Arr);
			}
		});
		widgets.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					xuanxiang_Arr.add(5);
					cmap.put(position, xuanxiang_Arr);
				} else {
					xuanxiang_Arr.remove(Integer.valueOf(5));
					cmap.put(position, xuanxiang_Arr);
				}
				checkboxClickShow(position, xuanxiang_Arr);
			}
		});

		// The listener is detached for the same reason as the check boxes: the check call below
		// must not be taken as a user choice.
		widgets.radioGroup1.setOnCheckedChangeListener(null);

		// Only the first stored number is used, because the radio handler always stores a
		// one-element list. For example, stored [3] checks R.id.radio3.
		if (xuanxiang_Arr.size() > 0) {
			widgets.radioGroup1.check(toRadioID(xuanxiang_Arr.get(0)));
		} else {
			// Passes 0 when no option has been chosen for this position. toRadioID also returns 0
			// for numbers outside 1 to 5.
			widgets.radioGroup1.check(0);
		}

		// Installed after check() has run, so only later user clicks call radiogroupClickShow.
		widgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// A copy of position made when the listener is created. It is used as the cmap key,
			// while grading below uses position directly; both hold the same value.
			int pos = position;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A new one-element list is built for each possible button. Replacing the entry
				// keeps any leftover multiple-choice numbers out of a radio row's state.
				ArrayList<Integer> list1 = new ArrayList<Integer>();
				list1.add(1);
				ArrayList<Integer> list2 = new ArrayList<Integer>();
				list2.add(2);
				ArrayList<Integer> list3 = new ArrayList<Integer>();
				list3.add(3);
				ArrayList<Integer> list4 = new ArrayList<Integer>();
				list4.add(4);
				ArrayList<Integer> list5 = new ArrayList<Integer>();
				list5.add(5);
				switch (checkedId) {
				case R.id.radio1:
					cmap.put(pos, list1); // 将单选的值放入map,因为它有重用生成的问题
					break;
				case R.id.radio2:
					cmap.put(pos, list2);
					break;
				case R.id.radio3:
					cmap.put(pos, list3);
					break;
				case R.id.radio4:
					cmap.put(pos, list4);
					break;
				case R.id.radio5:
					cmap.put(pos, list5);
					break;
				// An id outside the five buttons leaves cmap unchanged, but grading below still
				// runs, and getRadioNum then gives -1.
				default:
					break;
				}

				// Must come after cmap.put, because radiogroupClickShow triggers a rebind that
				// reads cmap to restore the checked button.
				radiogroupClickShow(position, checkedId);

			}
		});

		// 题目解析
		widgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both dialog buttons only dismiss it. The message is the answer letter and
				// explanation computed when the row was bound.
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("题目解析").setMessage(daanString + ":" + jiexiStr).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog = builder.create();
				dialog.show();
			}
		});

		// 标签
		widgets.btn_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tixing id comes from the tag, and the pair of tixing id and t_id identifies
				// the tag record.
				TixingDb tixingDb = new TixingDb();
				int tixing_id = tixingDb.getTixingId(context, tixing_tag);
				LocalTag localTag = new LocalTag();
				localTag.setT_id(t_id);
				localTag.setTixing_id(tixing_id);
				LocalTagDb localTagDb = new LocalTagDb();
				int tagId = localTagDb.getTagId(context, tixing_id, t_id);
				// getTagId returns -1 when no record exists, and only then is the question saved.
				// A second press just shows the second message, so no duplicate is added.
				if (tagId == -1) {
					localTagDb.Save(context, localTag);

					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("提示").setMessage("亲，标记了这个题目，在【我的标记】中去寻找吧！")
							.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}

					);
					dialog = builder.create();
					dialog.show();

				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("提示").setMessage("亲，曾今的你标记过了这个题目，在【我的标记】中去寻找吧！")
							.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}

					);
					dialog = builder.create();
					dialog.show();

				}
			}
		});

		// 笔记
		widgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
			EditTextDialog editTextdialog = null;

			@Override
			public void onClick(View v) {
				// Builds a preview of the question for the note dialog: the A2 shared stem, then
				// the question text, then each option label and text separated by spaces, with
				// "\n\r" between parts.
				TixingDb tixingDb = new TixingDb();
				int tixing_id = tixingDb.getTixingId(context, tixing_tag);
				int topic_id = timuDb.getTopic_id(context, tixing_tag, t_id);
				int mynote_id = -1;
				String mynote = "";

				if (tixing_tag.equals("A2")) {
					mynote += MyStrDecode.getDecodedString(gongtiganDb.getTigan(context, timuA2Db.getTimuA2(context, t_id).getTigan_id())) + "\n\r";
				}
				mynote += MyStrDecode.getDecodedString(timuDb.getTimu(context, tixing_tag, t_id).trim()) + "\n\r";
				if (tixing_tag.equals("A1")) {
					List<ItemA1> list = itemsA1Db.getA1ItemsList(context, t_id);
					for (ItemA1 item : list) {
						mynote += Common.getABCDE(item.getXuanxiang()) + "、" + MyStrDecode.getDecodedString(item.getItem().trim()) + " ";
					}
				}
				if (tixing_tag.equals("A2")) {
					List<ItemA2> list = itemsA2Db.getA2ItemsList(context, t_id);
					for (ItemA2 item : list) {
						mynote += Common.getABCDE(item.getXuanxiang()) + "、" + MyStrDecode.getDecodedString(item.getItem().trim()) + " ";
					}
				}
				if (tixing_tag.equals("A3")) {
					TimuA3 timuA3 = timuA3Db.getTimuA3(context, t_id);
					List<String> list = itemsA3Db.getA3ItemsList(context, timuA3.getGongxuanxiang_id());
					// A3 options have no option number of their own, so labels come from the
					// index: index 0 gets Common.getABCDE(1).
					for (int i = 0; i < list.size(); i++) {
						mynote += Common.getABCDE(i + 1) + "、" + MyStrDecode.getDecodedString(list.get(i)) + " ";
					}
				}
				if (tixing_tag.equals("A4")) {
					List<ItemA4> list = itemsA4Db.getA4ItemsList(context, t_id);
					for (ItemA4 item : list) {
						mynote += Common.getABCDE(item.getXuanxiang()) + "、" + MyStrDecode.getDecodedString(item.getItem().trim()) + " ";
					}
				}

				final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
				mynote_id = localMynoteDb.getMynoteId(context, tixing_id, t_id);

				// -1 means this question has no note yet. In that case a new LocalMynote is
				// prepared with the question preview as the dialog message, and otherwise the
				// stored note content is shown for editing.
				if (mynote_id == -1) {
					// 创建对象
					final LocalMynote localMynote = new LocalMynote();
					localMynote.setT_id(t_id);
					localMynote.setTixing_id(tixing_id);
					localMynote.setTopic_id(topic_id);

					// The new note gets its t_id, tixing id and topic id before the dialog opens,
					// and its content only when the user confirms.
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("写个笔记是个好习惯!").setMessage("\"" + mynote + "\"").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					// The save runs on a separate thread and the dialog is dismissed right away,
					// so the save may finish after the dialog has closed.
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Thread(new Runnable() {
								public void run() {
									String content = editTextdialog.getMessage();
									localMynote.setContent(content);
									// 保存笔记
									localMynoteDb.Save(context, localMynote);
								}
							}).start();
							dialog.dismiss();
						}
					});
					// editTextdialog is set here, before show(). The confirm handlers run only
					// after the dialog is shown, so their reads of this field find the created
					// dialog.
					editTextdialog = builder.create();
					editTextdialog.show();
				} else {
					// The stored note is loaded by its id. Update writes over it instead of adding
					// a new record.
					final LocalMynote localMynote = localMynoteDb.getLocalMynote(context, mynote_id);
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("笔记再改改？").setMessage(localMynote.getContent()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Thread(new Runnable() {
								public void run() {
									String content = editTextdialog.getMessage();
									localMynote.setContent(content);
									localMynoteDb.Update(context, localMynote);
								}
							}).start();
							editTextdialog.dismiss();
						}
					}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {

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

		// 复制
		widgets.btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies a plain-text version of the question: app name, category title, the A2
				// stem, the numbered question and one option per line, each ending in "\n\r".
				String copyContent = "";
				copyContent += v.getResources().getString(R.string.app_name) + "\n\r";

				// The category title is looked up through treetikuDb by tag and t_id on every
				// press.
				String title = treetikuDb.getCategoryModel(context, tixing_tag, t_id).getTitle();
				copyContent += MyStrDecode.getDecodedString(title) + "\n\r";

				if (tixing_tag.equals("A2")) {
					copyContent += MyStrDecode.getDecodedString(gongtiganDb.getTigan(context, timuA2Db.getTimuA2(context, t_id).getTigan_id())) + "\n\r";
				}
				// Numbered from the 1-based position as "1." and so on, matching the number shown
				// in the row.
				copyContent += (position + 1) + "." + MyStrDecode.getDecodedString(timuDb.getTimu(context, tixing_tag, t_id).trim()) + "\n\r";
				if (tixing_tag.equals("A1")) {
					List<ItemA1> list = itemsA1Db.getA1ItemsList(context, t_id);
					for (ItemA1 item : list) {
						copyContent += Common.getABCDE(item.getXuanxiang()) + "、" + MyStrDecode.getDecodedString(item.getItem().trim()) + "\n\r";
					}
				}
				if (tixing_tag.equals("A2")) {
					List<ItemA2> list = itemsA2Db.getA2ItemsList(context, t_id);
					for (ItemA2 item : list) {
						copyContent += Common.getABCDE(item.getXuanxiang()) + "、" + MyStrDecode.getDecodedString(item.getItem().trim()) + "\n\r";
					}
				}
				if (tixing_tag.equals("A3")) {
					TimuA3 timuA3 = timuA3Db.getTimuA3(context, t_id);
					List<String> list = itemsA3Db.getA3ItemsList(context, timuA3.getGongxuanxiang_id());
					for (int i = 0; i < list.size(); i++) {
						copyContent += Common.getABCDE(i + 1) + "、" + MyStrDecode.getDecodedString(list.get(i)) + "\n\r";
					}
				}
				if (tixing_tag.equals("A4")) {
					List<ItemA4> list = itemsA4Db.getA4ItemsList(context, t_id);
					for (ItemA4 item : list) {
						copyContent += Common.getABCDE(item.getXuanxiang()) + "、" + MyStrDecode.getDecodedString(item.getItem().trim()) + "\n\r";
					}
				}

				// The same text goes to the clipboard and is shown in the shared toast.
				Utils.copy(v.getContext(), copyContent);
				customToast.showToast(copyContent);
			}
		});

		// 复制解释
		widgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String copyContent = "";
				// The answer letter is fetched again through timuDb rather than taken from
				// daanString. The explanation comes from the jiexiStr captured at bind time.
				copyContent += Common.getABCDE(timuDb.getBiaozhunxuanxiang(context, tixing_tag, t_id)) + ":\r\n";
				copyContent += jiexiStr;
				copyContent += "\n\r";
				Utils.copy(v.getContext(), copyContent);
				customToast.showToast(copyContent);
			}
		});

		// Shows the stored feedback for this position, "" if it has not been answered, so a reused
		// row does not keep another question's result.
		widgets.text_check_info.setText(cmap_check_info.get(position));
		widgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
	}

	/**
	 * Maps a radio button id to its option number, 1 for R.id.radio1 through 5 for R.id.radio5.
	 * Any other id gives -1.
	 */
	private int getRadioNum(int checkedId) {
		int radio_num = -1;
		if (checkedId == R.id.radio1) {
			radio_num = 1;
		}
		if (checkedId == R.id.radio2) {
			radio_num = 2;
		}
		if (checkedId == R.id.radio3) {
			radio_num = 3;
		}
		if (checkedId == R.id.radio4) {
			radio_num = 4;
		}
		if (checkedId == R.id.radio5) {
			radio_num = 5;
		}
		return radio_num;
	}

	/**
	 * The inverse of getRadioNum for 1 to 5, so toRadioID(2) gives R.id.radio2. Any other number
	 * gives 0.
	 */
	private int toRadioID(int id) {
		int radio_id = 0;
		if (id == 1) {
			radio_id = R.id.radio1;
		}
		if (id == 2) {
			radio_id = R.id.radio2;
		}
		if (id == 3) {
			radio_id = R.id.radio3;
		}
		if (id == 4) {
			radio_id = R.id.radio4;
		}
		if (id == 5) {
			radio_id = R.id.radio5;
		}
		return radio_id;
	}

	/**
	 * View holder kept as the row view's tag, so a reused row skips the findViewById lookups. It
	 * is filled only in getView's inflation branch.
	 */
	public class Widgets {
		public TextView textview_pos;
		public TextView textview_timu;
		public TextView textview_tigan;
		public LinearLayout layout_radio;
		public LinearLayout layout_check;
		public RadioGroup radioGroup1;
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;
		public CheckBox check1;
		public CheckBox check2;
		public CheckBox check3;
		public CheckBox check4;
		public CheckBox check5;
		public Button btn_jiexi;
		public Button btn_mynote;
		public Button btn_tag;
		public Button btn_copy;
		public Button btn_copy_a;
		public TextView text_check_info;
		public TextView text_jiexi_info;
	}
}
