/*
 * Shows the user's marked A3 questions in a ListView, loaded from LocalTagDb one page at a time,
 * and grades the answers chosen in it. onCreateView sets isPrepared and calls lazyload, which
 * calls initListView. That method starts a background thread that reads the row count and the
 * first page, then posts a code to the static handler. MyHandler runs on the UI thread: it
 * attaches the adapter, restores the scroll position saved in preferences and switches the footer
 * between "load more", "loading" and "all loaded". Submitting reads the answered items from
 * AppApplication.MyMark_A3_listview_items, saves the results on another thread and then shows a
 * score dialog through the same handler.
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
import com.weldanex.exam.jianyan2a.adapter.MyMarkA3ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A3ListViewItem;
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
import java.util.Iterator;
import java.util.List;

public class MyMarkA3Fragment extends BaseLazyFragment{
	/**
	 * Single shared instance: getInstance creates it on the first call and returns the same object
	 * on every later call.
	 */
	public static MyMarkA3Fragment aFragment =null;
	public static MyMarkA3Fragment getInstance()
	{
		if(aFragment ==null)
			aFragment = new MyMarkA3Fragment();
		return aFragment;
	}
	private List<LocalTag> dataList=null;
	private ListView listview3;
	private MyMarkA3ListViewAdapter adapter =null;
	private ImageView image_btn_top;
	private ImageView image_btn_down;
	private View view_load=null;
	private LinearLayout loadingProgressbar=null;
	private TextView textview_loadmore=null;
	private TextView textview_loaddown =null;
	
	/**
	 * Message codes sent to MyHandler; each one picks which footer state or dialog it shows on the
	 * UI thread.
	 */
	public static final int WHAT_LOADING=290;
	public static final int WHAT_LOAD_OK=291;
	public static final int WHAT_LOAD_DOWN=292;
	public static final int WHAT_GET_OK=293;
	public static final int WHAT_LOAD_FIRST_DOWN=294;
	public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK=295;
	
	private Button btn_next;
	private Button btn_pre;
	
	
	private EditText text_position;
	private Button btn_go;
	
	private WaitDialog waitDialog=null;
	
	private int total_size =0;
	
	private ArrayAdapter<String> spinneradapter;
	private Spinner spinner;
	private boolean isPrepared;
	private final HashSet<String> submitted=new HashSet<String>();//已提交的 题号:答案
	private CustomDialog  customDialog = null;  
	
	/**
	 * Both are set when the submit summary is built and read by MyHandler to show the score once
	 * saving finishes.
	 */
	private int right_timus =0;
	private int total_timus =0;
	private final TimuA3Db timuA3Db = new TimuA3Db();
	
	private LinearLayout line_up_down;
	/**
	 * Set false by a long-click and reset to true at the end of every onScroll, so it hides the
	 * up/down bar for one scroll callback only.
	 */
	private Boolean line_up_down_can_show =true;
	
	private final LocalTagDb localTagDb = new LocalTagDb();
	private final TixingDb tixingDb = new TixingDb();
	/**
	 * Holds -1 until onCreateView looks up the A3 type id, which every LocalTagDb query in this
	 * class filters on.
	 */
	private int A3_ID= -1;
	private HisSharedPre hisSharedPre;
	/**
	 * Index of the first visible row as saved in preferences; MyHandler passes it to setSelection
	 * after attaching the adapter.
	 */
	private static int his = 0;
    @Override
    protected void lazyload(){
        // Runs only once both this fragment's view is built and the base class reports it visible;
        // clearing isPrepared stops a second load on a later call.
        if(!isPrepared || !isVisible) {
            return;
        }
        // The thread started here uses the static handler only after a 1500 ms sleep, and the
        // handler is assigned on the next line.
        initListView(MyMarkA3Fragment.this);
        handler = new MyHandler(this);
        isPrepared = false;
    }

    @Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{ 
    	// A3_ID must be set before lazyload, because the loading thread queries LocalTagDb with
    	// it.
    	A3_ID=tixingDb.getTixingId(getActivity(), "A3");
    	isPrepared = true;
    	
		View rootView = inflater.inflate(R.layout.fragment_mymark_a3,null);
		
		// Reads the saved scroll index into his before loading starts, so it is ready when
		// MyHandler selects it.
		readHis();
		
		// 1. 初始化
		listview3=(ListView) rootView.findViewById(R.id.listview3);
		// listview3 and line_up_down must be found before lazyload, because initListView adds the
		// footer and the long-click listener that hides this bar.
		line_up_down=(LinearLayout) rootView.findViewById(R.id.line_up_down);
		//2. 加载数据
		lazyload();	
		image_btn_top=(ImageView) rootView.findViewById(R.id.image_btn_top);
		image_btn_down=(ImageView) rootView.findViewById(R.id.image_btn_down);
		btn_next=(Button) rootView.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				// text_position shows a 1-based number, so passing it unchanged selects the next
  				// row: showing 5 (index 4) moves to index 5. Text that is not an integer is ignored.
  				try {
  				int current_position =Integer.parseInt(text_position.getText().toString().trim());
  				listview3.setSelection(current_position);
  				} catch (NumberFormatException e) {}
  			}
  		});
		
		btn_pre=(Button) rootView.findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				String pos_string = text_position.getText().toString().trim();
 				int current_position;
 				try { current_position =Integer.parseInt(pos_string); } catch (NumberFormatException e) { return; }
 				// text_position is 1-based, so subtracting 2 gives the row before the current one:
 				// showing 5 (index 4) selects index 3.
 				int move_position = current_position-2;
 				listview3.setSelection(move_position);
 			}
 		});
		
		btn_go = (Button)rootView.findViewById(R.id.btn_go);
		btn_submit = (Button)rootView.findViewById(R.id.btn_submit);
		text_position = (EditText)rootView.findViewById(R.id.text_position);
		
		
		image_btn_down.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				// Selects index total_size, the database count, which is one past the last
 				// question row once every page is loaded.
 				listview3.setSelection(total_size);
 			}
 		});
 		image_btn_top.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				listview3.setSelection(0);
 			}
 		});
 		
 		btn_go.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				try{
	 				int position = Integer.parseInt(text_position.getText().toString());
	 				// Turns the 1-based number typed by the user into a 0-based index: 7 selects
	 				// index 6. Text that is not a number is ignored.
	 				listview3.setSelection(position-1);
 				}catch(Exception e){
 				
 				}
 				// Restores the scroll listener that tapping text_position removed, so the box
 				// tracks scrolling again.
 				bind_listview3_setOnScrollListener();
 			}
 		});
 		
 		text_position.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				// Removes the scroll listener so that onScroll does not overwrite the number while
 				// the user is typing it.
 				listview3.setOnScrollListener(null);
 			}
 		});
 		
 		btn_submit.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				
 				// Only items with a chosen answer (not -1) are graded, and any item whose
 				// "t_id:answer" pair is already in submitted is skipped.
 				ArrayList<A3ListViewItem> list= AppApplication.MyMark_A3_listview_items;
 				Iterator<A3ListViewItem> iterator = list.iterator();
 				A3ListViewItem a3ListViewItem = null;
 				String message = "\n\r";
 				int right_count =0;
 				final ArrayList<LocalUserTest> localUserTests = new ArrayList<LocalUserTest>();
 				final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
 				while(iterator.hasNext()){
 					a3ListViewItem = iterator.next();
 					if(a3ListViewItem.getXuanxiang() == -1)
 						continue;
 					// 已按同一答案提交过的题不再计数
 					if(submitted.contains(a3ListViewItem.getT_id()+":"+a3ListViewItem.getXuanxiang()))
 						continue;
 					LocalUserTest localUserTest = null;
 					int t_id  = a3ListViewItem.getT_id();
 					int tixing_id = new TixingDb().getTixingId(getActivity(),"A3");
 					
 					TimuA3Db timuA3db = new TimuA3Db();
 					Boolean isRight =false;
 					// The standard answer is read per item from TimuA3Db by question id and
 					// compared with the chosen option index.
 					int biaozhun_xuanxiang = timuA3db.getTimuA3(getActivity(), t_id).getBiaozhunxuanxiang();
 					// position is 0-based, so 1 is added for the question number shown. Both
 					// answers pass through Common.getABCDE for display.
 					message +="题号：" + (a3ListViewItem.getPosition()+1) ;
 					message +=" 您选择的答案："+Common.getABCDE(a3ListViewItem.getXuanxiang())+" ";
 					message +=" 标准答案:"+Common.getABCDE(biaozhun_xuanxiang);
 					
 					if(biaozhun_xuanxiang ==a3ListViewItem.getXuanxiang()){
 						isRight = true;					
 						right_count ++;
 						message +="=>对"+"√" +"\n\r";
 					}else{
 						isRight = false;
 						message +="=>错"+"×" +"\n\r";
 					}
 					// A return of -1 means there is no saved record for this question, so a new
 					// one starts with counts 1/0 if right or 0/1 if wrong.
 					int localuserTestId = localUserTestDb.getLocalUserTestId(getActivity(), tixing_id,t_id );
 					if(localuserTestId == -1){
 						
 						localUserTest = new LocalUserTest();
 	 					localUserTest.setT_id(t_id);
 	 					localUserTest.setTixing_id(tixing_id);
 	 					localUserTest.setXuanxiang(String.valueOf(a3ListViewItem.getXuanxiang()));
 	 					if(isRight){
 	 						localUserTest.setRight_count(1);
 	 						localUserTest.setError_count(0);
 	 					}else{
 	 						localUserTest.setError_count(1);
 	 						localUserTest.setRight_count(0);
 	 					}
 	 					localUserTests.add(localUserTest);
 					}else{
 						localUserTest = new LocalUserTest();
 						localUserTest.setId(localuserTestId);
 						localUserTest.setT_id(t_id);
 	 					localUserTest.setTixing_id(tixing_id);
 	 					localUserTest.setXuanxiang(String.valueOf(a3ListViewItem.getXuanxiang()));
 	 					// An existing record keeps its id and counts, and only one count goes up:
 	 					// saved right 2 and error 1 with a wrong answer becomes right 2 and error
 	 					// 2.
 	 					int right_times =localUserTestDb.getLocalUserTest(getActivity(), localuserTestId).getRight_count();
 	 					int error_times =localUserTestDb.getLocalUserTest(getActivity(), localuserTestId).getError_count();
 	 					if(isRight){
 	 						right_times ++;
 	 						localUserTest.setRight_count(right_times);
 	 						localUserTest.setError_count(error_times);
 	 					}else{
 	 						error_times ++;
 	 						localUserTest.setError_count(error_times);
 	 						localUserTest.setRight_count(right_times);
 	 					}
 	 					localUserTests.add(localUserTest);
 					}

 				}
 				// Both totals are set after the loop, so with no item answered they are 0.
 				total_timus=localUserTests.size();
 				right_timus=right_count;
 				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(getActivity());
  				builder.setMessage(message).setPositiveButton("提交",
				  new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog,int which) {
			              dialog.dismiss();
			              // Items are marked as submitted only when the user confirms. Choosing
			              // "继续做题" leaves them unmarked, so the same answers are graded again on
			              // the next submit.
			              for(LocalUserTest t:localUserTests) submitted.add(t.getT_id()+":"+t.getXuanxiang());
			              new Thread(new Runnable(){
								@Override
								public void run() {
									//保存数据库
									localUserTestDb.saveOrUpdateAll(getActivity(), localUserTests);
									handler.sendEmptyMessage(WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
								}
			                }).start();
					  }
  				});
  				builder.setNegativeButton("继续做题",new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) 
					 {
						dialog.dismiss();
					 }
  				});
      			builder.create().show();
 			}
 		});
 		
 		//滚动显示上下按钮
 		bind_listview3_setOnScrollListener();
 		return rootView;
	}

    private void readHis() {
    	 hisSharedPre= new HisSharedPre(getActivity());
    	 String file_name = AppApplication.Pre+AppConfig.HisMyMarkA3;
    	 String key = AppConfig.HisMyMarkA3;
    	 // Reads the saved first-visible index from the preference file named by
    	 // AppApplication.Pre plus the HisMyMarkA3 key.
    	 his = hisSharedPre.ShowIndex(file_name,key);
	}
    /**
     * 解决滚动显示上下按钮
     */
    private void bind_listview3_setOnScrollListener() {
    	//滚动显示上下按钮
 		listview3.setOnScrollListener(new AbsListView.OnScrollListener(){
 			 @Override
		     public void onScrollStateChanged(AbsListView view, int scrollState) {
		     }
 		     @Override
 		     public void onScroll(AbsListView listView, int firstVisibleItem,
 		    	            int visibleItemCount, int totalItemCount) {
 		    	 	String file_name = AppApplication.Pre+AppConfig.HisMyMarkA3;
 		    	    String key = AppConfig.HisMyMarkA3;
 		    	    // Saves the first visible index on every scroll callback, so the next readHis
 		    	    // restores it. The box shows it 1-based, so index 0 shows 1.
 		    	    hisSharedPre.Write(file_name, key, firstVisibleItem);
 		    	    text_position.setText(String.valueOf(firstVisibleItem+1) );
 		    	    // The up/down buttons appear only when the list is longer than the screen and
 		    	    // a long-click has not just hidden them.
 		    	    if(totalItemCount >visibleItemCount){
 		    	    	if(line_up_down_can_show){
 		    	    		line_up_down.setVisibility(View.VISIBLE);
 		    	    	}else{
 		    	    		line_up_down.setVisibility(View.INVISIBLE);
 		    	    	}
 		    	    }else{
 		    	    	line_up_down.setVisibility(View.INVISIBLE);
 		    	    }
 		    	    // Resetting the flag here means a long-click hides the bar only until the next
 		    	    // scroll callback.
 		    	    line_up_down_can_show =true;
 		     }

 		});
    }

	private Button btn_submit;

    private void initListView(final MyMarkA3Fragment a3Fragment){
    	// Resets the rows and the shared answer list, and clears submitted, so a reload grades
    	// nothing left over from an earlier list.
    	dataList=new ArrayList<LocalTag>();
    	AppApplication.MyMark_A3_listview_items=new ArrayList<A3ListViewItem>();//绑定前提交为空，而非上次的列表
    	submitted.clear();
    		
    	view_load=LayoutInflater.from(getActivity()).inflate(
    			R.layout.fragment_mymark_a3_listview_loadmore, null);
    	textview_loadmore=(TextView) view_load.findViewById(R.id.textview_loadmore);
    	textview_loadmore.setVisibility(View.VISIBLE);
    	loadingProgressbar = (LinearLayout) view_load.findViewById(R.id.layout_loading);
    	textview_loaddown=(TextView) view_load.findViewById(R.id.textview_loaddown);
    	
    	// The wait dialog is dismissed by MyHandler only on WHAT_GET_OK or WHAT_LOAD_FIRST_DOWN.
    	waitDialog =Common.getWaitCustomDialog(getActivity());
    	new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				//读取 题目个数
				total_size=localTagDb.getSize(a3Fragment.getActivity(),A3_ID);
				 
				// Reads the first page: up to PAGESIZE rows starting at offset 0. A null result
				// becomes an empty list so that size() below works.
				dataList=localTagDb.getPageLocalTagList(a3Fragment.getActivity(),A3_ID,AppApplication.PAGESIZE,0);
				if(dataList==null) dataList=new ArrayList<LocalTag>();
				// The adapter is built on this thread but is only set on the ListView inside
				// MyHandler on the UI thread.
				adapter = new MyMarkA3ListViewAdapter(a3Fragment.getActivity(), dataList,total_size);
				// If the first page already holds every row, the footer shows the end state. For
				// example, 8 rows with a page size of 20 gives 8 == 8, and an empty table gives 0
				// == 0.
				if(dataList.size()==total_size)
					handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
				else
					handler.sendEmptyMessage(WHAT_GET_OK);
			}
		}).start();  
    		
    	// The footer is added here, before MyHandler sets the adapter.
    	this.addLoadItem(a3Fragment);
    	listview3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				
				LinearLayout line_btns = (LinearLayout)view.findViewById(R.id.line_btns);
				line_btns.setVisibility(View.VISIBLE);
				line_up_down.setVisibility(View.INVISIBLE);
				line_up_down_can_show =false;
				// Shows this row's line_btns and hides the up/down bar. It returns false, so the
				// long-click is reported as not consumed.
				return false;
			}
    		
		});
    }
    
 	private void addLoadItem(final MyMarkA3Fragment fragment){
		listview3.addFooterView(view_load);
		textview_loadmore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Hides the "load more" text at once so it cannot be tapped again while a page is
				// loading.
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable(){
					@Override
					public void run() {
						handler.sendEmptyMessage(WHAT_LOADING);
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e){
							e.printStackTrace();
						}
						//读取个数
						List<LocalTag> dataList_append=null;
						// The next page starts at the number of rows already loaded. With 45 rows
						// and pages of 20: 20 loaded gives 40 ≠ 45, so WHAT_LOAD_OK; a later load
						// gives 40 + 5 = 45, so WHAT_LOAD_DOWN.
						int localtag_size = dataList.size();
						dataList_append=localTagDb.getPageLocalTagList(fragment.getActivity(),A3_ID,AppApplication.PAGESIZE,localtag_size);
						if(dataList_append!=null){
							localtag_size=localtag_size+dataList_append.size();
						}
						if(localtag_size==total_size)
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN,dataList_append));
						else
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OK,dataList_append));
					}
				}).start();  
			}
		});
	}

	// Handler 将需要在 UI线程中执行的操作
	private static MyHandler handler=null;
	/**
	 * Holds the fragment through a WeakReference and does nothing if it has been collected. Each
	 * message first hides all three footer views, then shows the one for its code.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MyMarkA3Fragment> mOuter;
		public MyHandler(MyMarkA3Fragment fragment){
			mOuter = new WeakReference<MyMarkA3Fragment>(fragment);
		}
		@Override
	    public void handleMessage(Message msg){
			final MyMarkA3Fragment outer = mOuter.get();
			if(outer != null){
				outer.loadingProgressbar.setVisibility(View.GONE);
				outer.textview_loadmore.setVisibility(View.GONE);
				outer.textview_loaddown.setVisibility(View.GONE);
		    	switch(msg.what){
		    		case WHAT_LOADING:
		    			outer.loadingProgressbar.setVisibility(View.VISIBLE);
		    			break;
		    		case WHAT_LOAD_DOWN:
		    			// Appends the page to the list the adapter was built with, then notifies
		    			// it so the new rows appear.
		    			if(msg.obj!=null) outer.dataList.addAll((List<LocalTag>) msg.obj);
		    			outer.adapter.notifyDataSetChanged();
		    			outer.textview_loaddown.setVisibility(View.VISIBLE);
		    			break;
		    		case WHAT_LOAD_OK:
		    			if(msg.obj!=null) outer.dataList.addAll((List<LocalTag>) msg.obj);
		    			outer.adapter.notifyDataSetChanged();
		    			outer.textview_loadmore.setVisibility(View.VISIBLE);
		    			break;
		    		case WHAT_GET_OK:
		    			outer.listview3.setAdapter(outer.adapter);
		    			// Restores the saved first-visible row only when the adapter is first
		    			// attached, not when later pages are appended.
		    			outer.listview3.setSelection(his);
		    			outer.textview_loadmore.setVisibility(View.VISIBLE);
		    			outer.waitDialog.dismiss();
		    			break;
		    		case WHAT_LOAD_FIRST_DOWN:
		    			outer.listview3.setAdapter(outer.adapter);
		    			outer.listview3.setSelection(his);
		    			outer.textview_loaddown.setVisibility(View.VISIBLE);
		    			outer.waitDialog.dismiss();
		    			break;
		    		case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:
		    			(outer.dataList.size()<outer.total_size?outer.textview_loadmore:outer.textview_loaddown).setVisibility(View.VISIBLE);
		    			CustomDialog.Builder builder = new CustomDialog.Builder(outer.getActivity());
		    			int percent = 0;
		    			if(outer.total_timus!=0){
		    				// Integer percent, truncated: 7 right out of 9 gives 700 / 9 = 77.
		    				// With no graded items it stays 0.
		    				percent = outer.right_timus*100/outer.total_timus;
		    			}
		    			String message ="\n\r";
		    			message +="您本次完成题目 "+ outer.total_timus+" 题\n\r";
		    			message +="您本次作对题目 "+outer.right_timus+" 题\n\r";
		    			message +="您本次得分为： "+percent+" 分\n\r";
		    			builder.setTitle("本次得分！")
		    	        .setMessage(message)
		    	        .setPositiveButton("确定",
		    	          new DialogInterface.OnClickListener() {
		    	            @Override
		    	            public void onClick(DialogInterface dialog,int which) {
		    	                  dialog.dismiss();
		    	            }
		    	          })
		    	        .setNegativeButton("关闭",new DialogInterface.OnClickListener() {
		      			  @Override
		      			  public void onClick(DialogInterface dialog, int which) {
		      				  dialog.dismiss(); 
		      			  }
		        	});
		    			// The dialog is kept in customDialog; both of its buttons only dismiss it.
		    			outer.customDialog =builder.create();
		    			outer.customDialog.show();
		    			break;
		    	}
				super.handleMessage(msg);
	        }
        } 
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}

 }
