/*
 * Binds each LocalUserTest row to a list item showing its TimuA3 question, right and error counts,
 * radio options, and buttons for the analysis, a note, deletion and copying. getView inflates or
 * recycles a row and stores its widgets in the shared viewWidgets field. setData then loads the
 * question and options from the databases and wires every listener for that position. Per-position
 * state lives in lmap, the two cmap maps and the static a3ListViewItems list; the constructor
 * seeds it and every rebind reads it back, so recycled rows show the right selection and result
 * texts.
 */
package com.weldanex.exam.jianyan2a.adapter;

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
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.db.ItemsA3Db;
import com.weldanex.exam.jianyan2a.db.LocalMynoteDb;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.MyStrDecode;
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.db.TopicDb;
import com.weldanex.exam.jianyan2a.entities.A3ListViewItem;
import com.weldanex.exam.jianyan2a.entities.LocalMynote;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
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

public class MyErrorA3ListViewAdapter extends BaseAdapter {
	Context context;
	/**
	 * Number of entries seeded in lmap, the cmap maps and a3ListViewItems. setData unboxes
	 * lmap.get(position) and calls a3ListViewItems.set(position, ...), so every position below
	 * getCount() needs an entry here.
	 */
	int dataFactory_size = 0;
	/**
	 * Holder of the row most recently handled by getView. setData reads this field rather than
	 * taking the row as a parameter, so it must be assigned before setData runs.
	 */
	ViewWidgets viewWidgets = null;
	private final LocalUserTestDb localUserTestDb =new LocalUserTestDb();
	private final TopicDb topicDb =new TopicDb();
	private final TimuA3Db timuA3Db =new TimuA3Db();
	private CustomDialog dialog;
	private CustomToast customToast;
	/**
	 * Maps a position to the checked radio's view id, with -1 meaning nothing is checked;
	 * RadioGroup.check(-1) clears the selection.
	 */
	private HashMap<Integer, Integer> lmap;
	/**
	 * Result text per position, "" until a radio is chosen; setData writes it into text_check_info
	 * on every bind.
	 */
	private HashMap<Integer, String> cmap_check_info;
	private HashMap<Integer, String> cmap_jiexi_info;
	/**
	 * Static, so each new adapter replaces the list that earlier instances filled; getView also
	 * hands it to AppApplication.
	 */
	public static ArrayList<A3ListViewItem> a3ListViewItems = null;
	LayoutInflater layoutInflater = null;
	List<LocalUserTest> dataList = null;
    
	public MyErrorA3ListViewAdapter(Context context,List<LocalUserTest> dataList,int dataFactory_size) {
		this.context = context;
		this.dataList = dataList;
		this.dataFactory_size = dataFactory_size;
		
		lmap = new HashMap<Integer, Integer>();
		cmap_check_info = new HashMap<Integer, String>();
		cmap_jiexi_info = new HashMap<Integer, String>();
		a3ListViewItems = new ArrayList<A3ListViewItem>();
		// For example, dataFactory_size 3 seeds keys 0, 1 and 2 with -1 and "", plus three
		// placeholder items whose xuanxiang and t_id are -1.
		for(int j=0;j<dataFactory_size;j++){
			lmap.put(j, -1);
			cmap_check_info.put(j, "");
			cmap_jiexi_info.put(j, "");
			A3ListViewItem a3ListViewItem  = new A3ListViewItem();
			a3ListViewItem.setPosition(j);
			a3ListViewItem.setXuanxiang(-1);
			a3ListViewItem.setT_id(-1);
			a3ListViewItems.add(a3ListViewItem);
		}
		    
		layoutInflater = LayoutInflater.from(context);
	}
	/**
	 * Reloads the question, turns the checked radio into 1 to 5 (or -1), builds the check and
	 * jiexi texts for this position, and triggers a rebind so that setData shows them.
	 */
	private void radiogroupClickShow(int position,int checkedId) {
		TimuA3 timu = timuA3Db.getTimuA3(context, dataList.get(position).getT_id());
		int biaozhunxuanxiang = timu.getBiaozhunxuanxiang();
		int num = getRadioNum(checkedId);
		String check_info = "";
		String jiexi_info = "";
		
		// For example, biaozhunxuanxiang 3 and a checked radio3 give num 3, which takes the first
		// branch; a checked radio2 gives 2 and takes the second.
		if(biaozhunxuanxiang==num){
			check_info = "您选择了正确的答案："+Common.getABCDE(num)+"√";
		}else{
			check_info = "您选择了错误的答案："+Common.getABCDE(num)+"×";
		}
		cmap_check_info.put(position, check_info);
		jiexi_info = Common.getABCDE(biaozhunxuanxiang)+":";
		jiexi_info += MyStrDecode.getDecodedString(timu.getJiexi());
		cmap_jiexi_info.put(position, jiexi_info);
		// Rebinds the visible rows, and each rebind reads the two cmap entries just stored.
		notifyDataSetChanged();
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
		// The id is only the position, so an id moves to another question once a row is deleted.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates and looks up the widgets only for a new row; a recycled row gets its holder
		// back from the tag set below.
		if(view == null){
			viewWidgets = new ViewWidgets();
			
			view = layoutInflater.inflate(R.layout.fragment_myerror_a3_listview_item,
					null);
			viewWidgets.textview_id = (TextView) view
					.findViewById(R.id.textview_id);
			viewWidgets.textview_timu = (TextView) view
					.findViewById(R.id.textview_timu);
			viewWidgets.textview_myerror = (TextView) view
					.findViewById(R.id.textview_myerror);
			viewWidgets.radioGroup1 = (RadioGroup)view
					.findViewById(R.id.radioGroup1);
	        viewWidgets.radio1 = (RadioButton)view
					.findViewById(R.id.radio1);
	        viewWidgets.radio2 = (RadioButton)view
					.findViewById(R.id.radio2);
	        viewWidgets.radio3 = (RadioButton)view
					.findViewById(R.id.radio3);
	        viewWidgets.radio4 = (RadioButton)view
					.findViewById(R.id.radio4);
	        viewWidgets.radio5 = (RadioButton)view
					.findViewById(R.id.radio5);

			viewWidgets.btn_jiexi = (Button) view.findViewById(R.id.btn_jiexi);
			viewWidgets.btn_mynote = (Button) view.findViewById(R.id.btn_mynote);
			viewWidgets.line_btns = (LinearLayout) view.findViewById(R.id.line_btns);
			
			viewWidgets.btn_del = (Button) view.findViewById(R.id.btn_del);
			viewWidgets.btn_copy = (Button) view.findViewById(R.id.btn_copy);
			viewWidgets.btn_copy_a = (Button) view.findViewById(R.id.btn_copy_a);
			// Created only when a row is inflated, but the first getView call always inflates, so
			// the toast exists before any copy button can be clicked. It is an adapter field that
			// every row shares.
			customToast = new CustomToast(context);
			
			//底部
			viewWidgets.text_check_info = (TextView)view
					.findViewById(R.id.text_check_info);
			viewWidgets.text_jiexi_info = (TextView)view
					.findViewById(R.id.text_jiexi_info);
			


			view.setTag(viewWidgets);
		}else{
			viewWidgets = (ViewWidgets) view.getTag();
		}
		
		// Runs after viewWidgets points at this row's holder, because setData writes to whatever
		// that field holds.
		setData(position);	
		// Republished on every bind, so AppApplication sees the choices recorded up to the latest
		// getView.
		AppApplication.MyError_A3_listview_items = a3ListViewItems;
		return view;
	}
	/**
	 * Anything that is not one of the five radio ids, such as the -1 that RadioGroup reports when
	 * cleared, maps to -1.
	 */
	private int getRadioNum(int checkedId) {
		if(checkedId==R.id.radio1){
			return 1;
		}else if(checkedId==R.id.radio2){
			return 2;
		}else if(checkedId==R.id.radio3){
			return 3;
		}else if(checkedId==R.id.radio4){
			return 4;
		}else if(checkedId==R.id.radio5){
			return 5;
		}
		return -1;
	}
	private void setData(final int position) {
		// A fresh item is built on each bind and replaces the list entry. The radio listener below
		// updates this same object, so the list keeps the latest choice.
		final A3ListViewItem a3ListViewItem = new A3ListViewItem();
		final LocalUserTest localusertest = dataList.get(position);
		final TimuA3 timu = new TimuA3Db().getTimuA3(context,localusertest.getT_id() );
		// Each bind queries the databases for the question and its option list; the click handlers
		// below reuse these final values.
		final List<String> itemsA3 = new ItemsA3Db().getA3ItemsList(context, timu.getGongxuanxiang_id());
		//设置字体大小
		viewWidgets.textview_id.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.textview_timu.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_check_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.text_jiexi_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		viewWidgets.textview_myerror.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConfig.Font_SIZE);
		//设置题目模块
		viewWidgets.textview_id
					.setText(String.valueOf(position + 1) + "、");
		TextViewImgString.display(context, viewWidgets.textview_timu, MyStrDecode.getDecodedString(timu.getTimu()));
		String strcount = "正确次数："+localusertest.getRight_count()+"";
		strcount +="  错误次数："+localusertest.getError_count();
		// For example, 3 right and 1 error give count 4 and per 300/4 = 75. With 2 right and 1
		// error the result is 200/3 = 66, because integer division truncates. When count is 0, per
		// stays 0.
		int count = localusertest.getError_count() + localusertest.getRight_count();
		int zhengqueshu = localusertest.getRight_count();
		int per = 0;
		if(count!=0){
			per = (zhengqueshu*100)/count;
		}
		strcount +="  正确率："+per+"%";
		viewWidgets.textview_myerror
					.setText(strcount);
		
		
		// Each child of the group is cast to RadioButton, and itemsA3 must have at least as many
		// entries as the group has children.
		for(int i=0;i<viewWidgets.radioGroup1.getChildCount();i++){
	        	RadioButton rb= (RadioButton)viewWidgets.radioGroup1.getChildAt(i);
	        	rb.setText(Common.getABCDE(i+1)+"、"+MyStrDecode.getDecodedString(itemsA3.get(i)));
	     }
		
		
		a3ListViewItem.setPosition(position);
		a3ListViewItem.setT_id(timu.getId());
		// Without removing the listener first, the check() call below would fire the listener left
		// by an earlier binding. That would record a choice, rebuild the texts and call
		// notifyDataSetChanged again on every bind.
		viewWidgets.radioGroup1.setOnCheckedChangeListener(null);//先清空事件监听
		viewWidgets.radioGroup1.check(lmap.get(position));
		// Turns the stored radio id back into a 1-to-5 choice; for example, a stored radio4 id
		// gives xuanxiang 4, and the seeded -1 gives -1.
		switch(lmap.get(position)){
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
		}
		a3ListViewItems.set(position, a3ListViewItem);
		viewWidgets.radioGroup1.setOnCheckedChangeListener(new OnCheckedChangeListener(){
            int pos = position;
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The default case leaves lmap unchanged, so clearing the group does not erase the
				// stored selection.
				switch(checkedId){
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
				}	
				a3ListViewItems.set(position, a3ListViewItem);
				// This also runs for the default case, where getRadioNum yields -1 and the check
				// text uses the second branch.
				radiogroupClickShow(position,checkedId);
				
			}
        });
		
		// Shows the same answer and jiexi text that radiogroupClickShow builds, but in a dialog
		// that is kept in the dialog field.
		viewWidgets.btn_jiexi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("题目解析")
                .setMessage(Common.getABCDE(timu.getBiaozhunxuanxiang())
						+":"+MyStrDecode.getDecodedString(timu.getJiexi()))
                	.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                			@Override
        				public void onClick(DialogInterface dialog, int which) {
                				// 取消事件内容，点击取消按钮的时候会关闭Dialog
                				dialog.dismiss();
                			}
                		}).setPositiveButton("确定",
                		new DialogInterface.OnClickListener() {
                			@Override
        				public void onClick(DialogInterface dialog, int which) {
                				dialog.dismiss();
                			}
                		});
                dialog = builder.create();
                // 显示dialog 
                dialog.show();
			}
				
		});
		
		viewWidgets.btn_del.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Deletes the row in the database, then removes it from the in-memory structures.
				// position is the value captured when this row was last bound.
				localUserTestDb.deleteData(v.getContext(),localusertest.getId());
				dataList.remove(position);
				// Removes by index, so later items shift down by one. The map removals below
				// remove by key instead.
				a3ListViewItems.remove(position);
				lmap.remove(position);
				cmap_check_info.remove(position);
				cmap_jiexi_info.remove(position);
				// The Common helpers' results replace the map fields, so later binds read the
				// returned maps.
				lmap = Common.HashMapRemoveNullOfInteger(lmap);
				cmap_check_info = Common.HashMapRemoveNullOfString(cmap_check_info);
				cmap_jiexi_info = Common.HashMapRemoveNullOfString(cmap_jiexi_info);
				MyErrorA3ListViewAdapter.this.notifyDataSetChanged();
			}
				
		});
		viewWidgets.btn_mynote.setOnClickListener(new OnClickListener(){
			// Assigned by builder.create() below, before the dialog is shown. The dialog's button
			// handlers read this field when clicked.
			EditTextDialog editTextdialog = null;
			@Override
			public void onClick(View v) {
				//弹出编辑框
				int topic_id = timu.getTopic_id();
				int t_id = timu.getId();
				// Looks up the id for the "A3" type, which together with t_id identifies this
				// question's note.
				int tixing_id = new TixingDb().getTixingId(context, "A3");
				String strtemp = "";
		        // The dialog message is the decoded question followed by each option on one line,
		        // separated by spaces.
		        String strname = MyStrDecode.getDecodedString(timu.getTimu())+"\n\r";
		        for(int i=0;i<itemsA3.size();i++){
		        	strtemp = Common.getABCDE(i+1)+"、";
		        	strtemp+=MyStrDecode.getDecodedString(itemsA3.get(i))+" ";
		        	strname+=strtemp;
		        }
		        
				final LocalMynoteDb localMynoteDb = new LocalMynoteDb();
				int mynote_id = localMynoteDb.getMynoteId(context, tixing_id, t_id);
				final LocalMynote localMynote;
				// A result of -1 means no note exists yet. In that case a new note is built and
				// saved with Save; otherwise the stored note is loaded and saved again with
				// Update.
				if(mynote_id==-1){
					localMynote  = new LocalMynote();
					localMynote.setT_id(t_id);
					localMynote.setTixing_id(tixing_id);
					localMynote.setTopic_id(topic_id);
					
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
			        builder.setTitle("写个笔记是个好习惯!")
			        	.setMessage("\""+strname+"\"")
			        	.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			        			@Override
			    				public void onClick(DialogInterface dialog, int which) {
			        				dialog.dismiss();
			        			}
			        		});
					builder.setPositiveButton("确定", 
									new DialogInterface.OnClickListener() {
						                @Override
										public void onClick(DialogInterface dialog, int which) {
						                	// The text is read and saved on a separate thread,
						                	// while the dialog is dismissed right after the thread
						                	// starts.
						                	new Thread(new Runnable() { 
			        					         public void run() { 
			        					        	    String str = editTextdialog.getMessage(); 
			        					        	    localMynote.setContent(str);
			        					        	    localMynoteDb.Save(context, localMynote);
			        					         }} ).start();
						                	dialog.dismiss();
						                }
						            });
					editTextdialog = builder.create();
					editTextdialog.show();
				}else{
					localMynote = localMynoteDb.getLocalMynote(context, mynote_id);
					
					EditTextDialog.Builder builder = new EditTextDialog.Builder(context);
			        builder.setTitle("笔记再改改？")
			                .setMessage(localMynote.getContent())
			        		.setPositiveButton("确定", 
    			                new DialogInterface.OnClickListener() {
    				                @Override
									public void onClick(DialogInterface dialog, int which) {
    				                	new Thread(new Runnable() { 
	        					         public void run() { 
	        					        	    String str = editTextdialog.getMessage(); 
	        					        	    localMynote.setContent(str);
	        					        	    localMynoteDb.Update(context, localMynote);
	        					         }} ).start();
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
		// Copies the app name, topic name, row number with the trimmed question, and each option
		// on its own line, then shows the same text in the toast.
		viewWidgets.btn_copy.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String str = "";
				str += v.getResources().getString(R.string.app_name)+"\n\r";
				str += topicDb.getTopicName(timu.getTopic_id(),context)+"\n\r";
				str +=String.valueOf(position + 1)+".";
				str += MyStrDecode.getDecodedString(timu.getTimu().trim())+"\n\r";
				String strtemp = "";
				
		        for(int i=0;i<itemsA3.size();i++){
		        	strtemp = Common.getABCDE(i+1)+"、";
		        	strtemp+=MyStrDecode.getDecodedString(itemsA3.get(i))+"\n\r";
		        	str+=strtemp;
		        }
		       
				Utils.copy(v.getContext(), str);
				customToast.showToast(str);
				
			}
				
		});

		// Copies only the standard option and its trimmed jiexi, which is the text the analysis
		// dialog shows.
		viewWidgets.btn_copy_a.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String str = "";
				str += Common.getABCDE(timu.getBiaozhunxuanxiang())+":";
				str += MyStrDecode.getDecodedString(timu.getJiexi().trim())+"\n\r";
		        Utils.copy(v.getContext(), str);	
				customToast.showToast(str);
			}
				
		});
		
		// Restores the texts stored for this position, so a recycled row does not keep another
		// question's result.
		viewWidgets.text_check_info.setText(cmap_check_info.get(position));
		viewWidgets.text_jiexi_info.setText(cmap_jiexi_info.get(position));
		
	}

	/**
	 * Holder stored in each row's tag, so findViewById runs only when a row is first inflated.
	 */
	public class ViewWidgets {
		public TextView textview_id;
		public TextView textview_timu;
		public TextView textview_myerror;
		public RadioGroup radioGroup1;
		public RadioButton radio1;
		public RadioButton radio2;
		public RadioButton radio3;
		public RadioButton radio4;
		public RadioButton radio5;
		public LinearLayout line_btns;
		public Button btn_jiexi;
		public Button btn_mynote;
		public Button btn_copy;
		public Button btn_copy_a;
		public Button btn_del;
		public TextView text_check_info;
		public TextView text_jiexi_info;
	}
	
	
}
