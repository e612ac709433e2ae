/*
 * Lists the marked questions of the "A2" type, paged from LocalTagDb into a ListView with a
 * load-more footer, and lets the user answer and score them. Page loads run on worker threads.
 * Those threads post message codes to the static MyHandler, which appends rows, sets the adapter
 * and switches the footer text on the UI thread. The first visible row is written to HisSharedPre
 * on every scroll, and readHis reads it back so the first load returns to it. Submitting compares
 * the chosen options with TimuA2Db's standard answers and saves right and error counts through
 * LocalUserTestDb on a thread; the handler then shows the score.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.adapter.MyMarkA2ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A2ListViewItem;
import com.weldanex.exam.jianyan2a.entities.LocalTag;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.HisSharedPre;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomScrollDialog;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyMarkA2Fragment extends BaseLazyFragment{

	/**
	 * Single shared instance; getInstance creates it on the first call and returns the same object
	 * afterwards.
	 */
	public static MyMarkA2Fragment aFragment;
	public static MyMarkA2Fragment getInstance(){
		if(aFragment==null)aFragment = new MyMarkA2Fragment();
		return aFragment;
	}
	
	
	/**
	 * Static, so the loader and save threads can reach it without holding the fragment; it is
	 * assigned in lazyload.
	 */
	private static MyHandler handler;
	/**
	 * Message codes handled in MyHandler.handleMessage; each one decides which footer view is
	 * shown afterwards.
	 */
	public static final int WHAT_LOADING = 290;
	public static final int WHAT_LOAD_OK = 291;
	public static final int WHAT_LOAD_DOWN= 292;
	public static final int WHAT_GET_OK = 293;
	public static final int WHAT_LOAD_FIRST_DOWN=294;
	public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK = 295;
	private static final String[] nums_arr = { "100", "1000", "10000" };
	private Spinner spinner;
	private ArrayAdapter<String> spinneradapter;

	private boolean isPrepared;
	private final HashSet<String> submitted = new HashSet<String>();// 已提交的 题号:答案
	
	private EditText text_position;
	private Button btn_next;
	private Button btn_pre;
	private Button btn_go;
	private Button btn_submit;
	private ListView listview2 ;
	private LinearLayout line_up_down;
	private List<LocalTag> dataList = null;
	private MyMarkA2ListViewAdapter adapter = null;
	private View view_load = null;
	private LinearLayout loadingProgressbar = null;
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;
	private WaitDialog waitDialog = null;
	/**
	 * Row count for A2_ID, read on the first load; it is compared with dataList.size() to choose
	 * between the load-more and all-loaded footers.
	 */
	private int total_size = 0;
	private CustomDialog customDialog;
	private int right_timus = 0;
	private int total_timus = 0;
	private final TimuA2Db timuA2Db = new TimuA2Db();
	
	/**
	 * A long press on a row clears this so the next scroll callback keeps the up/down bar hidden;
	 * onScroll sets it back to true after each use.
	 */
	private Boolean line_up_down_can_show = true;
	
	private final LocalTagDb localTagDb = new LocalTagDb();
	private final TixingDb tixingDb = new TixingDb();
	/**
	 * Type id looked up for "A2"; it stays -1 until onCreateView sets it.
	 */
	private int A2_ID = -1;
	
	private ImageView image_btn_top;
	private ImageView image_btn_down;
	
	
	private HisSharedPre hisSharedPre;
	/**
	 * First visible row saved by the scroll listener; both first-load cases in the handler select
	 * it to restore the position.
	 */
	private static int HIS ;
	
	private void readHis(){
		hisSharedPre = new HisSharedPre(getActivity());
		HIS = hisSharedPre.ShowIndex(AppApplication.Pre+AppConfig.HisMyMarkA2, AppConfig.HisMyMarkA2);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be set before lazyload runs, since the loader thread queries LocalTagDb with this
		// id.
		this.A2_ID = tixingDb.getTixingId(getActivity(), "A2");
		
		isPrepared = true;
		View view = inflater.inflate(R.layout.fragment_mymark_a2, null);
		// 初始化View
		readHis();
		listview2 = (ListView) view.findViewById(R.id.listview2);
		line_up_down = (LinearLayout) view.findViewById(R.id.line_up_down);
		// Runs after listview2 and line_up_down are found, because initListView adds the footer
		// and the long-click listener to them; the views found later are only used inside click
		// handlers.
		lazyload();
		
		image_btn_top = (ImageView) view.findViewById(R.id.image_btn_top);
		image_btn_down = (ImageView) view.findViewById(R.id.image_btn_down);
		
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// text_position shows firstVisibleItem+1, so the shown number is already the
					// zero-based index of the next row: text 5 means row 4 is on top, and
					// setSelection(5) moves to row 5.
					int position = Integer.parseInt(text_position.getText().toString().trim());
					listview2.setSelection(position);
				}catch (NumberFormatException e) {}
			}
		});
		
		btn_pre = (Button) view.findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Subtracting 2 turns the one-based shown number into the previous row: text 5
					// (row 4 on top) selects row 3.
					int position = Integer.parseInt(text_position.getText().toString().trim())-2;
					listview2.setSelection(position);
				}catch (NumberFormatException e) {}
			}
		});
		
		btn_go = (Button) view.findViewById(R.id.btn_go);
		btn_submit= (Button) view.findViewById(R.id.btn_submit);
		text_position = (EditText) view.findViewById(R.id.text_position);
		
		//点击向下图标
		image_btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listview2.setSelection(total_size);
			}
		});
		//点击向上图标
		image_btn_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listview2.setSelection(0);
			}
		});
		
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Here the typed number is treated as one-based, so typing 5 selects row 4.
					// The scroll listener is reattached afterwards because tapping the field
					// removes it.
					int position = Integer.parseInt(text_position.getText().toString());
					listview2.setSelection(position-1);
				}catch (Exception e) {}
				bind_listview2_setOnScrollListener();
			}
		});
		text_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Detaches the scroll listener so onScroll stops overwriting the number being
				// typed; btn_go attaches it again.
				listview2.setOnScrollListener(null);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen answers come from this application-wide list, which initListView
				// resets to empty on each load.
				ArrayList<A2ListViewItem> all = AppApplication.MyMark_A2_listview_items;
				String mess = "\n\r";
				final ArrayList<LocalUserTest> localUserTests = new ArrayList<LocalUserTest>();
				final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
				int right_timus = 0;
				for(A2ListViewItem item:all){
					// -1 marks a question with no option chosen, so it is neither scored nor
					// saved.
					if(item.getXuanxiang()==-1)continue;
					int timu_id = item.getT_id();
					// 已按同一答案提交过的题不再计数
					if(submitted.contains(timu_id+":"+item.getXuanxiang()))continue;
					// For each answered item, the A2 type id and the question's standard option
					// are looked up; the chosen option counts as right only when it equals the
					// standard one.
					int tix_id = new TixingDb().getTixingId(getActivity(), "A2");
					Boolean ok = false;
					int standard = new TimuA2Db().getTimuA2(getActivity(),timu_id).getBiaozhunxuanxiang();
					if(standard==item.getXuanxiang())ok = true;
					if(ok)right_timus++;
					
					// -1 means no saved record exists for this type and question, so a new record
					// starts at one right or one error. Otherwise the stored counts are read and
					// the matching one grows by one: 2 right and 1 error plus a wrong answer
					// becomes 2 and 2.
					int userTest_id = localUserTestDb.getLocalUserTestId(getActivity(), tix_id, timu_id);
					if(userTest_id == -1){
						//从未做过
						LocalUserTest lut = new LocalUserTest();
						lut.setT_id(timu_id);
						lut.setTixing_id(tix_id);
						lut.setXuanxiang(String.valueOf(item.getXuanxiang()));
						if(ok){
							lut.setRight_count(1);
							lut.setError_count(0);
						}else{
							lut.setRight_count(0);
							lut.setError_count(1);
						}
						localUserTests.add(lut);
					}else{
						//曾经做过此题
						LocalUserTest lut = new LocalUserTest();
						lut.setId(userTest_id);
						lut.setT_id(timu_id);
						lut.setTixing_id(tix_id);
						lut.setXuanxiang(String.valueOf(item.getXuanxiang()));
						int right_count = localUserTestDb.getLocalUserTest(getActivity(), userTest_id).getRight_count();
						int error_count = localUserTestDb.getLocalUserTest(getActivity(), userTest_id).getError_count();
						if(ok){
							right_count++;
							lut.setRight_count(right_count);
							lut.setError_count(error_count);
						}else{
							error_count++;
							lut.setError_count(error_count);
							lut.setRight_count(right_count);
						}
						localUserTests.add(lut);
					}
					
					// One summary line per answered question, showing its one-based list position,
					// the chosen and standard options as letters, and a right or wrong mark.
					mess +="题号："+(item.getPosition()+1);
					mess +=" 您选择的答案："+ Common.getABCDE(item.getXuanxiang())+" ";
					mess+=" 标准答案:"+Common.getABCDE(standard);
					if(ok)mess+="=>对√\n\r";
					else mess+="=>错×\n\r";
				}
				// The number of answered items and how many were right (0 and 0 when nothing was
				// answered); the handler reads them to build the score once the save finishes.
				total_timus = localUserTests.size();
				MyMarkA2Fragment.this.right_timus = right_timus;
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(getActivity());
		        builder.setMessage(mess)
		          .setPositiveButton("提交", new DialogInterface.OnClickListener() {
		             public void onClick(DialogInterface dialog, int id) {
		            	 dialog.dismiss();
		            	 // Keys are recorded only on confirm, so closing with the other button
		            	 // leaves the same answers countable on the next submit; a changed option
		            	 // gives a new key and is counted again.
		            	 for(LocalUserTest t:localUserTests) submitted.add(t.getT_id()+":"+t.getXuanxiang());
		            	 new Thread(new Runnable() {
		 					@Override
		 					public void run() {
		 						// The save runs off the UI thread; the message then makes the
		 						// handler show the score on the UI thread.
		 						localUserTestDb.saveOrUpdateAll(getActivity(), localUserTests);
		 						handler.sendEmptyMessage(MyMarkA2Fragment.WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
		 					}
		 				}).start();
		             }
		         });
		        builder.setNegativeButton("继续做题", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	dialog.dismiss();
		            }
		        });
		        builder.create().show();
			}
		});
		
		bind_listview2_setOnScrollListener();
		
		return view;
	}
	private void bind_listview2_setOnScrollListener(){
		listview2.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Written on every scroll event, so the current top row is always the last one
				// saved.
				hisSharedPre.Write(AppApplication.Pre+AppConfig.HisMyMarkA2,AppConfig.HisMyMarkA2, firstVisibleItem);
				text_position.setText(String.valueOf(firstVisibleItem+1));
				// The up/down bar appears only when the rows don't all fit on screen and no long
				// press has just hidden it.
				if(totalItemCount>visibleItemCount){
					if(line_up_down_can_show)line_up_down.setVisibility(View.VISIBLE);
					else line_up_down.setVisibility(View.INVISIBLE);
				}else{
					line_up_down.setVisibility(View.INVISIBLE);
				}
				line_up_down_can_show = true;
			}
		});
	}
	/**
	 * 初始化ListView
	 */
	private void initListView(final MyMarkA2Fragment fragment) {
		// Resets the rows, the shared answer list and the submitted keys, builds the footer, then
		// starts the first page load on a thread.
		dataList = new ArrayList<LocalTag>();
		AppApplication.MyMark_A2_listview_items = new ArrayList<A2ListViewItem>();// 绑定前提交为空，而非上次的列表
		submitted.clear();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		view_load = inflater.inflate(R.layout.fragment_mymark_a2_listview_loadmore, null);
		textview_loadmore = (TextView) view_load.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);
		loadingProgressbar = (LinearLayout) view_load.findViewById(R.id.layout_loading);
		textview_loaddown = (TextView) view_load.findViewById(R.id.textview_loaddown);
		waitDialog = Common.getWaitCustomDialog(getActivity());
		
		//先从第一页查起
		new Thread(new Runnable() {
			@Override
			public void run() {
				// After a 1.5 s delay, the thread reads the total count and the first page at
				// offset 0; a null page becomes an empty list so the size check below still works.
				try { Thread.sleep(1500); } catch (InterruptedException e) { e.printStackTrace(); }
				total_size = localTagDb.getSize(fragment.getActivity(),A2_ID);
				dataList = localTagDb.getPageLocalTagList(fragment.getActivity(), A2_ID, AppApplication.PAGESIZE, 0);
				if(dataList==null) dataList = new ArrayList<LocalTag>();
				adapter = new MyMarkA2ListViewAdapter(fragment.getActivity(),dataList,total_size);
				// If the first page already holds every row, the footer shows all-loaded instead
				// of load-more; 0 rows out of 0 also takes this branch.
				if(dataList.size()==total_size){
					handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
				}else{
					handler.sendEmptyMessage(WHAT_GET_OK);
				}
			}
		}).start();
		
		addLoadItem(fragment);
		
		// A long press reveals the row's button strip and hides the up/down bar; returning false
		// leaves the event unconsumed.
		listview2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.line_btns);
				layout.setVisibility(View.VISIBLE);
				line_up_down.setVisibility(View.INVISIBLE);
				line_up_down_can_show = false;
				return false;
			}
		});
		
	}
	/**
	 * Adds the footer to the list before the handler sets the adapter.
	 */
	private void addLoadItem(final MyMarkA2Fragment fragment){
		//增加点击加载更多事件
		listview2.addFooterView(view_load);
		textview_loadmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden at once so it can't be tapped again during the load; WHAT_LOADING then
				// shows the progress view.
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(WHAT_LOADING);
						//延迟
						try { Thread.sleep(1500); } catch (InterruptedException e) { e.printStackTrace(); }
						// The next page starts at the number of rows already loaded. With 40 of 45
						// rows loaded and 5 returned, the sum 45 equals total_size and
						// WHAT_LOAD_DOWN is sent. With 20 of 45 and 20 returned, 40 doesn't match,
						// so WHAT_LOAD_OK is sent. A null page leaves the count unchanged.
						int loaded_size = dataList.size();
						List<LocalTag> list = localTagDb.getPageLocalTagList(fragment.getActivity(), A2_ID, AppApplication.PAGESIZE, loaded_size);
						if(list != null){//加入下页数据
							loaded_size = loaded_size + list.size();
						}
						if(loaded_size==total_size){
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN, list));
						}else{
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OK, list));
						}
					}
				}).start();
			}
		});
	}

	
	/**
	 * 生命周期 : onResume 
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 懒加载执行 lazyload
	 */
	@Override
	protected void lazyload() { 
		// Runs once per created view: isPrepared is set in onCreateView and cleared here, so later
		// visibility changes don't reload the list.
		if(isPrepared && isVisible){
			initListView(this);
			// The thread that initListView starts sends to handler only after its 1500 ms sleep;
			// handler is assigned here right after that thread starts.
			handler = new MyHandler(this);
			isPrepared = false;
		}
	}
	/**
	 *  Handler类，为了防止内存泄漏
	 */
	private static class MyHandler extends Handler{
		/**
		 * A weak reference, so queued messages don't keep the fragment alive; messages that arrive
		 * after the fragment is collected are ignored.
		 */
		private final WeakReference<MyMarkA2Fragment> mOuter;
		public MyHandler(MyMarkA2Fragment fragment){
			mOuter = new WeakReference<MyMarkA2Fragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			MyMarkA2Fragment outer = mOuter.get();
			if(outer !=null){
				// All three footer states are hidden first, so each case below shows at most one
				// of them.
				outer.loadingProgressbar.setVisibility(View.GONE);
				outer.textview_loadmore.setVisibility(View.GONE);
				outer.textview_loaddown.setVisibility(View.GONE);
				switch(msg.what){
				case WHAT_LOADING:
					outer.loadingProgressbar.setVisibility(View.VISIBLE);
					break;
				case WHAT_LOAD_OK : 
					// Pages are appended here on the UI thread; dataList is the list passed to the
					// adapter's constructor, and notifyDataSetChanged refreshes the rows.
					if(msg.obj!=null) outer.dataList.addAll((List<LocalTag>) msg.obj);
					outer.adapter.notifyDataSetChanged();
					outer.textview_loadmore.setVisibility(View.VISIBLE);
					break;
				case WHAT_LOAD_DOWN:
					if(msg.obj!=null) outer.dataList.addAll((List<LocalTag>) msg.obj);
					outer.adapter.notifyDataSetChanged();
					outer.textview_loaddown.setVisibility(View.VISIBLE);
					break;
				case WHAT_GET_OK:
					outer.listview2.setAdapter(outer.adapter);
					outer.listview2.setSelection(HIS);
					outer.textview_loadmore.setVisibility(View.VISIBLE);
					outer.waitDialog.dismiss();
					break;
				case WHAT_LOAD_FIRST_DOWN:
					outer.listview2.setAdapter(outer.adapter);
					outer.listview2.setSelection(HIS);
					outer.textview_loaddown.setVisibility(View.VISIBLE);
					outer.waitDialog.dismiss();
					break;
				case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:
					(outer.dataList.size()<outer.total_size?outer.textview_loadmore:outer.textview_loaddown).setVisibility(View.VISIBLE);
					CustomDialog.Builder builder = new CustomDialog.Builder(outer.getActivity());
					int defen = 0;
					if(outer.total_timus!=0){
						// Integer score out of 100, truncated: 2 right of 3 gives 66. With nothing
						// answered it stays 0, which avoids dividing by zero.
						defen = (outer.right_timus*100)/outer.total_timus;
					}
					String mess= "\n\r您本次完成题目 "+outer.total_timus+" 题\n\r";
					mess += "您本次作对题目 "+outer.right_timus+" 题\n\r";
					mess += "您本次得分为： "+defen+" 分\n\r";
					builder.setTitle("本次得分！").setMessage(mess)
				    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				    	@Override
				    	public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
				    })
				    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
				    	@Override
				    	public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
				    });
				 	outer.customDialog = builder.create();
				    outer.customDialog.show(); 
					break;
				default:break;
				}
				super.handleMessage(msg);
			}
		}
	}
	

}
