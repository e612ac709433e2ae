/*
 * Shows a paged list of stored A1 test records, lets the user answer them, and scores the answers.
 * lazyload starts loading once the view is prepared and visible: a worker thread reads the first
 * page and posts to MyHandler, which sets the adapter, restores the scroll position saved in
 * HisSharedPre and shows a load-more or an all-loaded footer. The footer's load-more click fetches
 * the next page from the current list size. Submit compares each answered item with the stored
 * option, builds right and error counts, saves them on a thread, and lets the handler show the
 * score.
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
import com.weldanex.exam.jianyan2a.adapter.MyErrorA1ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A1ListViewItem;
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

public class MyErrorA1Fragment extends BaseLazyFragment {

	/**
	 * Message codes posted by the worker threads and switched on in MyHandler.handleMessage.
	 */
	public static final int WHAT_LOADING = 290;
	public static final int WHAT_LOAD_OK = 291;
	public static final int WHAT_LOAD_DOWN = 292;
	public static final int WHAT_GET_OK = 293;
	public static final int WHAT_LOAD_FIRST_DOWN = 294;
	public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK = 295;

	private List<LocalUserTest> dataList = null;
	private MyErrorA1ListViewAdapter adapter = null;
	private View view_load = null;
	private LinearLayout loadingProgressbar = null;
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;
	private WaitDialog waitDialog = null;

	/**
	 * Static and shared, and replaced each time lazyload runs; every worker thread and the submit
	 * save post through it.
	 */
	private static MyHandler handler;

	/**
	 * Count of all records for A1_ID. It decides whether every page is loaded and is the target of
	 * the jump-to-bottom button.
	 */
	private int total_size = 0;

	/**
	 * Set by the submit button before its dialog opens and read by the handler to build the score
	 * message.
	 */
	private int right_timus = 0;
	private int total_timus = 0;
	private CustomDialog customDialog;

	private HisSharedPre hisSharedPre;
	/**
	 * First visible list position from the last session, read in readHis and applied only after
	 * the adapter is set.
	 */
	private static int HIS;

	private void readHis() {
		hisSharedPre = new HisSharedPre(getActivity());
		HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.HisMyErrorA1,
				AppConfig.HisMyErrorA1);
	}

	public static MyErrorA1Fragment aFragment = null;

	public static MyErrorA1Fragment getInstance() {
		if (aFragment == null) {
			aFragment = new MyErrorA1Fragment();
		}
		return aFragment;
	}

	private LinearLayout line_up_down = null;
	/**
	 * A long click sets this to false so the next onScroll hides the up/down bar once; onScroll
	 * then resets it to true.
	 */
	private Boolean line_up_down_can_show = true;

	private ImageView image_btn_top = null;
	private ImageView image_btn_down = null;
	private Button btn_next = null;
	private Button btn_pre = null;
	private Button btn_submit = null;
	private Button btn_go = null;
	private EditText text_position = null;
	private Spinner spinner = null;
	private ArrayAdapter<String> spinneradapter=null;
	private ListView listview1 = null;

	private final TixingDb tixingDb = new TixingDb();
	private int A1_ID = -1;
	private final LocalUserTestDb localUserTestDb = new LocalUserTestDb();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Record queries and the handler's paging all use this type id.
		A1_ID = tixingDb.getTixingId(getActivity(), "A1");
		// Must be true before lazyload runs, and listview1 and line_up_down must already be found,
		// because initListView uses both.
		isPrepared = true;
		View v = inflater.inflate(R.layout.fragment_myerror_a1, null);
		readHis();
		listview1 = (ListView) v.findViewById(R.id.listview1);
		line_up_down = (LinearLayout) v.findViewById(R.id.line_up_down);

		lazyload();
		image_btn_top = (ImageView) v.findViewById(R.id.image_btn_top);
		image_btn_down = (ImageView) v.findViewById(R.id.image_btn_down);
		btn_next = (Button) v.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// text_position holds the 1-based first visible item, so index j is the next item.
				// For example, "3" selects index 3 here and index 1 in btn_pre. Empty or
				// non-numeric text is ignored.
				try {
				int j = Integer.parseInt(text_position.getText().toString()
						.trim());
				listview1.setSelection(j);
				} catch (NumberFormatException e) {}
			}
		});
		btn_pre = (Button) v.findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				int j = Integer.parseInt(text_position.getText().toString()
						.trim());
				listview1.setSelection(j - 2);
				} catch (NumberFormatException e) {}
			}
		});
		btn_go = (Button) v.findViewById(R.id.btn_go);
		btn_submit = (Button) v.findViewById(R.id.btn_submit);

		text_position = (EditText) v.findViewById(R.id.text_position);

		image_btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses total_size, the count of all stored records, rather than the number of rows
				// loaded so far.
				listview1.setSelection(total_size);
			}
		});

		image_btn_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listview1.setSelection(0);
			}
		});

		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int i = Integer.parseInt(text_position.getText().toString());
					// Converts the 1-based number typed by the user to a list index, so "5"
					// selects index 4.
					listview1.setSelection(i - 1);
				} catch (Exception e) {
				}
				// Reattaches the scroll listener removed when text_position was tapped.
				bind_listview1_setOnScrollListener();
			}
		});

		// Detaching the scroll listener stops onScroll from overwriting the number the user is
		// typing; btn_go reattaches it.
		text_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listview1.setOnScrollListener(null);
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<A1ListViewItem> A1_listview_items = AppApplication.MyError_A1_listview_items;
				String xuanze_des = "\n\r";// 选择答案描述
				final ArrayList<LocalUserTest> localUserTests = new ArrayList<>();
				final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
				int right_count = 0;// 答案正确数
				for (A1ListViewItem item : A1_listview_items) {
					// A value of -1 marks an unanswered item, which is neither saved nor counted.
					if (item.getXuanxiang() == -1) {
						continue;
					}
					int t_id = item.getT_id();
					// 已按同一答案提交过的题不再计数
					if (submitted.contains(t_id + ":" + item.getXuanxiang())) continue;
					int tixing_id = new TixingDb().getTixingId(
							getActivity(), "A1");
					TimuA1Db timuA1Db = new TimuA1Db();
					Boolean is_right = false;
					// The value the chosen option must equal for the answer to count as right.
					int right_xuanxiang = timuA1Db.getTimuA1(getActivity(), t_id)
							.getBiaozhunxuanxiang();
					is_right = right_xuanxiang == item.getXuanxiang();
					if (is_right) {
						right_count++;
					}
					int localUserTest_id = localUserTestDb.getLocalUserTestId(
							getActivity(), tixing_id, t_id);
					// A result of -1 means no record exists, so a new one starts at 1 right/0
					// errors or 0 right/1 error. Otherwise the stored counts are increased by one,
					// so 2 right and 3 errors with a wrong answer becomes 2 right and 4 errors.
					if (localUserTest_id == -1) {
						LocalUserTest record = new LocalUserTest();
						record.setT_id(t_id);
						record.setTixing_id(tixing_id);
						record.setXuanxiang(String.valueOf(item.getXuanxiang()));
						if (is_right) {
							record.setRight_count(1);
							record.setError_count(0);
						} else {
							record.setRight_count(0);
							record.setError_count(1);
						}
						localUserTests.add(record);
					} else {
						LocalUserTest record = new LocalUserTest();
						record.setId(localUserTest_id);
						record.setT_id(t_id);
						record.setTixing_id(tixing_id);
						record.setXuanxiang(String.valueOf(item.getXuanxiang()));
						int old_a1_right_count = localUserTestDb.getLocalUserTest(
								getActivity(), localUserTest_id).getRight_count();
						int old_a1_error_count = localUserTestDb.getLocalUserTest(
								getActivity(), localUserTest_id).getError_count();
						if (is_right) {
							old_a1_right_count++;
							record.setRight_count(old_a1_right_count);
							record.setError_count(old_a1_error_count);
						} else {
							old_a1_error_count++;
							record.setError_count(old_a1_error_count);
							record.setRight_count(old_a1_right_count);
						}
						localUserTests.add(record);
					}
					// Positions are 0-based, so the summary numbers questions from 1.
					xuanze_des += "题号：" + (item.getPosition() + 1);
					xuanze_des += " 您选择的答案："
							+ Common.getABCDE(item.getXuanxiang()) + " ";
					xuanze_des += " 标准答案:"
							+ Common.getABCDE(right_xuanxiang);
					if (is_right) {
						xuanze_des += "=>对√\n\r";
					} else {
						xuanze_des += "=>错×\n\r";
					}
				}

				// Read by the handler to compute the score after saving (0 of 0 when nothing was
				// answered).
				total_timus = localUserTests.size();
				right_timus = right_count;
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(
						getActivity());
				builder.setMessage(xuanze_des)
						.setPositiveButton("提交", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Keys are added only when the user confirms, so leaving with the
								// other button lets the same answers be submitted again later. The
								// option is saved as a String through String.valueOf, so t_id 12
								// with option 2 gives the key "12:2", matching the key built in
								// the loop.
								for (LocalUserTest t : localUserTests) submitted.add(t.getT_id() + ":" + t.getXuanxiang());
								// Saving runs off the UI thread; the handler then shows the score
								// on the UI thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										localUserTestDb.saveOrUpdateAll(getActivity(), localUserTests);
										handler.sendEmptyMessage(WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
									}
								}).start();
							}
						})
						.setNegativeButton("继续做题", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		bind_listview1_setOnScrollListener();
		return v;
	}

	private void bind_listview1_setOnScrollListener() {
		listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Saved on every scroll callback, so readHis restores the latest first visible row
				// the next time the list is built.
				hisSharedPre.Write(AppApplication.Pre + AppConfig.HisMyErrorA1,
						AppConfig.HisMyErrorA1, firstVisibleItem);
				text_position.setText(String.valueOf(firstVisibleItem + 1));
				// The bar appears only when the list is longer than the screen and no long click
				// has happened since the last scroll.
				if (totalItemCount > visibleItemCount) {
					if (line_up_down_can_show == true) {
						line_up_down.setVisibility(View.VISIBLE);
					} else {
						line_up_down.setVisibility(View.INVISIBLE);
					}
				} else {
					line_up_down.setVisibility(View.INVISIBLE);
				}
				line_up_down_can_show = true;
			}
		});
	}

	/* 初始化列表开始 */
	private void initListView(final MyErrorA1Fragment a1Fragment) {
		dataList = new ArrayList<>();
		AppApplication.MyError_A1_listview_items = new ArrayList<A1ListViewItem>();// 绑定前提交为空，而非上次的列表
		// Cleared together with the item list so keys from a previous list cannot block answers in
		// this one.
		submitted.clear();
		view_load = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_myerror_a1_listview_loadmore, null);
		textview_loadmore = view_load.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);
		loadingProgressbar = view_load.findViewById(R.id.layout_loading);
		textview_loaddown = view_load.findViewById(R.id.textview_loaddown);
		waitDialog = Common.getWaitCustomDialog(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Because of this pause, the static handler is assigned in lazyload before the
					// worker posts to it.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				total_size = localUserTestDb.getSize(a1Fragment.getActivity(), A1_ID);
				dataList = localUserTestDb.getPageLocalUserTestList(
						a1Fragment.getActivity(), A1_ID, AppApplication.PAGESIZE, 0, "error_count");
				// A null page becomes an empty list so the adapter and later addAll calls have a
				// list to use.
				if (dataList == null) dataList = new ArrayList<>();
				adapter = new MyErrorA1ListViewAdapter(a1Fragment.getActivity(),
						dataList, total_size);
				int load_size = 0;
				if (dataList != null) {
					load_size = dataList.size();
				}
				// When the first page already holds every record, including 0 of 0, the all-loaded
				// footer is shown instead of load-more. For example, total_size 8 with 8 rows
				// returned posts WHAT_LOAD_FIRST_DOWN.
				if (load_size == total_size) {
					handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
				} else {
					handler.sendEmptyMessage(WHAT_GET_OK);
				}
			}
		}).start();
		addLoadItem(a1Fragment);
		listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				LinearLayout line_btns = (LinearLayout) view
						.findViewById(R.id.line_btns);
				line_btns.setVisibility(View.VISIBLE);
				line_up_down.setVisibility(View.INVISIBLE);
				line_up_down_can_show = false;
				return false;
			}
		});
	}

	private void addLoadItem(final MyErrorA1Fragment a1Fragment) {
		// Added here before the handler sets the adapter; a ListView footer added before
		// setAdapter works on every Android version.
		listview1.addFooterView(view_load);
		textview_loadmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hidden at once so the link can't be tapped again while a page loads; the handler
				// shows it again if more rows remain.
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(WHAT_LOADING);
						int load_size = 0;
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The current row count is the offset of the next page, so after 20 rows
						// the query starts at 20.
						load_size = dataList.size();
						List<LocalUserTest> morelocalUserTests = localUserTestDb
								.getPageLocalUserTestList(a1Fragment.getActivity(), A1_ID, AppApplication.PAGESIZE, load_size, "error_count");
						if (morelocalUserTests != null) {
							load_size += morelocalUserTests.size();
						}
						if (load_size == total_size) {
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN, morelocalUserTests));
						} else {
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OK, morelocalUserTests));
						}
					}
				}).start();
			}
		});
	}

	/* 初始化列表结束 */

	private boolean isPrepared;
	private final HashSet<String> submitted = new HashSet<String>();// 已提交的 题号:答案

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void lazyload() {
		// Runs the load only once per created view: onCreateView sets isPrepared, and it is
		// cleared here after loading starts.
		if (!isPrepared || !isVisible) {
			return;
		} else {
			initListView(this);
			handler = new MyHandler(this);
			isPrepared = false;
		}
	}

	/**
	 * Holds the fragment through a WeakReference so queued messages do not keep it alive; messages
	 * that arrive after it is gone are ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MyErrorA1Fragment> mOuter;

		public MyHandler(MyErrorA1Fragment fragment) {
			mOuter = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MyErrorA1Fragment outer = mOuter.get();
			if (outer != null) {
				// Every message first hides all three footer states, and each case then shows only
				// the one it needs.
				outer.loadingProgressbar.setVisibility(View.GONE);
				outer.textview_loadmore.setVisibility(View.GONE);
				outer.textview_loaddown.setVisibility(View.GONE);
				switch (msg.what) {
					case WHAT_LOAD_FIRST_DOWN:
						outer.listview1.setAdapter(outer.adapter);
						outer.listview1.setSelection(HIS);
						outer.textview_loaddown.setVisibility(View.VISIBLE);
						outer.waitDialog.dismiss();
						break;
					case WHAT_GET_OK:
						outer.listview1.setAdapter(outer.adapter);
						outer.listview1.setSelection(HIS);
						outer.textview_loadmore.setVisibility(View.VISIBLE);
						outer.waitDialog.dismiss();
						break;
					case WHAT_LOADING:
						outer.loadingProgressbar.setVisibility(View.VISIBLE);
						break;
					case WHAT_LOAD_OK:
						if (msg.obj != null) outer.dataList.addAll((List<LocalUserTest>) msg.obj);
						outer.adapter.notifyDataSetChanged();
						outer.textview_loadmore.setVisibility(View.VISIBLE);
						break;
					case WHAT_LOAD_DOWN:
						if (msg.obj != null) outer.dataList.addAll((List<LocalUserTest>) msg.obj);
						outer.adapter.notifyDataSetChanged();
						outer.textview_loaddown.setVisibility(View.VISIBLE);
						break;
					case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:
						(outer.dataList.size() < outer.total_size ? outer.textview_loadmore : outer.textview_loaddown).setVisibility(View.VISIBLE);
						CustomDialog.Builder builder=new CustomDialog.Builder(outer.getActivity());
						int score_view = 0;
						if (outer.total_timus != 0) {
							// Integer math truncates, so 2 right out of 3 gives 200 / 3 = 66; the
							// zero check leaves the score 0 when nothing was submitted.
							score_view = (outer.right_timus * 100) / outer.total_timus;
						}
						String mes_dialog = "\n\r";
						mes_dialog += "您本次完成题目 " + outer.total_timus + " 题" + "\n\r";
						mes_dialog += "您本次作对题目 " + outer.right_timus + " 题" + "\n\r";
						mes_dialog += "您本次得分为： " + score_view + " 分" + "\n\r";
						builder.setTitle("本次得分！").setMessage(mes_dialog)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}})

								.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}});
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
