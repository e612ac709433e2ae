/*
 * Backs a ListView of marked A3 questions, turning each LocalTag row into a numbered question,
 * radio-button options, feedback text and action buttons. Per-row state lives in three
 * position-keyed maps (checked radio id, right/wrong message, explanation text) and the static
 * a3ListViewItems list, all seeded by the constructor for dataFactory_size rows. getView inflates
 * or reuses a row and calls setData, which loads the question and its options from the database,
 * restores the saved choice and wires every listener. Checking an option updates the maps and
 * list, then radiogroupClickShow writes feedback and calls notifyDataSetChanged so rows rebind
 * from the maps. Deleting a row drops it from the database and from every structure before
 * refreshing.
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
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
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

public class MyMarkA3ListViewAdapter extends BaseAdapter {
	
	Context context;
	List<LocalTag> dataList = null;

	/**
	 * Only sizes the seeding loop in the constructor; getCount uses dataList.size() instead, so
	 * the two should match when the adapter is built.
	 */
	int dataFactory_size = 0;																// 数据大小
	LayoutInflater layoutInflater = null;													// 布局转载器
	/**
	 * Values are the checked RadioButton view id (R.id.radio1 to R.id.radio5), or -1 for no
	 * choice; the value is passed straight to RadioGroup.check, where -1 clears the selection.
	 */
	private HashMap<Integer, Integer> lmap;													// 用来对应Item中选项的索引
	private HashMap<Integer, String> cmap_check_info;										// 用来对应Item中对错提示的索引
	private HashMap<Integer, String> cmap_jiexi_info;										// 用来对应Item中解析的索引

	private CustomDialog dialog;
	private final LocalTagDb localTagDb = new LocalTagDb();
	private final TopicDb topicDb = new TopicDb();
	private final TimuA3Db timuA3Db=new TimuA3Db();
	private CustomToast customToast;

	/**
	 * Static and replaced on every construction; index i holds the item for row i, and each bind
	 * or choice overwrites that slot with set().
	 */
	public static ArrayList<A3ListViewItem> a3ListViewItems;								// 记录每一个子项中已选的选项和题ID
	
	/**
	 * Holds the row currently being bound: getView assigns it before calling setData, which reads
	 * its views, so setData only works right after getView has set it.
	 */
	ViewWidgets viewWidgets = null;

	public MyMarkA3ListViewAdapter(Context context, List<LocalTag> dataList, int dataFactory_size)
	{
		this.context = context;
		this.dataList = dataList;
		this.dataFactory_size = dataFactory_size;
		
		lmap = new HashMap<Integer, Integer>();
		cmap_check_info = new HashMap<Integer, String>();
		cmap_jiexi_info = new HashMap<Integer, String>();
		a3ListViewItems = new ArrayList<A3ListViewItem>();

		// Seeding makes later lookups safe: lmap.get(position) is unboxed in a switch, so a
		// missing key would throw, and ArrayList.set needs an existing index. With size 3, keys 0
		// to 2 exist and set(3, ...) would throw IndexOutOfBoundsException.
		for (int i = 0; i < dataFactory_size; i++)
		{
			lmap.put(i, -1);
			cmap_check_info.put(i, "");
			cmap_jiexi_info.put(i, "");

			A3ListViewItem item=new A3ListViewItem();
			item.setPosition(i);
			item.setXuanxiang(-1);
			item.setT_id(-1);
		    a3ListViewItems.add(item);//需要先保持对象结构
		}

		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 根据所选选项记录对错提示和解析
	 * 
	 * @param position
	 * @param checkedId
	 */
	private void radiogroupClickShow(int position, int checkedId)
	{
		// Reloads the question by its id to compare the stored correct option number with the
		// picked one.
		int t_id = dataList.get(position).getT_id();
		TimuA3 timuA3=timuA3Db.getTimuA3(context, t_id);
		
		int bid = timuA3.getBiaozhunxuanxiang();
		// Example: correct option 3, radio2 checked gives lid 2, so the wrong-answer message shows
		// the label for 2 and the explanation starts with the label for 3.
		int lid = getRadioNum(checkedId);
		if (bid == lid) {
			cmap_check_info.put(position, "您选择了正确的答案：" + Common.getABCDE(lid) + "√");
		} else {
			cmap_check_info.put(position, "您选择了错误的答案：" + Common.getABCDE(lid) + "×");
		}
		String jiexi="";
		jiexi = jiexi + Common.getABCDE(bid) + ":";		
		
		jiexi = jiexi +MyStrDecode.getDecodedString(timuA3.getJiexi());
		cmap_jiexi_info.put(position, jiexi);

		// The feedback only appears through this refresh: it makes the list call getView again,
		// and setData copies both maps into the row's text views.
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{		
		// A new row inflates the layout and caches its views in a ViewWidgets stored as the view's
		// tag; a recycled row just reads that tag back. The shared toast is created only on the
		// inflate path.
		if (convertView == null)
		{
			viewWidgets = new ViewWidgets();
			convertView = layoutInflater.inflate(R.layout.fragment_mymark_a3_listview_item, null);			

			viewWidgets.textview_id = (TextView) convertView.findViewById(R.id.textview_id);
			viewWidgets.textview_timu = (TextView) convertView.findViewById(R.id.textview_timu);
			viewWidgets.radioGroup1 = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
			viewWidgets.radio1 = (RadioButton) convertView.findViewById(R.id.radio1);
			viewWidgets.radio2 = (RadioButton) convertView.findViewById(R.id.radio2);
			viewWidgets.radio3 = (RadioButton) convertView.findViewById(R.id.radio3);
			viewWidgets.radio4 = (RadioButton) convertView.findViewById(R.id.radio4);
			viewWidgets.radio5 = (RadioButton)convertView.findViewById(R.id.radio5);

			viewWidgets.btn_jiexi = (Button) convertView.findViewById(R.id.btn_jiexi);
			viewWidgets.btn_tag_del = (Button)convertView.findViewById(R.id.btn_tag_del);
			viewWidgets.btn_mynote = (Button)convertView.findViewById(R.id.btn_mynote);
			viewWidgets.btn_copy = (Button) convertView.findViewById(R.id.btn_copy);
			viewWidgets.btn_copy_a = (Button)convertView.findViewById(R.id.btn_copy_a);
			customToast = new CustomToast(context);
			
			viewWidgets.line_btns = (LinearLayout) convertView.findViewById(R.id.line_btns);
			viewWidgets.text_check_info = (TextView) convertView.findViewById(R.id.text_check_info);
			viewWidgets.text_jiexi_info = (TextView) convertView.findViewById(R.id.text_jiexi_info);

			convertView.setTag(viewWidgets);
		}
		else
		{
			viewWidgets = (ViewWidgets) convertView.getTag();		
		}

		setData(position);

		// Publishes the same list instance after each bind, so the application field sees the
		// choices recorded so far.
		AppApplication.MyMark_A3_listview_items = a3ListViewItems;
		
		// 返回一个布局对象...
		return convertView;
	}

	/**
	 * 为ListView的子项填充数据
	 * @param position
	 */
	private void setData(final int position) {
		// A fresh item per bind; the radio listener below captures this instance and writes the
		// later choice into it before storing it back at the same position.
		final A3ListViewItem a3ListViewItem = new A3ListViewItem();
		
		final LocalTag localTag=dataList.get(position);
		
		final TimuA3 timu = new TimuA3Db().getTimuA3(context,localTag.getT_id());
		
		// The options come from the question's gongxuanxiang_id, so several questions can share
		// one option list; index i is option i + 1.
		final List<String> itemsA3=new ItemsA3Db().getA3ItemsList(context, timu.getGongxuanxiang_id());
			
		viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);	
		viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);

		// 设置题ID（顺序）			
		viewWidgets.textview_id.setText(String.valueOf(position + 1) + "、");
		TextViewImgString.display(context, viewWidgets.textview_timu, MyStrDecode.getDecodedString(timu.getTimu()));		
		
		// 设置选项
		int i=0;
		// Iterates over the group's children rather than the option list, so itemsA3 must hold at
		// least as many entries as the group has radios or get() throws.
		int xuanxiang_size=viewWidgets.radioGroup1.getChildCount();
		while(i<xuanxiang_size)//根据选项个数来显示
		{		
			RadioButton rb = (RadioButton)viewWidgets.radioGroup1.getChildAt(i);				
			rb.setText(Common.getABCDE(i + 1) + "、" + MyStrDecode.getDecodedString(itemsA3.get(i)));
			
			i++;
		}
		
		//给a3ListViewItem赋值
		a3ListViewItem.setPosition(position);
		a3ListViewItem.setT_id(timu.getId());
			
		// Without this, the check() call below would fire the listener left on a recycled view,
		// possibly bound to another position, and overwrite that row's maps and feedback.
		viewWidgets.radioGroup1.setOnCheckedChangeListener(null);// 预防重复设置时触发事件（如果重复进行了加载动作这个必需要）
		// The switch below turns the saved radio id into option number 1 to 5, with -1 when
		// nothing was chosen.
		viewWidgets.radioGroup1.check(lmap.get(position));// 选项选择出现历史信息
		//根据历史选择初始化已选选项
		switch (lmap.get(position))
		{
		case R.id.radio1:
			a3ListViewItem.setXuanxiang(1);
			break;
		case R.id.radio2:
			a3ListViewItem.setXuanxiang(2);
			break;
		case R.id.radio3:
			a3ListViewItem.setXuanxiang(3);
			break;
		case R.id.radio4:
			a3ListViewItem.setXuanxiang(4);
			break;
		case R.id.radio5:
			a3ListViewItem.setXuanxiang(5);
			break;
		default:
			a3ListViewItem.setXuanxiang(-1);
			break;
		}		
		//初始化
		a3ListViewItems.set(position, a3ListViewItem);
		
		//选项监听事件
		viewWidgets.radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			// Copies the bound position for the lmap writes; the other calls in this listener use
			// the captured position parameter, which holds the same value.
			int pos = position;
			@Override
			public void onCheckedChanged(RadioGroup rg,
					int checkedId) {
				// Records the radio id in lmap and the option number in the item; the default
				// branch marks the item -1 but leaves lmap unchanged.
				switch (checkedId)			
				{
				case R.id.radio1:
					lmap.put(pos, R.id.radio1);
					a3ListViewItem.setXuanxiang(1);
					break;
				case R.id.radio2:
					lmap.put(pos, R.id.radio2);
					a3ListViewItem.setXuanxiang(2);
					break;
				case R.id.radio3:
					lmap.put(pos, R.id.radio3);
					a3ListViewItem.setXuanxiang(3);
					break;
				case R.id.radio4:
					lmap.put(pos, R.id.radio4);
					a3ListViewItem.setXuanxiang(4);
					break;
				case R.id.radio5:
					lmap.put(pos, R.id.radio5);
					a3ListViewItem.setXuanxiang(5);
					break;
				default:
					a3ListViewItem.setXuanxiang(-1);
					break;
				}
				
				a3ListViewItems.set(position, a3ListViewItem);
				
				// Computes the feedback and refreshes the list, which rebinds this row with its
				// listener detached during check().
				radiogroupClickShow(position, checkedId);
			}
		});
			
		// 查看解析
		viewWidgets.btn_jiexi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// 创建Dialog对象                            
				CustomDialog.Builder builder = new CustomDialog.Builder(context);                              
				// Message is the correct option label followed by the decoded explanation; both
				// buttons only dismiss.
				builder.setTitle("题目解析")                                  
				.setMessage(Common.getABCDE(timu.getBiaozhunxuanxiang()) + ":" + MyStrDecode.getDecodedString(timu.getJiexi()))
				.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();                                                      
					}                                               
				})                              
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();                                                      
					}                                               
				});  
				// 得到自定义对话框 
				dialog = builder.create();

				// 显示Dialog标准界面
				dialog.show();
			}		
		});

		//删除
		viewWidgets.btn_tag_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除本地数据
				LocalTag tag=new LocalTag();
				// The database delete needs only the tag's id, so a bare LocalTag carries it.
				tag.setId(localTag.getId());
				localTagDb.Delete(context, tag);
				
				//删除数据源数据
				dataList.remove(position);
				// ArrayList.remove(int) shifts later rows down one index, while HashMap.remove
				// only drops that key; the helper calls that follow replace each map with the one
				// they return. Listeners capture the old position, so the refresh rebinds every
				// row with its new position.
				a3ListViewItems.remove(position);
				lmap.remove(position);
				cmap_check_info.remove(position);
				cmap_jiexi_info.remove(position);
				//整理HashMap索引，释放null项
				lmap = Common.HashMapRemoveNullOfInteger(lmap);
				cmap_check_info = Common.HashMapRemoveNullOfString(cmap_check_info);
				cmap_jiexi_info = Common.HashMapRemoveNullOfString(cmap_jiexi_info);

			    //刷新数据
				MyMarkA3ListViewAdapter.this.notifyDataSetChanged();
			}
		});
		
		//笔记按钮
		viewWidgets.btn_mynote.setOnClickListener(new View.OnClickListener() {
			
			// Holds the dialog built by the latest click; the positive handlers read its text from
			// this field.
			EditTextDialog editTextdialog=null;
			@Override 
			public void onClick(View v) {
				
				final int topic_id=timu.getTopic_id();
				final int t_id=timu.getId();
				
				TixingDb tixingDb=new TixingDb();
				// Notes are keyed by the question type id looked up for "A3" together with the
				// question id.
				int tixing_id=tixingDb.getTixingId(context, "A3");
								
				// Shown as the new note's context: decoded question, then each option label and
				// text separated by spaces.
				String tname="";
				tname=MyStrDecode.getDecodedString(timu.getTimu())+"\n\r";			
				int xSize=itemsA3.size();
				int i=0;
				while(i<xSize){
					tname=tname+Common.getABCDE(i+1)+"、";				
					tname=tname+MyStrDecode.getDecodedString(itemsA3.get(i))+" ";	
					i++;
				}
				
				final LocalMynoteDb localMynoteDb=new LocalMynoteDb();
				// -1 means no note exists yet, which selects the create branch; any other id
				// selects the edit branch.
				final int mynote_id=localMynoteDb.getMynoteId(context, tixing_id, t_id);
				
				if(mynote_id==-1){	//增加	
					final LocalMynote localMynote=new LocalMynote();
					localMynote.setT_id(t_id);
					localMynote.setTixing_id(tixing_id);
					localMynote.setTopic_id(topic_id);
					//=============================================
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("写个笔记是个好习惯!")
					.setMessage("\""+tname+"\"")
					.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();                                                      
						}                                               
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which)
						{
							// The save runs on a new thread, so the database write is off the UI
							// thread; the dialog closes at once without waiting for it to finish.
							new Thread(new Runnable() {
								@Override
								public void run() {
									String content=editTextdialog.getMessage();
									localMynote.setContent(content);
									localMynoteDb.Save(context, localMynote);//本地方式存储		
								}
							}).start();
							
							dialog.dismiss();                                                      
						}
					});
					
					editTextdialog =builder.create();
					editTextdialog .show();
					//=============================================
 
				}else{		//编辑
					// Edit branch loads the existing note, pre-fills its content and calls Update
					// instead of Save.
					final LocalMynote localMynote=localMynoteDb.getLocalMynote(context, mynote_id);//笔记记录ID
					
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
					builder.setTitle("笔记再改改？")//标题
					.setMessage(localMynote.getContent())//初始内容
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which)
						{	
							new Thread(new Runnable() {
								@Override
								public void run() {
									String content=editTextdialog.getMessage();									
									localMynote.setContent(content);//动态改变笔记内容
									localMynoteDb.Update(context, localMynote);//保存操作												
								}
							}).start();
							
							// Dismisses through the stored field rather than the callback
							// parameter; both refer to the dialog created below.
							editTextdialog.dismiss();                                                      
						}
					}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							editTextdialog.dismiss();                                                      
						}                                               
					});     			
					editTextdialog = builder.create();
					editTextdialog.show();					
				}
			}
		});
		
		//复制内容
		viewWidgets.btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tname="";
				//抬头
				tname=v.getResources().getString(R.string.app_name)+"\n\r";
				tname=tname+topicDb.getTopicName(timu.getTopic_id(), context)+"\n\r";
				
				tname = tname + String.valueOf(position + 1) + ".";
				tname=tname+MyStrDecode.getDecodedString(timu.getTimu().trim())+"\n\r";
				
				int xSize=itemsA3.size();
				int i=0;
				while(i<xSize){
					tname=tname+Common.getABCDE(i+1)+"、";				
					tname=tname+MyStrDecode.getDecodedString(itemsA3.get(i))+"\n\r";
					i++;
				}
				
				// Copies to the clipboard, then shows the same text in the shared toast.
				Utils.copy(v.getContext(), tname);
				customToast.showToast(tname);				
			}
		});
		
		//复制答案和解析
		viewWidgets.btn_copy_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tname="";	
				// Answer label followed by the trimmed decoded explanation, in the same form as
				// the explanation dialog.
				tname = tname +(Common.getABCDE(timu.getBiaozhunxuanxiang())+":");				
				tname=tname+MyStrDecode.getDecodedString(timu.getJiexi().trim())+"\n\r";
				
				Utils.copy(v.getContext(), tname);
				customToast.showToast(tname);				
			}
		});
			
		// Both maps hold "" for rows with no choice yet, so the views clear on reuse instead of
		// showing another row's feedback.
		viewWidgets.text_check_info.setText(cmap_check_info.get(position));
		viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));	
	}
	
	/**
	 * 根据被选择的题选项来确定答案是哪一项
	 * @param checkedId
	 * @return
	 */
	private int getRadioNum(int checkedId)
	{
		// Maps the five radio ids to 1 to 5; any other id, including -1, gives -1.
		if (checkedId == R.id.radio1)
		{
			return 1;
		}
		
		if (checkedId == R.id.radio2)
		{
			return 2;
		}
		
		if (checkedId == R.id.radio3)
		{
			return 3;
		}
		
		if (checkedId == R.id.radio4)
		{
			return 4;
		}
		
		if (checkedId == R.id.radio5)
		{
			return 5;
		}

		return -1;
	}
	
	/**
	 * Row view holder: radio1 to radio5 and line_btns are looked up in getView, but setData
	 * reaches the radios through radioGroup1.getChildAt.
	 */
	public class ViewWidgets
	{
		public TextView textview_id;
		public TextView textview_timu;
		public RadioGroup radioGroup1;
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;
		
		public Button btn_jiexi;
		public Button btn_tag_del;
		public Button btn_mynote;
		public Button btn_copy;
		public Button btn_copy_a;
		
		public LinearLayout line_btns;
		public TextView text_check_info;
		public TextView text_jiexi_info;
	}
}
