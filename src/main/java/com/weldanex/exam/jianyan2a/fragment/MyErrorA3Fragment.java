/*
 * Shows the user's recorded A3 answer history, read from LocalUserTestDb in pages ordered by
 * "error_count", lets them answer the items again and scores and saves those answers. onCreateView
 * wires the views and calls lazyload, which runs initListView only once the view is prepared and
 * visible; initListView loads the first page on a worker thread. Worker threads never touch views:
 * they post WHAT_* codes to the static MyHandler, which attaches the adapter, appends pages and
 * switches the footer between "load more", loading and "reached the bottom". Submitting compares
 * each chosen option with the standard answer, writes updated right/error counts in the background
 * and then shows a score dialog. The first visible row is saved on every scroll and restored after
 * the first page loads.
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
import com.weldanex.exam.jianyan2a.adapter.MyErrorA3ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA3Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A3ListViewItem;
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

public class MyErrorA3Fragment extends BaseLazyFragment {
	private boolean isPrepared;
	/**
	 * Keys are "t_id:option". A key is added only when a submission is confirmed, so an unchanged
	 * answer is not counted twice, while a changed answer makes a new key and counts again; the
	 * set is emptied whenever initListView rebuilds the list.
	 */
	private final HashSet<String> submitted = new HashSet<String>();// 已提交的 题号:答案
	private ListView listview3 = null;
	private List<LocalUserTest> dataList = null;
	private MyErrorA3ListViewAdapter adapter = null;
	private View view_load = null;
	private LinearLayout loadingProgressbar = null;
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;
	private WaitDialog waitDialog = null;
	private LinearLayout line_up_down = null;
	/**
	 * Total A3 rows in the database; compared with dataList.size() to pick which footer state to
	 * show.
	 */
	private int total_size = 0;
	/**
	 * right_timus and total_timus are set by the submit button and read by the handler when it
	 * builds the score dialog.
	 */
	private int right_timus = 0;
	private int total_timus = 0;
	private final TimuA3Db timuA3Db = new TimuA3Db();
	private Button btn_next = null;
	private Button btn_pre = null;
	private Button btn_go = null;
	private Button btn_submit = null;
	/**
	 * A long press sets this to false so that the next onScroll keeps the up/down bar hidden;
	 * onScroll then sets it back to true.
	 */
	private Boolean line_up_down_can_show = true;
	private ImageView image_btn_top;
	private ImageView image_btn_down;
	private final TixingDb tixingDb = new TixingDb();
	/**
	 * Holds -1 until onCreateView looks up the "A3" question-type id; the database queries are
	 * filtered by this id.
	 */
	private int A3_ID = -1;
	private final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
	private EditText text_position;
	private Spinner spinner;
	private ArrayAdapter<String> spinneradapter;
	private HisSharedPre hisSharedPre;
	/**
	 * Static saved scroll index, read in readHis and applied with setSelection once the adapter is
	 * attached.
	 */
	private static int HIS;

	private void readHis() {
		hisSharedPre = new HisSharedPre(getActivity());
		HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.HisMyErrorA3,
				AppConfig.HisMyErrorA3);
	}

	public static MyErrorA3Fragment aFragment = null;

	/**
	 * Returns the same instance on every call once one has been created, because aFragment is
	 * static.
	 */
	public static MyErrorA3Fragment getInstance() {
		if (aFragment == null) {
			aFragment = new MyErrorA3Fragment();
		}
		return aFragment;
	}

	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		A3_ID = tixingDb.getTixingId(getActivity(), "A3");
		isPrepared = true;
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_myerror_a3, null);
		readHis();
		listview3 = (ListView) view.findViewById(R.id.listview3);
		line_up_down = (LinearLayout) view.findViewById(R.id.line_up_down);
		// Must come after listview3 and line_up_down are found, since initListView adds the footer
		// and long-click listener to listview3 and the long click hides line_up_down.
		lazyload();
		image_btn_top = (ImageView) view.findViewById(R.id.image_btn_top);
		image_btn_down = (ImageView) view.findViewById(R.id.image_btn_down);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
				// The box holds firstVisibleItem + 1, so its number is also the 0-based index of
				// the next row: "5" means row index 4 is on top and selecting 5 moves down one.
				// Non-numeric text is ignored.
				int position = Integer.parseInt(text_position.getText()
						.toString().trim());
				listview3.setSelection(position);
				} catch (NumberFormatException e) {}
			}
		});
		btn_pre = (Button) view.findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
				int position = Integer.parseInt(text_position.getText()
						.toString().trim());
				// With "5" in the box this selects index 3, one row above the current top row.
				listview3.setSelection(position - 2);
				} catch (NumberFormatException e) {}
			}
		});

		btn_go = (Button) view.findViewById(R.id.btn_go);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		text_position = (EditText) view.findViewById(R.id.text_position);
		image_btn_down.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listview3.setSelection(total_size);

			}
		});
		image_btn_top.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listview3.setSelection(0);
			}
		});
		btn_go.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					// The typed number is 1-based, so "1" selects index 0; any parse failure
					// leaves the list where it is.
					int position = Integer.parseInt(text_position.getText()
							.toString());

					listview3.setSelection(position - 1);

				} catch (Exception e) {

				}
				// Re-attaches the scroll listener that tapping the box removed, so the box and
				// saved position follow scrolling again.
				bind_listview3_setOnScrollListener();
			}
		});
		text_position.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Detaching the listener stops onScroll from overwriting what the user is typing.
				listview3.setOnScrollListener(null);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shared list that initListView resets to empty before each load; items whose
				// option is -1 have no answer and are skipped.
				ArrayList<A3ListViewItem> list = AppApplication.MyError_A3_listview_items;
				String message = "\n\r";
				int right_sum = 0;
				final ArrayList<LocalUserTest> localUserTests = new ArrayList<LocalUserTest>();
				final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
				for (A3ListViewItem item : list) {
					if (item.getXuanxiang() == -1) {
						continue;
					}
					int t_id = item.getT_id();
					// 已按同一答案提交过的题不再计数
					if (submitted.contains(t_id + ":" + item.getXuanxiang())) continue;
					int tixing_id = new TixingDb().getTixingId(
							getActivity(), "A3");
					int biaozhunxuanxiang = new TimuA3Db().getTimuA3(
							getActivity(), t_id).getBiaozhunxuanxiang();
					Boolean isright = false;
					if (biaozhunxuanxiang == item.getXuanxiang()) {
						right_sum++;
						isright = true;
					}
					// -1 means no stored record yet, so a new one starts at 1/0 or 0/1; otherwise
					// the stored counts are read and one is incremented. Example: stored right 2,
					// error 3, and a wrong answer are saved as right 2, error 4.
					int localUserTest_id = localUserTestDb
							.getLocalUserTestId(getActivity(), tixing_id,
									t_id);
					if (localUserTest_id == -1) {// 没有就新增
						LocalUserTest localUserTest = new LocalUserTest();
						localUserTest.setT_id(t_id);
						localUserTest.setTixing_id(tixing_id);
						localUserTest.setXuanxiang(String.valueOf(item.getXuanxiang()));
						if (isright) {
							localUserTest.setRight_count(1);
							localUserTest.setError_count(0);
						} else {
							localUserTest.setRight_count(0);
							localUserTest.setError_count(1);
						}
						localUserTests.add(localUserTest);
					} else {
						LocalUserTest localUserTest = new LocalUserTest();
						localUserTest.setId(localUserTest_id);
						localUserTest.setT_id(t_id);
						localUserTest.setTixing_id(tixing_id);
						localUserTest.setXuanxiang(String.valueOf(item.getXuanxiang()));
						// The existing record is read twice, once for each count.
						int right_count = localUserTestDb.getLocalUserTest(
								getActivity(), localUserTest_id)
								.getRight_count();
						int error_count = localUserTestDb.getLocalUserTest(
								getActivity(), localUserTest_id)
								.getError_count();
						if (isright) {
							right_count++;
							localUserTest.setRight_count(right_count);
							localUserTest.setError_count(error_count);
						} else {
							error_count++;
							localUserTest.setError_count(error_count);
							localUserTest.setRight_count(right_count);
						}
						localUserTests.add(localUserTest);
					}
					// Positions are 0-based, so they are shown plus one.
					message += "题号：" + (item.getPosition() + 1);
					message += " 您选择的答案：" + Common.getABCDE(item.getXuanxiang())
							+ " ";
					message += " 标准答案:" + Common.getABCDE(biaozhunxuanxiang);
					if (isright) {
						message += "=>对√\n\r";
					} else {
						message += "=>错×\n\r";
					}
				}
				// Counts only the answered items, so the score is out of those alone (0 of 0 when
				// nothing was answered).
				total_timus = localUserTests.size();
				right_timus = right_sum;
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(
						getActivity());
				builder.setMessage(message)
						.setPositiveButton("提交",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Answers are marked as submitted only when the user
										// confirms, so choosing "继续做题" leaves them countable in a
										// later submit. The option is stored as its String value,
										// giving the same key format as the check above.
										for (LocalUserTest t : localUserTests) submitted.add(t.getT_id() + ":" + t.getXuanxiang());

										// Saving runs off the UI thread, and WHAT_SAVEORUPDATE_LOCALUSERTEST_OK then
										// shows the score dialog.
										new Thread(new Runnable() {

											public void run() {

												localUserTestDb
														.saveOrUpdateAll(
																getActivity(),
																localUserTests);
												// Sent only after saveOrUpdateAll returns; the
												// handler then restores the footer and shows the
												// score.
												handler.sendEmptyMessage(WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
											}
										}).start();
									}
								});
				builder.setNegativeButton("继续做题",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		bind_listview3_setOnScrollListener();
		return view;
	}

	private void bind_listview3_setOnScrollListener() {
		listview3.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Saved on every scroll callback so that readHis can restore the position next
				// time.
				hisSharedPre.Write(AppApplication.Pre + AppConfig.HisMyErrorA3,
						AppConfig.HisMyErrorA3, firstVisibleItem);
				text_position.setText(String.valueOf(firstVisibleItem + 1));
				// The up/down bar is shown only when the list holds more rows than are on screen
				// and no long press has just hidden it.
				if (totalItemCount > visibleItemCount) {
					if (line_up_down_can_show) {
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

	private void initListView(final MyErrorA3Fragment fragment) {
		dataList = new ArrayList<LocalUserTest>();
		AppApplication.MyError_A3_listview_items = new ArrayList<A3ListViewItem>();// 绑定前提交为空，而非上次的列表
		submitted.clear();
		// One footer view carries three states (load-more text, progress bar, bottom text); the
		// handler hides all three and then shows the one that fits the message.
		view_load = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_myerror_a3_listview_loadmore, null);
		textview_loadmore = (TextView) view_load
				.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);

		loadingProgressbar = (LinearLayout) view_load
				.findViewById(R.id.layout_loading);

		textview_loaddown = (TextView) view_load
				.findViewById(R.id.textview_loaddown);

		waitDialog = Common.getWaitCustomDialog(getActivity());// 等待加载圈

		new Thread(new Runnable() { // 线程中读取数据库
					public void run() {
						try {
							// The first page is read on a worker thread; the wait dialog is
							// dismissed by WHAT_GET_OK or WHAT_LOAD_FIRST_DOWN.
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The row count is read before the first page (offset 0, PAGESIZE rows,
						// ordered by "error_count") so the two can be compared below.
						total_size = localUserTestDb.getSize(
								fragment.getActivity(), A3_ID);
						dataList = localUserTestDb.getPageLocalUserTestList(
								fragment.getActivity(), A3_ID,
								AppApplication.PAGESIZE, 0, "error_count");
						// A null page is treated as empty so the adapter and the size check still
						// work.
						if (dataList == null) dataList = new ArrayList<LocalUserTest>();
						adapter = new MyErrorA3ListViewAdapter(fragment
								.getActivity(), dataList, total_size);
						// If the first page already holds every row (including the case of zero
						// rows), WHAT_LOAD_FIRST_DOWN shows the "reached the bottom" footer instead of
						// "load more".
						if (dataList.size() == total_size) {
							handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
						} else {
							handler.sendEmptyMessage(WHAT_GET_OK);
						}

					}
				}).start();

		addLoadItem(fragment);
		// Shows the row's own button strip and hides the up/down bar. Returning false leaves the
		// long press unconsumed.
		listview3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				LinearLayout line_btns = (LinearLayout) itemView
						.findViewById(R.id.line_btns);
				line_btns.setVisibility(View.VISIBLE);
				line_up_down.setVisibility(View.INVISIBLE);
				line_up_down_can_show = false;
				return false;
			}
		});
	}

	private void addLoadItem(final MyErrorA3Fragment fragment) {
		// The footer is added here, before the handler sets the adapter after the first page
		// arrives.
		listview3.addFooterView(view_load);

		textview_loadmore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hiding the link while a page loads keeps it from being tapped again until the
				// handler shows a footer state.
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable() {
					public void run() {
						handler.sendEmptyMessage(WHAT_LOADING);
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						List<LocalUserTest> moreList = null;
						// The next page starts at the number of rows already held. Example: 20
						// held, 25 in total, a page of 5 comes back, so 20 + 5 == 25 and
						// WHAT_LOAD_DOWN is sent.
						int currentItemIndex = dataList.size();
						moreList = localUserTestDb.getPageLocalUserTestList(
								fragment.getActivity(), A3_ID,
								AppApplication.PAGESIZE, currentItemIndex,
								"error_count");
						if (moreList != null) {
							currentItemIndex += moreList.size();
						}
						if (currentItemIndex == total_size) {
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN, moreList));
						} else {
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

	/**
	 * Replaced with a new MyHandler on each lazyload that passes the guard; worker threads post
	 * through this field.
	 */
	private static MyHandler handler;
	public static final int WHAT_LOADING = 290; // 正在加载
	public static final int WHAT_LOAD_OK = 291; // 加载完成
	public static final int WHAT_LOAD_DOWN = 292; // 加载到了底部
	public static final int WHAT_GET_OK = 293; // 初始读取完成
	public static final int WHAT_LOAD_FIRST_DOWN = 294; // 初始读取就到底部
	public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK = 295; // 提交结果成功

	/**
	 * Holds the fragment through a WeakReference so that queued messages do not keep it reachable;
	 * a message that arrives after the fragment is cleared does nothing.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MyErrorA3Fragment> mOuter;

		public MyHandler(MyErrorA3Fragment fragment) {
			mOuter = new WeakReference<MyErrorA3Fragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			final MyErrorA3Fragment outer = mOuter.get();
			if (outer != null) {
				// Every message first hides all footer states, so each case below shows at most
				// one of them.
				outer.loadingProgressbar.setVisibility(View.GONE);
				outer.textview_loadmore.setVisibility(View.GONE);
				outer.textview_loaddown.setVisibility(View.GONE);
				switch (msg.what) {
				case WHAT_LOADING:
					outer.loadingProgressbar.setVisibility(View.VISIBLE);
					break;
				case WHAT_LOAD_OK:
					// Pages are appended on the main thread before the adapter is notified, so the
					// list and adapter change together.
					if (msg.obj != null) outer.dataList.addAll((List<LocalUserTest>) msg.obj);
					outer.adapter.notifyDataSetChanged();
					outer.textview_loadmore.setVisibility(View.VISIBLE);
					break;
				case WHAT_LOAD_DOWN:
					if (msg.obj != null) outer.dataList.addAll((List<LocalUserTest>) msg.obj);
					outer.adapter.notifyDataSetChanged();
					outer.textview_loaddown.setVisibility(View.VISIBLE);
					break;
				case WHAT_GET_OK:
					// The adapter is attached only after the first page loads, then the saved
					// position HIS is restored and the wait dialog closed.
					outer.listview3.setAdapter(outer.adapter);
					outer.listview3.setSelection(HIS);
					outer.textview_loadmore.setVisibility(View.VISIBLE);
					outer.waitDialog.dismiss();
					break;
				case WHAT_LOAD_FIRST_DOWN:
					outer.listview3.setAdapter(outer.adapter);
					outer.listview3.setSelection(HIS);
					outer.textview_loaddown.setVisibility(View.VISIBLE);
					outer.waitDialog.dismiss();					

					break;
				case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:
					(outer.dataList.size() < outer.total_size ? outer.textview_loadmore : outer.textview_loaddown).setVisibility(View.VISIBLE);
					CustomDialog.Builder builder = new CustomDialog.Builder(
							outer.getActivity());
					int defen = 0;
					if (outer.total_timus != 0) {
						// Integer percentage, rounded down: 2 right out of 3 gives 200 / 3 = 66.
						// With nothing answered the score stays 0 instead of dividing by zero.
						defen = outer.right_timus * 100 / outer.total_timus;
					}
					String message = "\n\r";
					message += "您本次完成题目 " + outer.total_timus + " 题\n\r";
					message += "您本次作对题目 " + outer.right_timus + " 题\n\r";
					message += "您本次得分为： " + defen + " 分\n\r";
					builder.setTitle("本次得分！")
							.setMessage(message)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					// Kept in customDialog, which refers to the most recently shown score dialog.
					outer.customDialog = builder.create();
					outer.customDialog.show();
					break;
				}
				super.handleMessage(msg);

			}

		}

	}

	@Override
	protected void lazyload() {
		// Runs only after onCreateView has set isPrepared and while isVisible is true. Clearing
		// isPrepared afterwards makes later calls return at once until the view is created again.
		if (!isPrepared || !isVisible) {
			return;
		}
		initListView(this);
		handler = new MyHandler(this);
		isPrepared = false;
	}

	private CustomDialog customDialog;
}
