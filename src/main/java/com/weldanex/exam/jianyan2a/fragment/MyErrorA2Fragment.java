/*
 * Shows a paged list of stored practice records for the question type looked up as "A2", lets the
 * user answer items and submit them, and writes updated right and error counts back to the local
 * database. Loading runs on background threads that post message codes to the static MyHandler,
 * which binds the adapter, appends later pages and toggles the footer labels on the main thread.
 * The first page is requested through lazyload once the view is prepared and visible. The scroll
 * listener saves the first visible index so the next load can restore it. Submitting builds a
 * per-question report in a dialog, saves on confirmation and then shows a score dialog.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.adapter.MyErrorA2ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A2ListViewItem;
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

public class MyErrorA2Fragment extends BaseLazyFragment {

	private ListView listview2;

	/**
	 * Rows already fetched from LocalUserTestDb; their count is the offset for the next page and
	 * is compared with total_size to decide whether more pages exist.
	 */
	private List<LocalUserTest> dataList = null;
	private MyErrorA2ListViewAdapter adapter = null;
	private View view_load = null;
	private LinearLayout loadingProgressbar = null;
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;
	private WaitDialog waitDialog = null;
	/**
	 * Number of stored records for A2_ID, read once by the first-page thread; paging stops when
	 * the loaded rows reach it.
	 */
	private int total_size = 0;



	public static final int WHAT_LOADING = 290;
	public static final int WHAT_LOAD_OK = 291;
	public static final int WHAT_LOAD_DOWN = 292;
	public static final int WHAT_GET_OK = 293;
	public static final int WHAT_LOAD_FIRST_DOWN = 294;
	public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK = 295;

	


	
	/**
	 * Static, so every instance and all worker threads post through whichever handler lazyload
	 * created last.
	 */
	private static MyHandler handler;


	public static MyErrorA2Fragment aFragment = null;

	private HisSharedPre hisSharedPre;
	
	/**
	 * Saved first-visible index read from HisSharedPre; the handler passes it to setSelection
	 * after the first page is bound.
	 */
	private static int HIS = 0;
	
	
	/**
	 * Loads the saved scroll index into HIS and keeps hisSharedPre for the scroll listener, which
	 * writes to it.
	 */
	private void readHis() {
		hisSharedPre=new HisSharedPre(getActivity());
		HIS=hisSharedPre.ShowIndex(AppApplication.Pre+AppConfig.HisMyErrorA2, AppConfig.HisMyErrorA2);
	}

	
	/**
	 * Returns one shared instance kept in aFragment, creating it on the first call.
	 */
	public static MyErrorA2Fragment getInstance() {
		if (aFragment == null) {
			aFragment = new MyErrorA2Fragment();
		}
		return aFragment;
	}

	
	private boolean isPrepared;
	/**
	 * Keys have the form question id, colon, chosen option, e.g. "12:3". A question resubmitted
	 * with the same option is skipped, while a changed option counts again.
	 */
	private final HashSet<String> submitted = new HashSet<String>();// 已提交的 题号:答案
	
	private LinearLayout line_up_down;
	
	
	private Button btn_go;
	private Button btn_next;
	private Button btn_pre;
	private Button btn_submit;
	private ImageView image_btn_top;
	private ImageView image_btn_down;
	private EditText text_position;
	

	private CustomDialog customDialog;

	private Spinner spinner;
	private ArrayAdapter<String> spinneradapter;

	


	private final TimuA2Db timuA2Db = new TimuA2Db();
	
	/**
	 * Both counts are set when the report is built and read later by the handler to compute the
	 * score.
	 */
	private int right_timus=0;
	private int total_timus=0;
	



	/**
	 * A long-click clears this flag so the next scroll callback keeps line_up_down hidden. That
	 * callback sets it back to true, so the suppression lasts one scroll event.
	 */
	private Boolean line_up_down_can_show=true;
	
	private final TixingDb tixingDb=new TixingDb();
	/**
	 * Stays -1 until onCreateView looks up the id, and it must be set before the load threads
	 * query with it.
	 */
	private int A2_ID=-1;
	private final LocalUserTestDb  localUserTestDb = new LocalUserTestDb();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		A2_ID=tixingDb.getTixingId(getActivity(),"A2");

		isPrepared = true;

		View view = inflater.inflate(R.layout.fragment_myerror_a2, null);
		
		
		readHis();
		
		listview2 = (ListView) view.findViewById(R.id.listview2);

		line_up_down=(LinearLayout)view.findViewById(R.id.line_up_down);
		

		
		// Runs before the buttons and text_position below are looked up; the views it uses
		// directly are listview2 and line_up_down, found above.
		lazyload();

		image_btn_top = (ImageView) view.findViewById(R.id.image_btn_top);
		image_btn_down = (ImageView) view.findViewById(R.id.image_btn_down);

		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// text_position holds the one-based number of the first visible row, so using
					// it unchanged as a zero-based index selects the following row: showing 3
					// selects index 3, the fourth row. Non-numeric text is ignored.
					int position=Integer.parseInt(text_position.getText().toString().trim());
					listview2.setSelection(position);
				} catch (NumberFormatException e) {
				}
			}
		});

		btn_pre = (Button) view.findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Subtracting two turns the one-based number into the previous row's
					// zero-based index: showing 3 selects index 1, the second row.
					int position=Integer.parseInt(text_position.getText().toString().trim())-2;
					listview2.setSelection(position);
				} catch (NumberFormatException e) {
				}
			}
		});
		
		btn_go = (Button) view.findViewById(R.id.btn_go);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);

		text_position=(EditText)view.findViewById(R.id.text_position);

		image_btn_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the database record count as the target index rather than the number of
				// rows loaded so far.
				listview2.setSelection(total_size);
			}
		});
		image_btn_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listview2.setSelection(0);
			}
		});
		
		

		btn_go.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Converts the typed one-based number to a zero-based index; any parse failure
					// leaves the list where it is.
					int position=Integer.parseInt(text_position.getText().toString());
					listview2.setSelection(position-1);
				} catch (Exception e) {
				}
				// Reattaches the scroll listener that tapping text_position removed, so the field
				// again follows scrolling.
				bind_listview2_setOnScrollListener();
			}
		});
		
		text_position.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Detaches the scroll listener while the user edits the field, since each scroll
				// callback would overwrite the typed number.
				listview2.setOnScrollListener(null);
			}
		});
		




		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String message = "\n\r";
				
				final List<A2ListViewItem> list = AppApplication.MyError_A2_listview_items;
				final List<LocalUserTest> localUserTests=new ArrayList<LocalUserTest>();
				final LocalUserTestDb  localUserTestDb = new LocalUserTestDb();
				int right=0;
				
				for (A2ListViewItem item : list) {

					// -1 marks an item with no chosen option; such items are left out of the
					// report, the counts and the save list.
					if (item.getXuanxiang() == -1) {
						continue;
					}
					int t_id = item.getT_id();
					// 已按同一答案提交过的题不再计数
					if (submitted.contains(t_id + ":" + item.getXuanxiang())) continue;
					int tixingid = new TixingDb().getTixingId(getActivity(),"A2");
					
					Boolean is_right = false;

					// The correct option is looked up from TimuA2Db for each item and compared
					// with the chosen option by index.
					int biaozhunxuanxiang = new TimuA2Db().getTimuA2(getActivity(),t_id).getBiaozhunxuanxiang();
					is_right = (biaozhunxuanxiang == item.getXuanxiang());
					
					
					if (is_right) {
						right =right+ 1;
					} 
					
					// -1 means no stored record exists for this type and question, so a new one
					// starts at one right or one error. Otherwise the stored counts are read and
					// one of them is incremented.
					int id=localUserTestDb.getLocalUserTestId(getActivity(),tixingid,t_id);
					if(id==-1){
						LocalUserTest localUserTest=new LocalUserTest();
						localUserTest.setT_id(t_id);
						localUserTest.setTixing_id(tixingid);
						localUserTest.setXuanxiang(String.valueOf(item.getXuanxiang()));
						if(is_right){
							localUserTest.setRight_count(1);
							localUserTest.setError_count(0);
						}else{
							localUserTest.setRight_count(0);
							localUserTest.setError_count(1);
						}
						
						localUserTests.add(localUserTest);
						
					}else{
						LocalUserTest localUserTest=new LocalUserTest();
						localUserTest.setId(id);
						localUserTest.setT_id(t_id);
						localUserTest.setTixing_id(tixingid);
						localUserTest.setXuanxiang(String.valueOf(item.getXuanxiang()));
						// Example: a stored record with two right and one error that is answered
						// wrongly is saved with two right and two errors.
						int right_count=localUserTestDb.getLocalUserTest(getActivity(),id).getRight_count();
						int error_count=localUserTestDb.getLocalUserTest(getActivity(),id).getError_count();
						if(is_right){
							right_count=right_count+1;
							localUserTest.setRight_count(right_count);
							localUserTest.setError_count(error_count);
						}else{
							error_count=error_count+1;
							localUserTest.setError_count(error_count);
							localUserTest.setRight_count(right_count);
						}
						localUserTests.add(localUserTest);
					}
					
					
					
					
					// Positions are zero-based, so the item at position 4 is reported as number 5.
					message = message + "题号：" + (item.getPosition() + 1);
					message = message + " 您选择的答案：" + Common.getABCDE(item.getXuanxiang())+" ";
					message = message + " 标准答案:"+ Common.getABCDE(biaozhunxuanxiang);
					if (is_right) {
						message = message + "=>对√\n\r";
					} else {
						message = message + "=>错×\n\r";
					}

				}
				
				
				// Counts only answered items (0 and 0 when nothing was answered).
				total_timus=localUserTests.size();
				// Example: 3 right out of 4 answered gives a score of 75 in the handler.
				right_timus=right;
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(getActivity());
				builder.setMessage(message).setPositiveButton("提交",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
								// Keys are recorded only on confirmation, so cancelling with the
								// other button leaves these questions submittable again.
								for (LocalUserTest t : localUserTests) submitted.add(t.getT_id() + ":" + t.getXuanxiang());
								new Thread(new Runnable(){
									@Override
									public void run() {
										
										// Runs off the main thread; the handler message sent after
										// it shows the score once saving returns.
										localUserTestDb.saveOrUpdateAll(getActivity(),localUserTests);
										
										MyErrorA2Fragment.handler
										.sendEmptyMessage(WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
									}
								}).start();

							}
						});
				
				
				builder.setNegativeButton("继续做题",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				
				builder.create().show();

			}

		});
		
		
		
		
		
		// Attached after all views are found because the listener writes to text_position and
		// line_up_down.
		bind_listview2_setOnScrollListener();
		
		return view;
	}

	



	/**
	 * On every scroll, the first visible index is written to preferences and shown one-based in
	 * text_position. line_up_down appears only when there are more rows than fit on screen.
	 */
	private void bind_listview2_setOnScrollListener(){
		listview2.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				hisSharedPre.Write(AppApplication.Pre+AppConfig.HisMyErrorA2, AppConfig.HisMyErrorA2, firstVisibleItem);
				text_position.setText(String.valueOf(firstVisibleItem+1));
				if(totalItemCount>visibleItemCount){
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

	/**
	 * Resets the list state and the submitted keys, adds the footer, then fetches the count and
	 * first page on a worker thread after a 1.5 second pause. The result is posted through the
	 * static handler, which lazyload assigns right after this method returns.
	 */
	private void initListView(final MyErrorA2Fragment fragment) {
		dataList = new ArrayList<LocalUserTest>();
		AppApplication.MyError_A2_listview_items = new ArrayList<A2ListViewItem>();// 绑定前提交为空，而非上次的列表
		submitted.clear();
		view_load = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_myerror_a2_listview_loadmore, null);
		textview_loadmore = (TextView) view_load
				.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);

		loadingProgressbar = (LinearLayout) view_load
				.findViewById(R.id.layout_loading);

		textview_loaddown = (TextView) view_load
				.findViewById(R.id.textview_loaddown);

		waitDialog = Common.getWaitCustomDialog(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				total_size = localUserTestDb.getSize(fragment.getActivity(),A2_ID);
				dataList = localUserTestDb.getPageLocalUserTestList(fragment.getActivity(),A2_ID, AppApplication.PAGESIZE, 0,"error_count");
				// A null page becomes an empty list, so the size check and the adapter always
				// receive a list.
				if (dataList == null) dataList = new ArrayList<LocalUserTest>();
				
				adapter = new MyErrorA2ListViewAdapter(fragment.getActivity(),dataList,total_size);

				// When the first page already holds every record, e.g. 8 of 8 or 0 of 0, the end
				// label is shown instead of load more.
				if(dataList.size()==total_size){
					MyErrorA2Fragment.handler
					.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
				}else{
					MyErrorA2Fragment.handler
					.sendEmptyMessage(WHAT_GET_OK);
				}
			}
		}).start();

		addLoadItem(fragment);
		
		listview2.setOnItemLongClickListener(new OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				LinearLayout line_btns=(LinearLayout) view.findViewById(R.id.line_btns);
				line_btns.setVisibility(View.VISIBLE);
				line_up_down.setVisibility(View.INVISIBLE);
				line_up_down_can_show=false;
				
				// Returning false leaves the long press unconsumed after the row's button strip is
				// revealed.
				return false;
			}
			
			
		});
	}

	/**
	 * The footer's load-more label fetches the next page, starting at the number of rows already
	 * loaded, and reports whether that page reaches total_size.
	 */
	private void addLoadItem(final MyErrorA2Fragment fragment) {

		listview2.addFooterView(view_load);

		textview_loadmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyErrorA2Fragment.handler
								.sendEmptyMessage(MyErrorA2Fragment.WHAT_LOADING);
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Example: with a page size of 20 and 45 records, the second page starts
						// at offset 20 and ends at 40, so LOAD_OK follows; the third ends at 45,
						// giving LOAD_DOWN.
						int start = dataList.size();
						List<LocalUserTest> addlist = localUserTestDb.getPageLocalUserTestList(fragment.getActivity(),A2_ID,
								AppApplication.PAGESIZE, start,"error_count");
						if (addlist != null) {
							start = start + addlist.size();

						}

						// A null page leaves start unchanged; the null list is still posted, and
						// the handler skips it.
						if (start == total_size) {
							MyErrorA2Fragment.handler
									.sendMessage(MyErrorA2Fragment.handler.obtainMessage(WHAT_LOAD_DOWN, addlist));
						} else {
							MyErrorA2Fragment.handler
									.sendMessage(MyErrorA2Fragment.handler.obtainMessage(WHAT_LOAD_OK, addlist));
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
		// When the view is not ready or not visible, this returns and leaves isPrepared true, so a
		// later call can still load. A successful load clears the flag, so the list is built only
		// once per view.
		if (!isPrepared || !isVisible) {
			return;
		}else{

			initListView(this);
			handler = new MyHandler(this);


			isPrepared = false;
		}
		
	}


	/**
	 * Holds the fragment through a WeakReference and ignores messages once it has been collected.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MyErrorA2Fragment> mOuter;

		public MyHandler(MyErrorA2Fragment fragment) {
			mOuter = new WeakReference<MyErrorA2Fragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			final MyErrorA2Fragment outer=mOuter.get();
			if(outer!=null){
				// All three footer widgets are hidden first, so each case below shows only the one
				// it needs.
				outer.loadingProgressbar.setVisibility(View.GONE);
				outer.textview_loadmore.setVisibility(View.GONE);
				outer.textview_loaddown.setVisibility(View.GONE);
				switch (msg.what) {
				// 加载第一页成功
				case WHAT_GET_OK:
					// The adapter is built on the worker thread but attached here on the main
					// thread.
					outer.listview2.setAdapter(outer.adapter);
					outer.listview2.setSelection(HIS);
					outer.textview_loadmore.setVisibility(View.VISIBLE);
					outer.waitDialog.dismiss();
					break;
				// 加载第一页成功，并且全部加载完毕
				case WHAT_LOAD_FIRST_DOWN:
					outer.listview2.setAdapter(outer.adapter);
					outer.listview2.setSelection(HIS);
					outer.textview_loaddown.setVisibility(View.VISIBLE);
					outer.waitDialog.dismiss();
					break;
				// 显示正在加载标签
				case WHAT_LOADING:
					outer.loadingProgressbar.setVisibility(View.VISIBLE);
					break;
				// 加载其它页成功
				case WHAT_LOAD_OK:
					// Rows are appended to dataList, the list passed to the adapter's constructor,
					// and notifyDataSetChanged then redraws the list.
					if(msg.obj!=null) outer.dataList.addAll((List<LocalUserTest>) msg.obj);
					outer.adapter.notifyDataSetChanged();
					outer.textview_loadmore.setVisibility(View.VISIBLE);
					break;
				// 最终页成功
				case WHAT_LOAD_DOWN:
					if(msg.obj!=null) outer.dataList.addAll((List<LocalUserTest>) msg.obj);
					outer.adapter.notifyDataSetChanged();
					outer.textview_loaddown.setVisibility(View.VISIBLE);
					break;
				// The footer label hidden above is restored by comparing the number of loaded rows
				// with total_size.
				case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:
					(outer.dataList.size()<outer.total_size?outer.textview_loadmore:outer.textview_loaddown).setVisibility(View.VISIBLE);
					CustomDialog.Builder builder = new CustomDialog.Builder(outer.getActivity());
					int rate = 0;
					if(outer.total_timus!=0){
						// Integer division truncates: 2 right of 3 gives 66. With nothing
						// answered, the rate stays 0 and no division happens.
						rate = outer.right_timus * 100/ outer.total_timus;
					}
					String message = "\n\r";
					message = message + "您本次完成题目 " + outer.total_timus+ " 题\n\r";
					message = message + "您本次作对题目 " + outer.right_timus+ " 题\n\r";
					message = message + "您本次得分为： " + rate+ " 分\n\r";
					builder.setTitle("本次得分！")
							.setMessage(message)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					outer.customDialog = builder.create();
					outer.customDialog.show();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
		
	}
	
}
