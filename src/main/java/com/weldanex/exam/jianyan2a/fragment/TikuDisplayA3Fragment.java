/*
 * Shows the A3 question bank for the current topic as a paged list, loading rows from TimuA3Db on
 * worker threads and handing results to the UI thread through a static Handler keyed by message
 * codes. lazyload runs initListView once when the view is ready and visible, which resets the
 * shared answer list, loads the row count and first page, and adds a "load more" footer that
 * fetches further pages by offset. The scroll position is saved to preferences while scrolling and
 * restored after the first load. Submitting grades every newly answered item against its standard
 * answer, shows a summary, and saves per-question right/error counts before a score dialog is
 * shown.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.weldanex.exam.jianyan2a.adapter.TikuDisplayA3ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A3ListViewItem;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.entities.TimuA3;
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

/**
 * Navigation buttons and the position box all treat the box value as a 1-based row number, while
 * ListView indexes are 0-based.
 */
public class TikuDisplayA3Fragment extends BaseLazyFragment {

	private List<TimuA3> dataList = null;
	private TikuDisplayA3ListViewAdapter adapter = null;
	// 底部自定义布局
	private View view_load = null;
	// 显示加载的进度条控件
	private LinearLayout loadingProgressbar = null;
	// 显示加载更多的提示控件
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;
	private WaitDialog waitDialog = null;
	// 总数
	private int total_size = 0;
	/**
	 * Set by the submit handler and read by the score dialog in the handler, so both must refer to
	 * the same submission.
	 */
	private int right_timus = 0;
	private int total_timus = 0;
	private final TimuA3Db timuA3Db = new TimuA3Db();
	private ListView listview3;
	private CustomDialog customDialog;
	private HisSharedPre hisSharedPre;
	//单独隐藏HIDE 和 SHOW 布局
	private LinearLayout line_up_down;
	private ImageView image_btn_down;
	private ImageView image_btn_last;
	private ImageView image_btn_top;
	private Boolean line_up_down_can_show = true;
	private ArrayAdapter<String> spinneradapter;
	private Spinner spinner;
	private static final String[]nums_arr = {"100", "1000", "10000"};
	private Button btn_next;
	private Button btn_pre;
	private Button btn_go;
	private Button btn_submit;
	/**
	 * Saved scroll index, restored only when the first load already holds every row.
	 */
	private int last_pos=0;
	private EditText text_position;
	private boolean isPrepared;
	/**
	 * Keys of the form "t_id:answer"; an item answered as 2 on question 12 becomes "12:2", so
	 * resubmitting the same answer is skipped but changing it to 3 counts again.
	 */
	private final HashSet<String> submitted=new HashSet<String>();//已提交的 题号:答案
	//单例模式
	public static TikuDisplayA3Fragment aFragment = null;

	/**
	 * Keeps one shared instance in aFragment, created on the first call.
	 */
	public static TikuDisplayA3Fragment getInstance() {
		if (aFragment == null) {
			aFragment = new TikuDisplayA3Fragment();
		}
		return aFragment;
	}

	@Override
	public View onCreateView( final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isPrepared=true;
		final View view = inflater.inflate(R.layout.fragment_tikudisplay_a3, null);
		listview3 = (ListView) view.findViewById(R.id.listview3);
		// An empty topic id would make parseInt("") throw, and the same string also feeds the
		// preference key.
		hisSharedPre = new HisSharedPre(getActivity());
		// parseInt("") would throw on the loader thread, so an empty topic id becomes "-1" (as
		// on A1) before the position key and the queries use it.
		if (AppApplication.topic_id_str.equals("")) AppApplication.topic_id_str = "-1";
		// Restores the index saved by the scroll listener under the topic-specific key.
		final int his_index=hisSharedPre.ShowIndex(AppApplication.Pre + AppApplication.topic_id_str + "A3", "A3");
		last_pos=his_index;
		line_up_down = (LinearLayout) view.findViewById(R.id.line_up_down);
		// listview3 must be found before this call, since the load path adds its footer view to
		// it.
		lazyload();
		image_btn_top = (ImageView) view.findViewById(R.id.image_btn_top);
		image_btn_down = (ImageView) view.findViewById(R.id.image_btn_down);
		image_btn_last = (ImageView) view.findViewById(R.id.image_last);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The box shows the first visible row plus one, so using that number as an
					// index selects the row after it.
					int position=Integer.parseInt(text_position.getText().toString().trim());
					listview3.setSelection(position);
				} catch (NumberFormatException e) {
				}
			}
		});
		btn_pre = (Button) view.findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//注意这里会回到题目的上一页
				try {
					// Subtracting 2 undoes the +1 offset of the box and steps back one row;
					// non-numeric input is ignored.
					int position=Integer.parseInt(text_position.getText().toString().trim())-2;
					listview3.setSelection(position);
				} catch (NumberFormatException e) {
				}
			}
		});
		btn_go = (Button) view.findViewById(R.id.btn_go);
		btn_submit=(Button) view.findViewById(R.id.btn_submit);
		text_position = (EditText) view.findViewById(R.id.text_position);
		image_btn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps by the full row count for the topic, not the number of rows loaded so far.
				listview3.setSelection(total_size);
			}
		});
		image_btn_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listview3.setSelection(0);
			}
		});
		image_btn_last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 is the top of the list, so there is nothing to jump back to.
				if (his_index != 0) {
					listview3.setSelection(his_index);
				}
			}
		});

		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int go_to_position = Integer.parseInt(text_position.getText().toString());
					// The typed number is 1-based, so 5 selects index 4; the scroll listener is
					// then re-bound because clicking the box removed it.
					listview3.setSelection(go_to_position - 1);
				} catch (Exception e) {
				}
				bind_listview3_setOnScrollListener();
			}
		});
		text_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the scroll listener so its updates do not overwrite the box while the
				// user types a number.
				listview3.setOnScrollListener(null);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<A3ListViewItem> a3_items=AppApplication.A3_listview_items;
				String build="\n\r";
				int right_c=0;
				final ArrayList<LocalUserTest> localUserTests=new ArrayList<LocalUserTest>();
				final LocalUserTestDb localUserTestDb=new LocalUserTestDb ();
				A3ListViewItem a3_item;
				boolean is_right=false;
				// Builds both the summary text and the records to save in one pass over the
				// answers collected in the application-wide list.
				for (Iterator iterator = a3_items.iterator(); iterator.hasNext();) {
					 a3_item= (A3ListViewItem)iterator.next();
					 // -1 marks an item with no chosen answer; it is neither graded nor saved.
					 if(a3_item.getXuanxiang()==-1) {
						 continue;
					 }
					 // 已按同一答案提交过的题不再计数
					 if(submitted.contains(a3_item.getT_id()+":"+a3_item.getXuanxiang())) continue;
					 int timu_bianhao=a3_item.getT_id();
				     int tixing_id=new TixingDb().getTixingId(getActivity(), "A3");
					 //获取标准答案
					 TimuA3Db timuA3Db=new TimuA3Db();
					 is_right=false;
					 // The standard answer comes from the database per question, not from the list
					 // row.
					 TimuA3 timuA3= timuA3Db.getTimuA3(getActivity(), timu_bianhao);
					 int biaozhunxuanxiang = timuA3.getBiaozhunxuanxiang();
					 if(biaozhunxuanxiang==a3_item.getXuanxiang())
					 {
						 right_c++;
						 is_right=true;
					 }
					 // -1 means no stored record yet for this question type and question id, so a
					 // new record starts at 1/0 or 0/1.
					 int local_user_test_id=localUserTestDb.getLocalUserTestId(getActivity(), tixing_id, timu_bianhao);
		     		 //如果不存在,就新建
					 if(local_user_test_id==-1){
						 LocalUserTest localUserTest=new LocalUserTest();
						 localUserTest.setT_id(timu_bianhao);
						 localUserTest.setTixing_id(tixing_id);
						 localUserTest.setXuanxiang(String.valueOf(a3_item.getXuanxiang()));
						 if(is_right)
						 {
						 	localUserTest.setRight_count(1);
						 	localUserTest.setError_count(0);
						 }else{
						 	localUserTest.setRight_count(0);
						 	localUserTest.setError_count(1);
						 }
						 localUserTests.add(localUserTest);
					 }else{//更新
						 LocalUserTest localUserTest=new LocalUserTest();
						 localUserTest.setId(local_user_test_id);
						 localUserTest.setT_id(timu_bianhao);
						 localUserTest.setTixing_id(tixing_id);
						 localUserTest.setXuanxiang(String.valueOf(a3_item.getXuanxiang()));
						 //获取正确数+1/错误数+1
						 int right_count=localUserTestDb.getLocalUserTest(getActivity(), local_user_test_id).getRight_count();
						 int error_count=localUserTestDb.getLocalUserTest(getActivity(), local_user_test_id).getError_count();
						 if(is_right)
						 {
						 	localUserTest.setRight_count(right_count+1);
						    localUserTest.setError_count(error_count);
						 }else{
						 	localUserTest.setError_count(error_count+1);
						 	localUserTest.setRight_count(right_count);
						 }
						 localUserTests.add(localUserTest);
					 }
				 // The shown number is the list position plus one, matching the position box.
				 build=build+"题号："+(a3_item.getPosition()+1);
				 build=build+" 您选择的答案："+Common.getABCDE(a3_item.getXuanxiang())+" ";
				 build=build+" 标准答案:"+Common.getABCDE(biaozhunxuanxiang);
				 if(is_right) {
					 build = build + "=>对√" + "\n\r";
				 }else {
					 build = build + "=>错×" + "\n\r";
				 }
				}
				// total_timus is the number of answered items and right_timus the number of those
				// matching the standard answer (0 and 0 when nothing was answered).
				total_timus=localUserTests.size();
				right_timus=right_c;
				CustomScrollDialog.Builder builder=new CustomScrollDialog.Builder(getActivity());
				builder.setMessage(build).setPositiveButton("提交", new
						DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Keys are marked before the save thread runs, so a second submit
								// cannot count them again.
								for(LocalUserTest t:localUserTests) submitted.add(t.getT_id()+":"+t.getXuanxiang());
								//开启线程
								Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {
										//保存本地做题记录
										localUserTestDb.saveOrUpdateAll(getActivity(), localUserTests);
										handler.sendEmptyMessage(WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
									}
								});
								thread.start();
							}
						});
				// Closing without submitting leaves submitted unchanged, so the same answers are
				// graded again next time.
				builder.setNegativeButton("继续做题", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		bind_listview3_setOnScrollListener();
		return view;
	}
	private void bind_listview3_setOnScrollListener(){
		listview3.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//滚动时记录当前的位置
				text_position.setText(String.valueOf(firstVisibleItem + 1));
				// Every scroll event overwrites the saved index, so the stored position is always
				// the latest first visible row.
				hisSharedPre.Write(AppApplication.Pre + AppApplication.topic_id_str + "A3", "A3", firstVisibleItem);
					// 数据已经填充满整屏
					if (totalItemCount > visibleItemCount) {
						if (line_up_down_can_show) {
							line_up_down.setVisibility(View.VISIBLE);
						} else
							line_up_down.setVisibility(View.INVISIBLE);
					} else {
						line_up_down.setVisibility(View.INVISIBLE);
					}
				// Reset to true after each event, so the bar follows only the overflow test on the
				// next scroll.
				line_up_down_can_show = true;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
	}
	private void initListView(TikuDisplayA3Fragment fragment) {
		dataList = new ArrayList<TimuA3>();
		// A fresh list here means a submit grades only answers given since this load.
		AppApplication.A3_listview_items = new ArrayList<A3ListViewItem>();//绑定前提交为空，而非上次的列表
		submitted.clear();
		// 实例化底部布局
		view_load = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_tikudisplay_a3_listview_loadmore, null);
		textview_loadmore = (TextView) view_load.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);
		loadingProgressbar = (LinearLayout) view_load.findViewById(R.id.layout_loading);
		textview_loaddown = (TextView) view_load.findViewById(R.id.textview_loaddown);
		waitDialog = Common.getWaitCustomDialog(getActivity());
		// The loader thread sleeps 1.5 s, then counts the rows and fetches the first page at
		// offset 0; the adapter is built here but attached on the UI thread by the handler.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int pos = 0;
				total_size = timuA3Db.getSize(fragment.getActivity(),
						AppApplication.exam_level,
						Integer.parseInt(AppApplication.topic_id_str));
				dataList = timuA3Db.getPageA3List(fragment.getActivity(),
						AppApplication.exam_level,
						Integer.parseInt(AppApplication.topic_id_str), AppApplication.PAGESIZE, pos);
				// A null page is treated as empty so the size test and adapter do not fail.
				if (dataList == null) dataList = new ArrayList<TimuA3>();
				adapter = new TikuDisplayA3ListViewAdapter(fragment.getActivity(), dataList, total_size);
				// If the first page already holds every row there is no "load more" state, so the
				// handler restores the saved position and shows the loaded-all text.
				if (dataList.size() == total_size) {
                    handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
				} else {
					handler.sendEmptyMessage(WHAT_GET_OK);
				}
			}
		});
		// 开启线程
		thread.start();
		// 添加底部布局
		addLoadItem(fragment);
	}
	private void addLoadItem(final TikuDisplayA3Fragment fragment) {
		// 添加点击监听事件
		listview3.addFooterView(view_load);
		textview_loadmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden at once so the page cannot be requested twice while this one loads.
				textview_loadmore.setVisibility(View.GONE);
				// 开启线程
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// 通知progressbar开始加载
						handler.sendEmptyMessage(WHAT_LOADING);
						try {
							// 休眠1.5秒防止加载得太快,让progressBar明显的显示出来
							Thread.sleep(1500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The offset is the count already loaded; with 200 loaded, a 50-row page
						// and 250 in total, pos becomes 250 and the last-page message is sent.
						int pos = dataList.size();
						List<TimuA3> list = new TimuA3Db().getPageA3List(
								fragment.getActivity(),
								AppApplication.exam_level,
								Integer.parseInt(AppApplication.topic_id_str),
								AppApplication.PAGESIZE,
								pos);
						if (list != null) {
							pos += list.size();
						}
						// 如果当前到了最后一页,则隐藏"加载更多"
						if (pos == total_size) {
							// 发送一个信息给handler
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN, list));
						} else {
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OK, list));
						}
					}
				});
				thread.start();
			}
		});

	}
	/**
	 * Message codes posted by the loader, page and submit threads to the handler.
	 */
	public static final int WHAT_LOADING=290;
	public static final int WHAT_LOAD_OK=291;
	public static final int WHAT_LOAD_DOWN=292;
	public static final int WHAT_GET_OK=293;
	public static final int WHAT_LOAD_FIRST_DOWN=294;
	public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK=295;
	/**
	 * Static so the worker threads can post without a fragment reference; lazyload replaces it on
	 * each first load, and the loader thread only posts after its 1.5 s sleep.
	 */
	private static MyHandler handler;
	private static class MyHandler extends Handler{
		/**
		 * A weak reference lets a message arriving after the fragment is gone be dropped instead
		 * of touching it.
		 */
		private final WeakReference<TikuDisplayA3Fragment> mOuter;
		public MyHandler(TikuDisplayA3Fragment fragment){
			mOuter = new WeakReference<>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			TikuDisplayA3Fragment fragment = mOuter.get();
			if (fragment != null) {
				// Every message first hides all three footer views, then each case shows the one
				// it needs.
				fragment.loadingProgressbar.setVisibility(View.GONE);
				fragment.textview_loadmore.setVisibility(View.GONE);
				fragment.textview_loaddown.setVisibility(View.GONE);

				switch (msg.what) {
					case WHAT_LOADING:
						fragment.loadingProgressbar.setVisibility(View.VISIBLE);
						break;
					case WHAT_LOAD_OK:
						// Pages are appended to the same list the adapter holds, so
						// notifyDataSetChanged shows them.
						if (msg.obj != null) fragment.dataList.addAll((List<TimuA3>) msg.obj);
						fragment.adapter.notifyDataSetChanged();// 刷新当前显示的数据
						fragment.textview_loadmore.setVisibility(View.VISIBLE);// 显示“点击加载更多的提示
						break;
					case WHAT_LOAD_DOWN:
						if (msg.obj != null) fragment.dataList.addAll((List<TimuA3>) msg.obj);
						fragment.adapter.notifyDataSetChanged();
						fragment.textview_loaddown.setVisibility(View.VISIBLE);// 显示已全部加载的提示
						break;
					case WHAT_GET_OK:
						fragment.listview3.setAdapter(fragment.adapter);
						// Only a registered app is offered further pages; otherwise the loaded-all
						// text is shown after the first page.
						if(Common.AppIsReged(fragment.getActivity())){
							fragment.textview_loadmore.setVisibility(View.VISIBLE);
						}else{
							fragment.textview_loaddown.setVisibility(View.VISIBLE);
						}
						fragment.waitDialog.dismiss();
						break;
					case WHAT_LOAD_FIRST_DOWN:
						fragment.listview3.setAdapter(fragment.adapter);
						fragment.textview_loaddown.setVisibility(View.VISIBLE);
						fragment.waitDialog.dismiss();
						fragment.listview3.setSelection(fragment.last_pos);
						break;
					case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:
						(Common.AppIsReged(fragment.getActivity())&&fragment.dataList.size()<fragment.total_size?fragment.textview_loadmore:fragment.textview_loaddown).setVisibility(View.VISIBLE);
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(fragment.getActivity());
						int score=0;
						if(fragment.total_timus!=0){
							// Integer percentage: 3 right of 4 gives 75; with no answered items
							// the score stays 0.
							score=(fragment.right_timus*100)/fragment.total_timus;
						}
						String msg_text="\n\r";
						msg_text+= "您本次完成题目 "+fragment.total_timus+" 题"+"\n\r";
						msg_text+="您本次作对题目 "+fragment.right_timus+" 题"+"\n\r";
						msg_text+="您本次得分为： "+score+" 分"+"\n\r";
						customBuilder.setTitle("本次得分！").setMessage(msg_text).setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						fragment.customDialog = customBuilder.create();
						fragment.customDialog.show();
						break;
				}
				super.handleMessage(msg);
			}

		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void lazyload() {
		// Runs the load only once per prepared view and only while visible; clearing isPrepared
		// stops later visibility changes from reloading.
		if(isPrepared&&isVisible){
			Log.i("lazy","3");
			initListView(this);
			// Created after the loader thread starts; that thread only posts to it after its 1.5 s
			// sleep and the row queries.
			handler = new MyHandler(this);
			isPrepared=false;
		}
	}
}
