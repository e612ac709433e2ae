/*
 * Lists marked single-answer questions, one row each, with a radio button per option. Each row
 * lets the user answer, view the explanation, remove the mark, write or edit a note, and copy the
 * question or the answer. State for each row is kept by list position in three maps (checked radio
 * id, result text, explanation text) and in the static a1ListViewItems list of chosen options,
 * which getView publishes to AppApplication. Picking an option records it, builds the result and
 * explanation text, and calls notifyDataSetChanged, after which setData redraws the row from the
 * maps. Deleting a row removes its position everywhere and renumbers the map keys so they stay
 * aligned with dataList.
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
import com.weldanex.exam.jianyan2a.db.ItemsA1Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A1ListViewItem;
import com.weldanex.exam.jianyan2a.entities.ItemA1;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.TextViewImgString;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomToast;
import com.weldanex.exam.jianyan2a.widget.EditTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMarkA1ListViewAdapter extends BaseAdapter{
	public class ViewWidgets{
		public TextView textview_id;
		public RadioGroup radioGroup1;
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;
		public Button btn_jiexi;
		public TextView textview_timu;
		public Button btn_tag_del;
		public Button btn_mynote;
		public Button btn_copy;
		public Button btn_copy_a;
		public LinearLayout line_btns;	
		public TextView text_check_info;
		public TextView text_jiexi_info;
	}
	/**
	 * Replaced by every constructor call. It holds one entry per position; xuanxiang is 1–5 for a
	 * chosen option and -1 when the question is unanswered.
	 */
	public static ArrayList<A1ListViewItem> a1ListViewItems = null;

	Context context;
	List<LocalTag> dataList = null;
	/**
	 * The constructor seeds this many entries, and setData later replaces entries by position, so
	 * the count must cover every position in dataList.
	 */
	int dataFactory_size = 0;
	LayoutInflater layoutInflater;

	private CustomDialog dialog;
	private final LocalTagDb localTagDb;
	private final TopicDb topicDb;
	private final TimuA1Db timuA1Db;

	private CustomToast customToast;
	
	/**
	 * Holds the holder of the row currently being bound; setData reads it, so setData must run
	 * right after getView assigns it.
	 */
	ViewWidgets viewWidgets = null;
	/**
	 * Maps a position to the checked radio id, or -1 when nothing is checked.
	 */
	private HashMap<Integer, Integer> lmap;
	private HashMap<Integer, String> cmap_check_info;
	private HashMap<Integer, String> cmap_jiexi_info;
	public MyMarkA1ListViewAdapter(Context context, List<LocalTag> dataList, int dataFactory_size) {
		localTagDb=new LocalTagDb();
		topicDb= new TopicDb();
		timuA1Db= new TimuA1Db();
		this.context = context;
		this.dataList = dataList;
		this.dataFactory_size = dataFactory_size;
		this.lmap = new HashMap<Integer, Integer>();
		this.cmap_check_info = new HashMap<Integer, String>();
		this.cmap_jiexi_info = new HashMap<Integer, String>();
		a1ListViewItems=new ArrayList<A1ListViewItem>();
		for (int i = 0; i < dataFactory_size; i++) {
			lmap.put(i, -1);
			
			cmap_check_info.put(i,"");
			cmap_jiexi_info.put(i,"");
			A1ListViewItem a1ListViewItem=new A1ListViewItem();
			a1ListViewItem.setPosition(i);
			a1ListViewItem.setXuanxiang(-1);
			a1ListViewItem.setT_id(-1);			
			a1ListViewItems.add(a1ListViewItem);//新建所有回答变量
		}
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The holder is stored with setTag, so recycled rows reuse their view lookups instead
			// of searching again.
			viewWidgets = new ViewWidgets();
			view = layoutInflater.inflate(R.layout.fragment_mymark_a1_listview_item, null);
			viewWidgets.textview_id = (TextView) view.findViewById(R.id.textview_id);
			viewWidgets.textview_timu = (TextView) view.findViewById(R.id.textview_timu);
			viewWidgets.radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);

			viewWidgets.radio1 = (android.widget.RadioButton) view.findViewById(R.id.radio1);
			viewWidgets.radio2 = (android.widget.RadioButton) view.findViewById(R.id.radio2);
			viewWidgets.radio3 = (android.widget.RadioButton) view.findViewById(R.id.radio3);
			viewWidgets.radio4 = (android.widget.RadioButton) view.findViewById(R.id.radio4);
			viewWidgets.radio5 = (android.widget.RadioButton) view.findViewById(R.id.radio5);
			viewWidgets.btn_jiexi = (Button) view.findViewById(R.id.btn_jiexi);
			viewWidgets.btn_tag_del = (Button) view.findViewById(R.id.btn_tag_del);
			viewWidgets.btn_mynote = (Button) view.findViewById(R.id.btn_mynote);
			viewWidgets.btn_copy = (Button) view.findViewById(R.id.btn_copy);
			viewWidgets.btn_copy_a = (Button) view.findViewById(R.id.btn_copy_a);
			
			// Recreated on every inflate; the copy buttons use whichever toast was created most
			// recently.
			customToast = new CustomToast(context);
	
			viewWidgets.line_btns = (LinearLayout) view.findViewById(R.id.line_btns);

			viewWidgets.text_check_info = (TextView) view.findViewById(R.id.text_check_info);
			viewWidgets.text_jiexi_info = (TextView) view.findViewById(R.id.text_jiexi_info);
			
			view.setTag(viewWidgets);
		} else {
			viewWidgets = (ViewWidgets) view.getTag();
		}
		setData(position);
		AppApplication.MyMark_A1_listview_items=a1ListViewItems;
		return view;
	}
	private void setData(final int position) {
		// A fresh item is made on every bind. The listener below captures this item, so a later
		// choice replaces this position's entry with it.
		final A1ListViewItem a1ListViewItem=new A1ListViewItem();
		final LocalTag localTag = dataList.get(position);

		final List<ItemA1> itemsA1 = new ItemsA1Db().getA1ItemsList(context, localTag.getT_id());
		viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		
		viewWidgets.textview_id.setText(String.valueOf(position + 1) + "、");
		
		TimuA1Db timuA1Db = new TimuA1Db();
		final TimuA1 timu = timuA1Db.getTimuA1(context, localTag.getT_id());
		TextViewImgString.display(context, viewWidgets.textview_timu,MyStrDecode.getDecodedString(timu.getTimu()));

		// Labels each radio child with the label for its 1-based option number and the decoded
		// option text. itemsA1 must have at least as many entries as the group has children.
		for (int j = 0; j < viewWidgets.radioGroup1.getChildCount(); j++) {
			RadioButton rb1 = (RadioButton) viewWidgets.radioGroup1.getChildAt(j);
			rb1.setText(Common.getABCDE(j + 1) + "、" + MyStrDecode.getDecodedString(itemsA1.get(j).getItem()));
		}	
		a1ListViewItem.setPosition(position);
		a1ListViewItem.setT_id(timu.getId());
		
		// The old listener is cleared before check(). Otherwise restoring the saved choice would
		// fire onCheckedChanged, or fire a recycled row's listener for another position, and each
		// firing triggers notifyDataSetChanged again.
		viewWidgets.radioGroup1.setOnCheckedChangeListener(null);
		
		// 恢得之前选过的单选钮(显示选择后的效果)
		Integer checkRadioId = lmap.get(position);
		if (checkRadioId == null) {
			checkRadioId = -1;
		}
		// check(-1) clears the group, so a recycled row that was answered before shows no choice
		// for an unanswered question.
		viewWidgets.radioGroup1.check(checkRadioId);
		// Turns the stored radio id back into the option number. For example, a stored R.id.radio3
		// gives xuanxiang 3.
		switch(checkRadioId){
		case R.id.radio1:
			a1ListViewItem.setXuanxiang(1);
			break;
		case R.id.radio2:
			a1ListViewItem.setXuanxiang(2);
			break;
		case R.id.radio3:
			a1ListViewItem.setXuanxiang(3);
			break;
		case R.id.radio4:
			a1ListViewItem.setXuanxiang(4);
			break;
		case R.id.radio5:
			a1ListViewItem.setXuanxiang(5);
			break;
		default:
			a1ListViewItem.setXuanxiang(-1);
			break;
		}		
		a1ListViewItems.set(position, a1ListViewItem);
		
		viewWidgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			int pos = position;
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.radio1:
					lmap.put(pos, R.id.radio1);
					a1ListViewItem.setXuanxiang(1);
					break;
				case R.id.radio2:
					lmap.put(pos, R.id.radio2);
					a1ListViewItem.setXuanxiang(2);
					break;
				case R.id.radio3:
					lmap.put(pos, R.id.radio3);
					a1ListViewItem.setXuanxiang(3);
					break;
				case R.id.radio4:
					lmap.put(pos, R.id.radio4);
					a1ListViewItem.setXuanxiang(4);
					break;
				case R.id.radio5:
					lmap.put(pos, R.id.radio5);
					a1ListViewItem.setXuanxiang(5);
					break;
				// Any other id, such as -1 when the group is cleared, resets the answer to -1 but
				// leaves lmap unchanged.
				default:
					a1ListViewItem.setXuanxiang(-1);
					break;
				}
				a1ListViewItems.set(position, a1ListViewItem);
				// Saves the result and explanation text for this position and refreshes the list,
				// which makes setData show them.
				radiogroupClickShow(position, checkedId);
			}
		});

		viewWidgets.btn_jiexi.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {

				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setTitle("题目解析").setMessage(Common.getABCDE(timu.getBiaozhunxuanxiang())+":"+MyStrDecode.getDecodedString(timu.getJiexi()))
						.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				dialog = builder.create();
				dialog.show();
			}
		});

		viewWidgets.btn_tag_del.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete needs only the record id, so a new LocalTag carries just that id.
				LocalTag localTag_del = new LocalTag();
				localTag_del.setId(localTag.getId());
				localTagDb.Delete(context, localTag_del);
				// The position is removed from the list and all maps before the keys are
				// renumbered. For example, map keys {0,1,2} with row 1 deleted become {0,2}, then
				// reload turns them into {0,1}.
				dataList.remove(position);
				a1ListViewItems.remove(position);
				lmap.remove(position);
				cmap_check_info.remove(position);
				cmap_jiexi_info.remove(position);
				lmap = reload2(lmap);
				cmap_check_info= reload(cmap_check_info);
				cmap_jiexi_info= reload(cmap_jiexi_info);
				notifyDataSetChanged();
			}
		});

		viewWidgets.btn_mynote.setOnClickListener(new android.view.View.OnClickListener() {
			EditTextDialog editTextdialog = null;
			@Override
			public void onClick(View view) {
				int topic_id = timu.getTopic_id();
				int t_id = timu.getId();
				int tixing_id = new TixingDb().getTixingId(context, "A1");
				String timu_content = MyStrDecode.getDecodedString(timu.getTimu())+"\n\r";
				for (ItemA1 itemA1 : itemsA1) {
					timu_content += (Common.getABCDE(itemA1.getXuanxiang())+"、"+MyStrDecode.getDecodedString(itemA1.getItem())+" ");
				}
				
				final LocalMynoteDb localMynoteDb=new LocalMynoteDb();
				// A result of -1 means no note exists yet, which opens an empty note dialog that
				// saves a new record. Otherwise the saved note is loaded for editing and then
				// updated.
				int mynote_id = localMynoteDb.getMynoteId(context, tixing_id, t_id);
				if(mynote_id==-1){
					final LocalMynote localMynote = new LocalMynote();
					localMynote.setT_id(t_id);
					localMynote.setTixing_id(tixing_id);
					localMynote.setTopic_id(topic_id);

					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("写个笔记是个好习惯!").setMessage("\""+timu_content+"\"").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The text is read from editTextdialog, the dialog created below, and
							// saved on a separate thread. The dialog closes without waiting for
							// the save to finish.
							new Thread(new Runnable(){
								@Override
								public void run() {								
									String mynote_content = editTextdialog.getMessage();
									localMynote.setContent(mynote_content);
									localMynoteDb.Save(context, localMynote);
								}
							}).start();
							dialog.dismiss();
						}
					});
	
					editTextdialog = builder.create();
					editTextdialog.show();
				}else{
					final LocalMynote localMynote = localMynoteDb.getLocalMynote(context, mynote_id);

					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("笔记再改改？").setMessage(localMynote.getContent()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which){
							new Thread(new Runnable(){
								@Override
								public void run() {								
									String mynote_content = editTextdialog.getMessage();
									localMynote.setContent(mynote_content);
									localMynoteDb.Update(context, localMynote);
								}
							}).start();
							editTextdialog.dismiss();
						}
					}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							editTextdialog.dismiss();
						}
					});
	
					editTextdialog = builder.create();
					editTextdialog.show();
				}
			}
		});

		viewWidgets.btn_copy.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the copy text in this order: app name, topic name, the 1-based row number
				// with the question, then each option on its own line. Lines are joined with
				// "\n\r".
				String copyStr = v.getResources().getString(R.string.app_name)+ "\n\r";
				copyStr += topicDb.getTopicName(timu.getTopic_id(), context)+ "\n\r";
				copyStr += String.valueOf(position + 1) + ".";
				copyStr += MyStrDecode.getDecodedString(timu.getTimu().trim())+ "\n\r";
				for (ItemA1 itemA1 : itemsA1) {
					copyStr += Common.getABCDE(itemA1.getXuanxiang())+ "、";
					copyStr += MyStrDecode.getDecodedString(itemA1.getItem().trim())+ "\n\r";
				}
				
				Utils.copy(v.getContext(),copyStr);
				customToast.showToast(copyStr);
			}
		});
		
		viewWidgets.btn_copy_a.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the correct option's label followed by the decoded explanation.
				String copyStr = Common.getABCDE(timu.getBiaozhunxuanxiang())+ ":";
				copyStr += MyStrDecode.getDecodedString(timu.getJiexi().trim())+ "\n\r";
				Utils.copy(v.getContext(),copyStr);
				customToast.showToast(copyStr);
			}
		});

		// Shows the result and explanation text saved by radiogroupClickShow, or "" for rows that
		// have not been answered.
		viewWidgets.text_check_info.setText(cmap_check_info.get(position));
		viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
	}

	/**
	 * Reloads the question to get its correct option and compares it with the chosen one. For
	 * example, if the correct option is 2 and radio4 is picked, radioNum is 4 and the text is the
	 * wrong-answer message for option 4 with ×.
	 */
	private void radiogroupClickShow(int position, int checkedId) {
		// 得到题目正确答案
		TimuA1 timuA1 = timuA1Db.getTimuA1(context, dataList.get(position).getT_id());
		int biaozhunxuanxiang = timuA1.getBiaozhunxuanxiang();
		
		int radioNum = getRadioNum(checkedId);
		
		String check_info = biaozhunxuanxiang == radioNum ? "您选择了正确的答案：" + Common.getABCDE(radioNum) + "√" : "您选择了错误的答案：" + Common.getABCDE(radioNum) + "×";
		cmap_check_info.put(position, check_info);
		
		String prefix = Common.getABCDE(biaozhunxuanxiang) + ":";
		String jiexi = prefix+MyStrDecode.getDecodedString(timuA1.getJiexi());
		
		cmap_jiexi_info.put(position, jiexi);
		this.notifyDataSetChanged();
	}

	/**
	 * Any id that is not one of the five radio buttons gives -1, which never equals a stored
	 * correct option in the 1–5 range.
	 */
	private int getRadioNum(int checkedId) {
		if (checkedId == R.id.radio1){
			return 1;
		}else if(checkedId == R.id.radio2){
			return 2;
		}else if(checkedId == R.id.radio3){
			return 3;
		}else if(checkedId == R.id.radio4){
			return 4;
		}else if(checkedId == R.id.radio5){
			return 5;
		}else{
			return -1;
		}
	}

	/**
	 * Renumbers the keys to 0..n-1 while keeping their order. After one removal the highest key
	 * equals size, so the loop runs to size inclusive. For example, with keys {0,2} and size 2, i
	 * runs 0..2 and finds both.
	 */
	private HashMap<Integer, Integer> reload2(HashMap<Integer, Integer> map) {

		HashMap<Integer, Integer> newmap = new HashMap<Integer, Integer>();
		int j=0;
		for(int i=0;i<=map.size();i++){

			if(map.get(i)!=null){
				newmap.put(j, map.get(i));
				j++;
			}
		}
		return newmap;
	}
	
	/**
	 * Same renumbering as reload2, applied to the String maps.
	 */
	private HashMap<Integer, String> reload(HashMap<Integer, String> map) {

		HashMap<Integer, String> newmap = new HashMap<Integer, String>();
		int j=0;
		for(int i=0;i<=map.size();i++){

			if(map.get(i)!=null){
				newmap.put(j, map.get(i));
				j++;
			}
		}
		return newmap;
	}
}
