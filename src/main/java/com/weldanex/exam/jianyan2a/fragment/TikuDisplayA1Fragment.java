/*
 * Shows the A1-type questions of the current topic as a paged list. The first page loads on a
 * background thread, and further pages load when the list footer is tapped. Those threads post
 * message codes to the static MyHandler, which updates the list, footer and dialogs on the main
 * thread. Scrolling saves the first visible index in HisSharedPre so the list can reopen there.
 * Submit scores the answered items in AppApplication.A1_listview_items against each question's
 * standard option, and after confirmation it saves LocalUserTest records on a thread before the
 * handler shows the score.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.adapter.TikuDisplayA1ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A1ListViewItem;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.entities.TimuA1;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.HisSharedPre;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomScrollDialog;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 *   医学各科知识A1型题 试题显示布局
 *	 布局：fragment_tikudisplay_a1.xml  fragment_tikudisplay_a1_listview_loadmore.xml
 *		
 *	 ListView尾部点击加载更多
 */


public class TikuDisplayA1Fragment extends BaseLazyFragment  {
	/**
	 * One shared instance: getInstance creates it on first call and returns that same object
	 * afterwards.
	 */
	public static  TikuDisplayA1Fragment aFragment=null;
	
	public static TikuDisplayA1Fragment getInstance(){
		if(aFragment==null)
			aFragment=new TikuDisplayA1Fragment();
		return aFragment;
	}
	/**
	 * Static, and replaced by each lazyload run, so the worker threads always post to the handler
	 * of the most recently loaded view.
	 */
	private static MyHandler handler;
	private  static final String[] nums_arr={"100","1000","10000"};
	
	private List<TimuA1> dataList=null;
	private TikuDisplayA1ListViewAdapter adapter=null;
	private View view_load=null;
	private ListView listview1;
	private TextView textview_loadmore=null;
	private TextView textview_loaddown=null;
	private LinearLayout loadingProgressbar=null;
	private WaitDialog waitDialog=null;
	
	public final static int WHAT_LOADING=290;//加载更多
	public final static int WHAT_LOAD_OK=291;//加载成功
	public final static int WHAT_LOAD_DOWN=292;//加载完成  (底部)
	public final static int WHAT_GET_OK=293;//获取成功
	public final static int WHAT_LOAD_FIRST_DOWN=294;//获取完成  (底部)
	public final static int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK=295;//做题记录保存完成
	
	/**
	 * Count of all questions for the topic, read on the loader thread; paging stops once dataList
	 * reaches it.
	 */
	private int total_size=0;//总题库
	/**
	 * Right answers in the last submit, read by the handler to build the score dialog.
	 */
	private int right_timus=0;//正确的题库
	/**
	 * Number of records built in the last submit (answered items not already submitted with the
	 * same answer).
	 */
	private int total_timus=0;//总共的题库
	private final TimuA1Db timuA1Db=new TimuA1Db();
	private ImageView image_btn_down=null;
	private ImageView image_btn_top=null;
	private ImageView image_btn_last=null;
	
	private LinearLayout line_up_down=null;
	private Boolean line_up_down_can_show=true;
	private EditText text_position=null;
	private Button btn_next=null;
	private Button btn_pre=null;
	private Button btn_go=null;
	private Button btn_submit=null;
	private ArrayAdapter<String> spinneradapter;
    private Spinner spinner;
	private CustomDialog customDialog;
	/**
	 * Saved list index restored by the handler once the whole list fits in the first load.
	 */
	private int last_pos=0;
	private Button btn_copy=null;
	private HisSharedPre hisSharedPre=null;
	private boolean isPrepared;
	/**
	 * Keys are question id and chosen option joined by a colon, e.g. "12:2"; the same answer is
	 * not counted twice, but a different option for question 12 counts again.
	 */
	private final HashSet<String> submitted=new HashSet<String>();//已提交的 题号:答案
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Lets the lazyload call below run initListView once for this view.
		isPrepared=true;
		View view = inflater.inflate(R.layout.fragment_tikudisplay_a1, null);
		hisSharedPre=new HisSharedPre(getActivity());
		// Integer.parseInt("") would throw, so an empty topic id is replaced with "-1" before the
		// position key and the size and page queries use it.
		if(AppApplication.topic_id_str.equals("")) {
			AppApplication.topic_id_str="-1";
		}
		// The key joins the prefix, the topic id and "A1", so each topic keeps its own last
		// position; for topic "5" it is Pre + "5A1".
		int his_index=hisSharedPre.ShowIndex(AppApplication.Pre+AppApplication.topic_id_str+"A1", "A1");  //返回上次练习的位置
		this.last_pos=his_index;
		//绑定视图层
		listview1=(ListView)view.findViewById(R.id.listview1);
		line_up_down=(LinearLayout)view.findViewById(R.id.line_up_down);
    	//初始化LISTVIEW,FOOTER
		lazyload();
    	
		btn_copy =(Button)view.findViewById(R.id.btn_copy);
		image_btn_top =(ImageView)view.findViewById(R.id.image_btn_top);
		image_btn_down =(ImageView)view.findViewById(R.id.image_btn_down);
		image_btn_last =(ImageView)view.findViewById(R.id.image_last);
		
		//下一条
		btn_next=(Button)view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v) {
		    	try{
		    	// The box shows the first visible index plus one, so parsing it as an index moves
		    	// one item down: shown 3 (index 2) selects index 3. Non-numeric text is ignored.
		    	int pos=Integer.parseInt(text_position.getText().toString().trim());
		    	listview1.setSelection(pos);
		    	}catch(NumberFormatException e){}
		    }
		});
		
		btn_pre=(Button)view.findViewById(R.id.btn_pre);
        //上一条
		btn_pre.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v) {
		    	try{
		    	// Two steps down from the shown number reach the previous item: shown 3 gives 2,
		    	// then 1, which is the item shown as 2.
		    	int pos=Integer.parseInt(text_position.getText().toString().trim())-1;
		    	pos=pos-1;
		    	listview1.setSelection(pos);
		    	}catch(NumberFormatException e){}
		    }
		});
		
		btn_go=(Button)view.findViewById(R.id.btn_go);
		btn_submit=(Button)view.findViewById(R.id.btn_submit);
		text_position=(EditText) view.findViewById(R.id.text_position);
		
		
		image_btn_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the total question count as the target position to jump towards the end of
				// the list.
				listview1.setSelection(total_size);
			}
		});
		image_btn_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listview1.setSelection(0);
				
			}
		});
		
		image_btn_last.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A saved index of 0 is treated as having no history, so the list does not move.
				if(his_index!=0)
					listview1.setSelection(his_index);

			}
		});
		
		btn_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  try{
					  // The user types 1-based numbers, hence pos-1; bad input is ignored, and the
					  // scroll listener cleared by tapping the box is then bound again.
					  int pos=Integer.parseInt(text_position.getText().toString());
					  listview1.setSelection(pos-1);
	            	  
	              }catch(Exception e){}
				  bind_listview1_setOnScrollListener();
				
			}
		});
		
		//禁用listview自动向下滚动事件
		text_position.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops onScroll from overwriting the number the user is typing into the box.
				listview1.setOnScrollListener(null);
				
			}
		});
		
		//提交
		btn_submit.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v) {
		    	// Unanswered items carry option -1 and are skipped.
		    	ArrayList<A1ListViewItem> list=AppApplication.A1_listview_items;
		    	int right_sum=0;
		    	String b_xuanxiang="\n\r";
		    	final ArrayList<LocalUserTest> localUserTests=new ArrayList<LocalUserTest>();
		    	final LocalUserTestDb localUserTestDb=new LocalUserTestDb();
		    	int localUserTest_id=-1;
		    	for(A1ListViewItem item:list){
		    		if(item.getXuanxiang()==-1){
		    			continue;
		    		}
		    		int t_id=item.getT_id();
		    		// 本列表中已按同一答案提交过的题不再计数
		    		if(submitted.contains(t_id+":"+item.getXuanxiang())) continue;
		    		int tixing_id=new TixingDb().getTixingId(getActivity(), "A1");
		    		int biaozhunxuanxiang=new TimuA1Db().getTimuA1(getActivity(), t_id).getBiaozhunxuanxiang();
		    		Boolean is_right=false;
		    		if(biaozhunxuanxiang==item.getXuanxiang()){
		    			right_sum++;
		    			is_right=true;
		    		}
		    		
		    		 // -1 means no stored record: a new one starts at 1 right/0 wrong or 0 right/1
		    		 // wrong. Otherwise the stored counts grow by one; for example, stored 2
		    		 // right/1 wrong plus a wrong answer gives 2 right/2 wrong.
		    		 localUserTest_id=localUserTestDb.getLocalUserTestId(getActivity(),tixing_id,t_id);
		    		if(localUserTest_id==-1){
		    			LocalUserTest test=new LocalUserTest();
		    			test.setT_id(t_id);
		    			test.setTixing_id(tixing_id);
		    			test.setXuanxiang(String.valueOf(item.getXuanxiang()));
		    			if(is_right){
		    				test.setRight_count(1);
		    				test.setError_count(0);
		    			}
		    			else{
		    				test.setRight_count(0);
		    				test.setError_count(1);
		    			}
		    			localUserTests.add(test);
		    		}
		    		else{
		    			//存在
		    			LocalUserTest test=new LocalUserTest();
		    			test.setId(localUserTest_id);
		    			test.setT_id(t_id);
		    			test.setTixing_id(tixing_id);
		    			test.setXuanxiang(String.valueOf(item.getXuanxiang()));
		    			
		    			int right_count=localUserTestDb.getLocalUserTest(getActivity(), localUserTest_id).getRight_count();
		    			int error_count=localUserTestDb.getLocalUserTest(getActivity(), localUserTest_id).getError_count();
		    			
		    			if(is_right){
		    				test.setRight_count(++right_count);
		    				test.setError_count(error_count);
		    			}
		    			else{
		    				test.setError_count(++error_count);
		    				test.setRight_count(right_count);
		    			}
		    			
		    			localUserTests.add(test);
		    		}
		    		
		    		// Adds one summary row per answered item, numbered from its list position plus
		    		// one, with both options as letters.
		    		b_xuanxiang=b_xuanxiang+"题号："+(item.getPosition()+1)+" 您选择的答案："+Common.getABCDE(item.getXuanxiang())+" ";
		    		b_xuanxiang=b_xuanxiang+" 标准答案:"+Common.getABCDE(biaozhunxuanxiang);
		    		if(is_right){
		    			b_xuanxiang=b_xuanxiang+"=>对√\n\r";
		    		}
		    		else{
		    			b_xuanxiang=b_xuanxiang+"=>错×\n\r";
		    		}
		    		
		    		
		    	}//end for
		    	// Set after the loop, so a submit with nothing answered scores 0 of 0.
		    	total_timus=localUserTests.size();
		    	right_timus=right_sum;
		    	CustomScrollDialog.Builder  builder=new CustomScrollDialog.Builder(getActivity());
		    	builder.setMessage(b_xuanxiang).setPositiveButton("提交", new DialogInterface.OnClickListener(){
		    		@Override
					public void onClick(DialogInterface dialog, int which) {

		    			dialog.dismiss();
		    			// Keys are recorded only on confirmation, so choosing to keep working
		    			// leaves these answers countable in a later submit.
		    			for(LocalUserTest t:localUserTests) submitted.add(t.getT_id()+":"+t.getXuanxiang());
		    			// The database write runs off the main thread; the handler message then
		    			// shows the score.
		    			new Thread(new Runnable() {
							public void run() {
		  		    			localUserTestDb.saveOrUpdateAll(getActivity(),localUserTests);
		  		    			handler.sendEmptyMessage(WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
		  					}
		  				}).start();

					}

		    	}).setNegativeButton("继续做题", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		    	});
		    	builder.create().show();
		    }
		});//end submit
		    
		    bind_listview1_setOnScrollListener();
		return view;
	}
	
	//滚动时更新当前题号并记录练习位置
	private void bind_listview1_setOnScrollListener() {
		listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int first, int count, int total){
				//显示当前题号
				text_position.setText((first+1)+"");
				hisSharedPre.Write(AppApplication.Pre+AppApplication.topic_id_str+"A1", "A1", first);  //写入历史记录
				// When more rows exist than are on screen, the navigation bar is shown; when
				// everything fits, it is hidden.
				if(total>count){
					if(line_up_down_can_show){
						line_up_down.setVisibility(View.VISIBLE);
					}else{
						line_up_down.setVisibility(View.INVISIBLE);
					}
				}else{
					line_up_down.setVisibility(View.INVISIBLE);
				}
				line_up_down_can_show=true;
			}
		});
	}

	private void initListView(final TikuDisplayA1Fragment fragment) {
		 dataList=new ArrayList<TimuA1>();
		 AppApplication.A1_listview_items=new ArrayList<A1ListViewItem>();//本次列表绑定前提交为空，而非上次的列表
		 // Answers submitted from an earlier list no longer block counting in the new one.
		 submitted.clear();
		 view_load=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tikudisplay_a1_listview_loadmore, null);
		 textview_loadmore=(TextView)view_load.findViewById(R.id.textview_loadmore);
		 textview_loadmore.setVisibility(View.VISIBLE);
		 loadingProgressbar=(LinearLayout)view_load.findViewById(R.id.layout_loading);
		 textview_loaddown=(TextView)view_load.findViewById(R.id.textview_loaddown);
		 
		 
		 // Dismissed by the handler when the first page arrives.
		 waitDialog=Common.getWaitCustomDialog(getActivity());
		 //载入第一页数据 
		 new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch(InterruptedException e){
					e.printStackTrace();
				}
				// Relies on onCreateView having replaced an empty topic id with "-1".
				total_size=timuA1Db.getSize(fragment.getActivity(),AppApplication.exam_level,Integer.parseInt(AppApplication.topic_id_str));
				dataList=timuA1Db.getPageA1List(fragment.getActivity(),AppApplication.exam_level,Integer.parseInt(AppApplication.topic_id_str),AppApplication.PAGESIZE,0);
				// A null page becomes an empty list so size checks and the adapter still work.
				if(dataList==null) dataList=new ArrayList<TimuA1>();
	    		adapter=new TikuDisplayA1ListViewAdapter(fragment.getActivity(),dataList,total_size);//新建并配置Adapter
	    		// For example, with 30 questions and a page size of 50, all 30 arrive at once and
	    		// the footer shows done; with 120, more pages remain.
	    		if(dataList.size()==total_size){
	    			//处理完毕，全部加载完成
	    			handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
	    		}
	    		//通知ListView显示数据
	    		else{
	    			handler.sendEmptyMessage(WHAT_GET_OK);
	    		}
    	}
  }).start();
		addLoadItem(fragment);
	}
	private void addLoadItem(final TikuDisplayA1Fragment fragment) {
		 //设置ListView的尾部，需在setAdapter()之前
		 listview1.addFooterView(view_load);

		 textview_loadmore.setOnClickListener(new View.OnClickListener(){
			 @Override
		    	public void onClick(View v) {
		    		// Hidden at once so a second tap cannot start another load before this one
		    		// ends.
		    		textview_loadmore.setVisibility(View.GONE);
		    		//更新列表框的数据源
		    		new Thread(new Runnable(){
		    			@Override
						public void run() {

		    					//显示加载图标
		    					handler.sendEmptyMessage(WHAT_LOADING);
		    					//假设延时1.5秒钟
		    					try {
		    						Thread.sleep(1500);
		    					} catch(InterruptedException e){
		    						e.printStackTrace();
		    					}
		    					//载入下一页数据
		    					int loaded_size=dataList.size();
		    					TimuA1Db timuA1Db=new TimuA1Db();
		    					List<TimuA1>  moreList=timuA1Db.getPageA1List(fragment.getActivity(),AppApplication.exam_level,Integer.parseInt(AppApplication.topic_id_str),AppApplication.PAGESIZE,loaded_size);
		    					
		    					if(moreList!=null){
		    						// Only the count changes here; the page is appended to
		    						// dataList by the handler on the main thread.
		    						loaded_size+=moreList.size();
		    					}
		    					// The last page is detected by an exact match with total_size.
		    					if(loaded_size==total_size){
		    						//处理完毕，全部加载完成
		    						handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN, moreList));
		    					}
		    					else{
		    						//通知ListView显示数据
		    						handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OK, moreList));
		    					}
		    			}
		    		}).start();
		    	}
		    });
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	protected void lazyload() {
		// Skips the load until the view exists and the fragment is visible.
		if(!isPrepared||!isVisible)
			return;
		initListView(this);
		handler=new MyHandler(TikuDisplayA1Fragment.this);
		// Blocks reloading until onCreateView runs again.
		isPrepared=false;
	}
	
	
	private static class MyHandler extends Handler {
		/**
		 * Held weakly so pending messages do not keep a destroyed fragment in memory.
		 */
		private final WeakReference<TikuDisplayA1Fragment> mOuter;

		public MyHandler(TikuDisplayA1Fragment fragment) {
			mOuter = new WeakReference<TikuDisplayA1Fragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg){
			TikuDisplayA1Fragment outer=mOuter.get();
			if(outer!=null){
			// All footer states are hidden first; each case then shows the one it needs.
			outer.loadingProgressbar.setVisibility(View.GONE);
	    	outer.textview_loadmore.setVisibility(View.GONE);
	    	outer.textview_loaddown.setVisibility(View.GONE);
		switch(msg.what){
		    	    case WHAT_LOAD_FIRST_DOWN:     //完成加载全部内容
		    	    	outer.listview1.setAdapter(outer.adapter);
		    	    	outer.textview_loaddown.setVisibility(View.VISIBLE);
		    	    	 //加载完成隐藏等待框
		    	    	outer.waitDialog.dismiss();
		    	    	// Restores the saved position only in the case where everything arrived in
		    	    	// the first load.
		    	    	outer.listview1.setSelection(outer.last_pos);
		    	    	break;
		    	    case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:   
		    	    	(Common.AppIsReged(outer.getActivity())&&outer.dataList.size()<outer.total_size?outer.textview_loadmore:outer.textview_loaddown).setVisibility(View.VISIBLE);
		    	    	//提示
		    	    	CustomDialog.Builder builder=new CustomDialog.Builder(outer.getActivity());
		    			// Integer percentage: 7 right of 9 gives 700/9 = 77. With no records it is
		    			// 0, which avoids dividing by zero.
		    			int num=outer.total_timus!=0?(outer.right_timus*100)/outer.total_timus:0;
		    			String message="\n\r";
		    			message=message+"您本次完成题目 "+outer.total_timus+" 题\n\r";
		    			message=message+"您本次作对题目 "+outer.right_timus+" 题\n\r";
		    			message=message+"您本次得分为： "+num+" 分\n\r";
		    			builder.setTitle("本次得分！").setMessage(message).setPositiveButton("确定",new DialogInterface.OnClickListener() {
		    						public void onClick(DialogInterface dialog,int which) {
		    							dialog.dismiss();
		    						}
		    					}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
		    						public void onClick(DialogInterface dialog,int which) {
		    							dialog.dismiss();
		    						}
		    			});	    			
		    			outer.customDialog=builder.create();
		    			outer.customDialog.show();
		    	    	 break;
		    	    case WHAT_GET_OK:
		    	    	outer.listview1.setAdapter(outer.adapter);
	    	    		// Only a registered app is offered more pages; otherwise the footer shows
	    	    		// done after the first page.
	    	    		if(Common.AppIsReged(outer.getActivity())){
	    		    		 outer.textview_loadmore.setVisibility(View.VISIBLE);
		    	    	}else{
		    	    		 outer.textview_loaddown.setVisibility(View.VISIBLE);
		    	    	}
	    	    		
	    	    		outer.waitDialog.dismiss();
		    	    	break;
		    	    case WHAT_LOAD_OK:
	    	    	    // The page is appended here on the main thread before the adapter is
	    	    	    // notified.
	    	    	    if(msg.obj!=null) outer.dataList.addAll((List<TimuA1>) msg.obj);
	    	            //数据配接器内容发生变化
	    	    	    outer.adapter.notifyDataSetChanged();
	    	    		outer.textview_loadmore.setVisibility(View.VISIBLE);
	    	    		break;
	    	    case WHAT_LOADING:
	    	    	 outer.loadingProgressbar.setVisibility(View.VISIBLE);
	    	    	 break;
	    	    case WHAT_LOAD_DOWN:
	    	    	// The final page is appended the same way, and then the footer shows done
	    	    	// instead of load-more.
	    	    	if(msg.obj!=null) outer.dataList.addAll((List<TimuA1>) msg.obj);
	    	    	outer.adapter.notifyDataSetChanged();
	    	    	outer.textview_loaddown.setVisibility(View.VISIBLE);
    	    		break;
		        }
			// Runs for every message, after the switch, once the fragment is still present.
			super.handleMessage(msg);
			}
		  }
	}
	
}
