/*
 * Shows A1 single-choice questions as list rows, each with a stem, five radio options, feedback
 * text and buttons for the explanation, tagging, notes and copying. When the app is not
 * registered, the constructor caps the questions to AppApplication.UnRegCount. It also prefills
 * the per-position maps and the static a1ListViewItems with -1 placeholders. getView reuses a
 * ViewWidgets holder and setData rebinds it. Checking a radio records the button id in lmap and
 * updates a1ListViewItems; radiogroupClickShow then writes the right or wrong text and the
 * explanation into maps and calls notifyDataSetChanged, so the row redraws from those maps. Each
 * getView publishes a1ListViewItems to AppApplication.A1_listview_items.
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

public class TikuDisplayA1ListViewAdapter extends BaseAdapter { 

	List<TimuA1> dataList = null;
	LayoutInflater layoutInflater = null;
	private final TopicDb topicDb = new TopicDb();
	/**
	 * Holder of the row currently being bound; getView sets it and setData reads it, so it must be
	 * set before setData runs.
	 */
	ViewWidgets viewWidgets = null;
	/**
	 * Total question count, capped at AppApplication.UnRegCount when the app is unregistered and
	 * the cap is smaller.
	 */
	int dataFactory_size = 0;
	/**
	 * -1 means nothing is checked; passing -1 to RadioGroup.check clears the selection.
	 */
	private final HashMap<Integer, Integer> lmap;//本地存储用户选择信息，key是position，value为选中的RadioButton的id
	private final HashMap<Integer,String> cmap_check_info;//每题的对错提示，key是position
	private final HashMap<Integer,String> cmap_jiexi_info;//每题的解析信息，key是position
	/**
	 * Static, so each new adapter replaces the list that all code reading this field sees.
	 */
	public static ArrayList<A1ListViewItem> a1ListViewItems;
	Context context;
	
	/**
	 * Holds the most recently built explanation or tag dialog.
	 */
	private CustomDialog dialog;  
	private CustomToast customToast;
	
	public TikuDisplayA1ListViewAdapter(Context context, List<TimuA1> list,int dataFactory_size)
	{
		this.context = context;
		// Example for the unregistered case: UnRegCount 20, dataFactory_size 100, list size 30
		// gives the first 20 questions and a size of 20. If the list has only 15 questions, all 15
		// are kept and the size is still 20.
		if(Common.AppIsReged(context)){
			this.dataList = list;
			this.dataFactory_size = dataFactory_size;
		}else{
			// 未注册可展示的数量 小于 试题数量
			if(AppApplication.UnRegCount<dataFactory_size){
				// 未注册可展示的数量 小于 list中的结果数
				if(AppApplication.UnRegCount<list.size()){
					// 从开始到 list 未注册展示的数量
					this.dataList = new ArrayList<TimuA1>(list.subList(0, AppApplication.UnRegCount));
				}else{
					// 否则使用全部list
					this.dataList =list;
				}
				// 未注册的试题实际条数
				this.dataFactory_size = AppApplication.UnRegCount;
			}else{
				this.dataList = list;
				this.dataFactory_size = dataFactory_size;
			}
		}
		
		lmap = new HashMap<Integer, Integer>();
		cmap_check_info = new HashMap<Integer, String>();
		cmap_jiexi_info = new HashMap<Integer, String>();
		a1ListViewItems = new ArrayList<A1ListViewItem>();
		// The loop bound is the constructor argument, not the capped field, so in the example
		// above 100 placeholder entries are filled.
		for (int i = 0; i < dataFactory_size; i++) {
			lmap.put(i, -1);
			cmap_check_info.put(i, ""); 
			cmap_jiexi_info.put(i, "");
			A1ListViewItem tmp = new A1ListViewItem();
			tmp.setPosition(i);
			tmp.setXuanxiang(-1);
			tmp.setT_id(-1);
			a1ListViewItems.add(tmp);
		}
		layoutInflater=LayoutInflater.from(context);
	}

	/**
	 * 点击了Radio，即检测对错
	 * @param position
	 * @param checkId
	 */
	private void radiogroupClickShow(int position,int checkId)
	{
		
		// The standard answer is an option number from 1 to 5, compared with getRadioNum. If it is
		// 3 and radio2 is checked, result is 2 and the wrong-answer text is stored.
		int right_xuanxiang  = this.dataList.get(position).getBiaozhunxuanxiang();
		
		int result =getRadioNum(checkId);
		
		String check_info = "";
		if (right_xuanxiang == result) {
			//答案正确
			check_info = "您选择了正确的答案："+ Common.getABCDE(result)+"√" ;
		}else{
			//答案错误
			check_info = "您选择了错误的答案："+ Common.getABCDE(result)+"×";
		}
		cmap_check_info.put(position, check_info);
		

		// The stored explanation is the correct letter, a colon and the decoded explanation text.
		String jiexi = Common.getABCDE(right_xuanxiang)+":";
		jiexi += MyStrDecode.getDecodedString(dataList.get(position).getJiexi());
		cmap_jiexi_info.put(position, jiexi);
		
		// Redraws rows so that setData shows the new texts from cmap_check_info and
		// cmap_jiexi_info.
		this.notifyDataSetChanged();
	}
	
	
	@Override
    public int getCount() 
    {
		return dataList.size();
    }
	
	@Override
    public Object getItem(int position) 
    {
		return dataList.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
            return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

			// A new row is inflated and its widgets looked up once; after that the holder comes
			// back from the view's tag.
			if (convertView == null) {
				viewWidgets = new ViewWidgets();
				convertView = layoutInflater.inflate(
						R.layout.fragment_tikudisplay_a1_listview_item, null);
				viewWidgets.textview_id = (TextView) convertView
						.findViewById(R.id.textview_id);
				viewWidgets.textview_timu = (TextView) convertView
						.findViewById(R.id.textview_timu);
				viewWidgets.radioGroup1 = (RadioGroup) convertView
						.findViewById(R.id.radioGroup1);
				viewWidgets.radio1 = (RadioButton) convertView
						.findViewById(R.id.radio1);
				viewWidgets.radio2 = (RadioButton) convertView
						.findViewById(R.id.radio2);
				viewWidgets.radio3 = (RadioButton) convertView
						.findViewById(R.id.radio3);
				viewWidgets.radio4 = (RadioButton) convertView
						.findViewById(R.id.radio4);
				viewWidgets.radio5 = (RadioButton) convertView
						.findViewById(R.id.radio5);

				viewWidgets.btn_jiexi = (Button) convertView
						.findViewById(R.id.btn_jiexi);
				viewWidgets.btn_tag = (Button) convertView
						.findViewById(R.id.btn_tag);
				viewWidgets.btn_mynote = (Button) convertView
						.findViewById(R.id.btn_mynote);
				viewWidgets.btn_copy = (Button) convertView
						.findViewById(R.id.btn_copy);
				viewWidgets.btn_copy_a = (Button) convertView
						.findViewById(R.id.btn_copy_a);
				// Each newly inflated row replaces the shared toast instance.
				customToast = new CustomToast(context);
				viewWidgets.line_btns = (LinearLayout) convertView
						.findViewById(R.id.line_btns);

				viewWidgets.text_check_info = (TextView) convertView
						.findViewById(R.id.text_check_info);
				viewWidgets.text_jiexi_info = (TextView) convertView
						.findViewById(R.id.text_jiexi_info);
				convertView.setTag(viewWidgets);
			} else {
				viewWidgets = (ViewWidgets) convertView.getTag();
			}

			/*****************************************************************/
			setData(position);
			AppApplication.A1_listview_items = a1ListViewItems;

			return convertView;
		}
	
	
	/**
	 * 填充数据
	 * @param position
	 */
	private void setData(final int position)
	{
		// A fresh item is built on every bind and replaces the entry at this position in
		// a1ListViewItems.
		final A1ListViewItem a1ListViewItem = new A1ListViewItem();
		// 获得总题目的信息
		final TimuA1   timu = dataList.get(position);
		// 标准答案
		final String daanString = Common.getABCDE(timu.getBiaozhunxuanxiang());
		// 获得选项的信息 
		final List<ItemA1> itemsA1 = new ItemsA1Db().getA1ItemsList(context, timu.getId());
		
		viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		
		viewWidgets.textview_id.setText(String.valueOf(position + 1)+ "、");
		TextViewImgString.display(context, viewWidgets.textview_timu, MyStrDecode.getDecodedString(timu.getTimu()));
		for (int i = 0; i < viewWidgets.radioGroup1.getChildCount(); i++) {
			// 选项的依次取得
			final RadioButton radioButton = (RadioButton) viewWidgets.radioGroup1.getChildAt(i);
			// itemsA1 must hold at least one entry per radio child, or get(i) throws; option i is
			// labelled with the letter for i + 1.
			radioButton.setText(Common.getABCDE(i + 1) + "、" + MyStrDecode.getDecodedString(itemsA1.get(i).getItem()));
		}
		
		
		a1ListViewItem.setPosition(position);
		a1ListViewItem.setT_id(timu.getId());
		
		int checked_id = lmap.get(position);
		// The listener is detached before restoring the saved selection, so check() on a recycled
		// row does not record and grade it again; grading calls notifyDataSetChanged, which would
		// bind once more.
		viewWidgets.radioGroup1.setOnCheckedChangeListener(null);
		viewWidgets.radioGroup1.check(checked_id);
		
		// Converts the saved radio id back into the option number 1 to 5, or -1 when nothing is
		// saved.
		switch (lmap.get(position)) {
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
			// 这里put 的是 id 值得变化
			int pos = position;
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// The default branch leaves lmap unchanged, so only the five radio ids are stored.
				switch(id){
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
				default:
					a1ListViewItem.setXuanxiang(-1);
					break;
				}
				a1ListViewItems.set(position, a1ListViewItem);
				// Grades the choice and triggers the redraw that shows the feedback text.
				radiogroupClickShow(position,id);
				
			}
		});
		
		
		/****************解析按钮响应******begin********************************/
		viewWidgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击解析
				String jieXiContent = MyStrDecode.getDecodedString(timu.getJiexi().trim());
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				// Both buttons only dismiss the dialog, which shows the answer letter, a colon and
				// the decoded explanation.
				builder.setTitle("题目解析").setMessage(daanString+":"+jieXiContent).setNegativeButton("关闭",new DialogInterface.OnClickListener() 
					    {
					        @Override
							public void onClick(DialogInterface dialog, int which) 
					        {
					        	dialog.dismiss();
					        }
					    }).setPositiveButton("确定",new DialogInterface.OnClickListener() 
	    		{
	    			@Override
					public void onClick(DialogInterface dialog, int which) {
	    				dialog.dismiss();
	    			}
	    		}); 
				dialog = builder.create();
				dialog.show();
			}
		});
		
		/****************解析按钮响应******end********************************/
		
		
		/****************标注按钮响应******begin********************************/
		viewWidgets.btn_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				TixingDb tixingDb = new TixingDb();
				LocalTag local_tag = new LocalTag();			
				int t_id = timu.getId();
				// The question-type id is looked up by the name "A1" and paired with the question
				// id to find an existing tag.
				int timu_type = tixingDb.getTixingId(context, "A1");
				local_tag.setT_id(t_id);
				local_tag.setTixing_id(timu_type);
				
				LocalTagDb localTagDb = new LocalTagDb();
				int db_tag_in_db_id = localTagDb.getTagId(context,timu_type , t_id);
				/*
				 * 如果已经记录则不再标记
				 * 否则记录题目类型	提醒用户去	我的标记中寻找
				 */
				if(db_tag_in_db_id==-1){
					localTagDb.Save(context, local_tag);
					// 弹出提醒
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("提示")
							.setMessage("亲，标记了这个题目，在【我的标记】中去寻找吧！")
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					dialog = builder.create();
					dialog.show();
				}else{
					//如果已经记录 则提醒用户
					// 弹出提醒
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					builder.setTitle("提示")
							.setMessage("亲，曾今的你标记过了这个题目，在【我的标记】中去寻找吧！")
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					dialog = builder.create();
					dialog.show();
				}
			}
		});
		
		/****************标注按钮响应******end********************************/
		
		/****************写笔记按钮响应******begin********************************/
		viewWidgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
			// Assigned only after builder.create, so the button callbacks read it when clicked,
			// not when they are built.
			EditTextDialog editTextdialog = null;
			@Override
			public void onClick(View v) {
				int topic_id = timu.getTopic_id();
				int t_id = timu.getId();
				int tixing_id = new TixingDb().getTixingId(context, "A1");
				// The dialog message is the decoded stem followed by each option as letter, "、"
				// and text, separated by "\n\r".
				String timu_items =MyStrDecode.getDecodedString(timu.getTimu().trim());
				timu_items = timu_items+"\n\r";
				for (ItemA1 itemA1 : itemsA1) {
					timu_items += Common.getABCDE(itemA1.getXuanxiang())+"、"+MyStrDecode.getDecodedString(itemA1.getItem().trim())+"\n\r";
				}
				final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
				final int mynote_id = localMynoteDb.getMynoteId(context, tixing_id, t_id);
				// -1 from getMynoteId means no note exists yet, so a new one is created; otherwise
				// the existing note is loaded and updated.
				if(mynote_id == -1){
					//如果笔记ID不存在
					final LocalMynote localNote = new LocalMynote();
					localNote.setT_id(t_id);
					localNote.setTixing_id(tixing_id);
					localNote.setTopic_id(topic_id);
					
					
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("写个笔记是个好习惯!").setMessage("\""+timu_items+"\"")
					.setNegativeButton("关闭", new DialogInterface.OnClickListener() 
					    {
					        @Override
							public void onClick(DialogInterface dialog, int which) 
					        {
					        	dialog.dismiss();
					        }
					    });
					builder.setPositiveButton("确定",
							// 点击确定键的时候 存入数据库
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// 得到输入的数据包含的情况
										new Thread(
												new Runnable() {
													@Override
													public void run() {
														String mynote_input = editTextdialog.getMessage();
														localNote.setContent(mynote_input);
														localMynoteDb.Save(context, localNote);
													}
												}).start();

									dialog.dismiss();
								}
							});
					editTextdialog = builder.create();
					editTextdialog.show();
					
				}else{
					//如果笔记ID存在
					final LocalMynote localNote = localMynoteDb.getLocalMynote(context, mynote_id);
					
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("笔记再改改？").setMessage(localNote.getContent())
					.setPositiveButton("确定", new DialogInterface.OnClickListener() 
					    {
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								new Thread(new Runnable() {
									@Override
									public void run() {
									String mynote_input = editTextdialog.getMessage();
									localNote.setContent(mynote_input);
									localMynoteDb.Update(context, localNote);
								}
								}).start();
								editTextdialog.dismiss();
							}
					    }).setNegativeButton("关闭",
						    new DialogInterface.OnClickListener() 
			    		{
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
		
		/****************写笔记按钮响应******end********************************/
		
		
		
		/****************复制按钮响应******begin********************************/
		viewWidgets.btn_copy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//点击复制
				String timu_items =  v.getResources().getString(R.string.app_name)+"\n\r";
				
				timu_items += topicDb.getTopicName(timu.getTopic_id(),context)+"\n\r";
				timu_items += (String.valueOf(position + 1) + ".");
				timu_items += MyStrDecode.getDecodedString(timu.getTimu().trim())+"\n\r";
				for (ItemA1 itemA1 : itemsA1) {
					timu_items += Common.getABCDE(itemA1.getXuanxiang())+"、"+MyStrDecode.getDecodedString(itemA1.getItem().trim())+"\n\r";
				}
				
				Utils.copy(v.getContext(), timu_items);
				customToast.showToast(timu_items);
			}
		});
		/****************复制按钮响应******end********************************/
		
		
		/****************复制解析按钮响应******begin********************************/
		viewWidgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击复制
				String jiexi_string =  Common.getABCDE(timu.getBiaozhunxuanxiang());
				
				jiexi_string +=  ":";
				jiexi_string += MyStrDecode.getDecodedString(timu.getJiexi().trim())+"\n\r";
				
				Utils.copy(v.getContext(), jiexi_string);
				customToast.showToast(jiexi_string);
			}
		});
		
		/****************复制解析按钮响应******end********************************/
		
		
		viewWidgets.text_check_info.setText(cmap_check_info.get(position));
		viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
		
	}

	
	/**
	 * 返回选中答案 1 2 3 4 5 任意一个 返回 -1 未选中
	 * @param checkId
	 * @return
	 */
	private int getRadioNum(int checkId){
		// Only one of these checks can match because the five ids differ; radio4 gives 4, and any
		// other id gives -1.
		int result =-1;
		if(checkId == R.id.radio1){
			result = 1;
		}
		if(checkId == R.id.radio2){
			result = 2;
		}
		if(checkId == R.id.radio3){
			result = 3;
		}
		if(checkId == R.id.radio4){
			result = 4;
		}
		if(checkId == R.id.radio5){
			result = 5;
		}
		return result;
	}
	
	/**
	 * Holder stored in the row view's tag so that widget lookups run only when a row is inflated.
	 */
	public class ViewWidgets {
		
		public TextView	textview_id;
		public TextView	textview_timu;
		public RadioGroup radioGroup1;
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;
		
		public Button btn_jiexi;
		public Button btn_tag;
		public Button btn_mynote;
		public Button btn_copy;
		public Button btn_copy_a;
		public LinearLayout layout_info;
		public LinearLayout line_btns;
		
		public TextView text_check_info;
		public TextView text_jiexi_info;
    }
}
