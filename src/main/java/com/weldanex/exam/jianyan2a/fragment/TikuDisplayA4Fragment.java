/*
 * Shows the A4 question bank as a paged ListView and records the user's graded answers. A worker
 * thread loads the first page and each later page, and the static MyHandler applies the results on
 * the UI thread: it binds the adapter, appends rows and switches the footer views. Each scroll
 * saves the first visible index under a per-topic key, and onCreateView reads that index back for
 * the "last" button and the first-load restore. Submit grades the items in
 * AppApplication.A4_listview_items against each question's standard answer and shows a summary. On
 * confirm it saves the records on a thread, and the handler then shows the score.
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
import com.weldanex.exam.jianyan2a.adapter.TikuDisplayA4ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A4ListViewItem;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.entities.TimuA4;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.HisSharedPre;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomScrollDialog;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TikuDisplayA4Fragment extends BaseLazyFragment {

	/**
	 * Set true in onCreateView and cleared by lazyload once the list is initialised, so the loader
	 * starts once per created view.
	 */
	private boolean isPrepared;
	/**
	 * Filled only when the summary's positive button is tapped. Submit skips an item whose id and
	 * answer string are already here, so a changed answer is graded again. initListView clears it.
	 */
	private final HashSet<String> submitted = new HashSet<String>();// 已提交的 题号:答案

	/**
	 * Holds the instance returned by getInstance.
	 */
	public static TikuDisplayA4Fragment aFragment = null;

	private ListView listview4;
	private List<TimuA4> dataList = null;
	private TikuDisplayA4ListViewAdapter adapter = null;
	private View view_load = null;
	/**
	 * Message codes sent by the worker threads and handled by MyHandler.handleMessage.
	 */
	public static final int WHAT_LOADING = 290;
	public static final int WHAT_LOAD_OK = 291;
	public static final int WHAT_LOAD_DOWN = 292;
	public static final int WHAT_GET_OK = 293;
	public static final int WHAT_LOAD_FIRST_DOWN = 294;
	public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK = 295;

	private LinearLayout loadingProgressbar = null;
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;
	private WaitDialog waitDialog = null;
	/**
	 * Set by the loader from getSize. It is compared with the loaded row count to decide whether
	 * more pages remain.
	 */
	private int total_size = 0;//列表总数目

	private Button btn_next, btn_pre, btn_go;
	private Button btn_submit;
	private EditText text_position;
	private Spinner spinner;
	private ArrayAdapter<String> spinneradapter;
	/**
	 * Static, so a new view replaces it for all instances. The loader thread reads it only after
	 * its 1500 ms sleep.
	 */
	private static MyHandler handler;
	private static final String nums_arr[] = { "100", "1000", "10000" };
	private ImageView image_btn_top, image_btn_down, image_btn_last;

	//统计本次做题数据
	private int right_timus = 0;
	/**
	 * Set by each submit: total_timus is the number of items graded, right_timus the number judged
	 * right. The handler turns them into the score.
	 */
	private int total_timus = 0;

	private CustomDialog customDialog;
	private final TimuA4Db timuA4Db = new TimuA4Db();
	private LinearLayout line_up_down;
	private Boolean line_up_down_can_show = true;
	private HisSharedPre hisSharedPre;
	/**
	 * Restored only when the first page already holds every question (WHAT_LOAD_FIRST_DOWN).
	 */
	private int last_pos = 0; // 上次做到第几题

	/***
	 * 懒加载
	 */
	@Override
	protected void lazyload() {
		// Initialises only while a view is prepared and the visibility flag is set, so a hidden or
		// not-yet-created fragment does nothing.
		if (!isPrepared || !isVisible) {
			return;
		}
		Log.i("lazy", "4");
		initListView(this);
		// Assigned after initListView has started the loader thread, whose first send comes after
		// its sleep.
		handler = new MyHandler(this);
		isPrepared = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be true before the lazyload call further down, or that call returns without
		// loading.
		isPrepared = true;

		View return_view = inflater.inflate(R.layout.fragment_tikudisplay_a4,
				null);
		listview4 = (ListView) return_view.findViewById(R.id.listview4);
		// 读取上次做到第几题
		hisSharedPre = new HisSharedPre(getActivity());
		// parseInt("") would throw on the loader thread, so an empty topic id becomes "-1" (as
		// on A1) before the position key and the queries use it.
		if (AppApplication.topic_id_str.equals("")) AppApplication.topic_id_str = "-1";
		// The key combines AppApplication.Pre, the topic id and "A4", so each topic keeps its own last
		// position.
		final int his_index = hisSharedPre.ShowIndex(AppApplication.Pre
				+ AppApplication.topic_id_str + "A4", "A4");
		// his_index is also captured by the "last" button listener.
		last_pos = his_index;
		line_up_down = (LinearLayout) return_view
				.findViewById(R.id.line_up_down);

		// Runs after listview4 is found, because initListView adds the footer to it.
		lazyload();
		image_btn_top = (ImageView) return_view
				.findViewById(R.id.image_btn_top);
		image_btn_down = (ImageView) return_view
				.findViewById(R.id.image_btn_down);
		image_btn_last = (ImageView) return_view.findViewById(R.id.image_last);
		btn_next = (Button) return_view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				// The field holds the 1-based number of the first visible row, so index pos is the
				// next question: "5" selects index 5, question 6. Non-numeric text is ignored.
				int pos = Integer.parseInt(text_position.getText().toString()
						.trim());
				listview4.setSelection(pos);
				} catch (NumberFormatException e) {}
			}
		});
		btn_pre = (Button) return_view.findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				// Minus 2 steps back one question: "5" gives index 3, question 4.
				int pre_pos = Integer.parseInt(text_position.getText()
						.toString().trim()) - 2;
				listview4.setSelection(pre_pos);
				} catch (NumberFormatException e) {}
			}
		});
		btn_go = (Button) return_view.findViewById(R.id.btn_go);
		btn_submit = (Button) return_view.findViewById(R.id.btn_submit);
		text_position = (EditText) return_view.findViewById(R.id.text_position);

		image_btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Jumps to index total_size, the full count, not the number of rows loaded so far.
				listview4.setSelection(total_size);
			}
		});
		image_btn_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listview4.setSelection(0);
			}
		});
		image_btn_last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 0 is treated as no saved position, so no jump is made.
				if (his_index != 0) {
					listview4.setSelection(his_index);
				}

			}
		});
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					int pos = Integer.parseInt(text_position.getText()
							.toString());
					// Converts the typed 1-based number to an index. Non-numeric input throws and
					// no jump is made.
					listview4.setSelection(pos - 1);
				} catch (Exception e) {
				}
				// Restores the scroll listener that tapping the number field removed.
				bind_listview4_setOnScrollListener();
			}
		});
		text_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Detaches the listener while the user types, so onScroll cannot overwrite the
				// typed number.
				listview4.setOnScrollListener(null);
			}

		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
				String message = "\n\r";
				int right_sum = 0;
				final List<LocalUserTest> localUserTests = new ArrayList<>();
				for (final A4ListViewItem item : AppApplication.A4_listview_items) {
					// Only items with at least one chosen option are graded and queued for saving.
					// 已按同一答案提交过的题不再计数
					if (item.getXuanxiang_Arr().size() != 0 && !submitted.contains(item.getT_id() + ":" + Common.toString(item.getXuanxiang_Arr()))) {
						final int t_id = item.getT_id();
						// The type id for "A4" is looked up from TixingDb for each item.
						int tixing_id = new TixingDb().getTixingId(
								getActivity(), "A4");

						Boolean isRight = false;
						String biaozhunxuanxiang = timuA4Db.getTimuA4(
								getActivity(), t_id).getBiaozhunxuanxiang();
						String userxuanxiang = Common.toString(item
								.getXuanxiang_Arr());

						// Judged by Common.isRight, the same rule as the row check.
						if (Common.isRight(biaozhunxuanxiang, userxuanxiang)) {
							isRight = true;
							right_sum += 1;
						}


						// -1 means no stored record. A new record starts at 1/0 or 0/1, and an
						// existing one keeps its counts and increments one of them.
						int localUserTestId = localUserTestDb
								.getLocalUserTestId(getActivity(), tixing_id,
										t_id);

						if (localUserTestId == -1) {// 如果没有
							LocalUserTest aUserTest = new LocalUserTest();

							aUserTest.setT_id(t_id);
							aUserTest.setTixing_id(tixing_id);
							aUserTest.setXuanxiang(userxuanxiang);

							if (isRight) {
								aUserTest.setRight_count(1);
								aUserTest.setError_count(0);
							} else {
								aUserTest.setRight_count(0);
								aUserTest.setError_count(1);
							}
							localUserTests.add(aUserTest);
						} else {
							LocalUserTest aUserTest = new LocalUserTest();
							aUserTest.setId(localUserTestId);
							aUserTest.setT_id(t_id);
							aUserTest.setTixing_id(tixing_id);
							aUserTest.setXuanxiang(userxuanxiang);

							// The existing record is read twice, once for each counter.
							int right_count = localUserTestDb.getLocalUserTest(
									getActivity(), localUserTestId)
									.getRight_count();
							int error_count = localUserTestDb.getLocalUserTest(
									getActivity(), localUserTestId)
									.getError_count();
							if (isRight) {
								aUserTest.setRight_count(right_count + 1);
								aUserTest.setError_count(error_count);
							} else {
								aUserTest.setError_count(error_count + 1);
								aUserTest.setRight_count(right_count);
							}
							localUserTests.add(aUserTest);
						}
						// 显示要提交的数据
						message = message + "题号：" + (item.getPosition() + 1);
						message = message + " 您选择的答案："
								+ Common.getABCDE(item.getXuanxiang_Arr()) + " ";
						message = message
								+ " 标准答案:"
								+ Common.getABCDE(Common
								.toArrayList(biaozhunxuanxiang));
						if (isRight) {
							message = message + "=>对√\n\r";
						} else {
							message = message + "=>错×\n\r";
						}

					}
				}
				// Counts only items graded in this submit, excluding unanswered items and answers
				// already submitted.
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
										// Marked before the save thread starts, so submitting the
										// same answers again skips them even while the save runs.
										for (LocalUserTest t : localUserTests) submitted.add(t.getT_id() + ":" + t.getXuanxiang());

										new Thread(new Runnable() {
											public void run() {

												localUserTestDb
														.saveOrUpdateAll(
																getActivity(),
																localUserTests);
												// The handler then shows the score built from
												// total_timus and right_timus.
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
		bind_listview4_setOnScrollListener();
		return return_view;
	}

	// 绑定listview4事件监听器
	private void bind_listview4_setOnScrollListener() {
		listview4.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Shows the first visible row 1-based and saves its 0-based index under the same
				// key onCreateView reads.
				text_position.setText(String.valueOf(firstVisibleItem + 1));
				hisSharedPre.Write(AppApplication.Pre
								+ AppApplication.topic_id_str + "A4", "A4",
						firstVisibleItem);

				// The up/down bar appears only when the list has more rows than fit on screen.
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

	/***
	 * 初始化listview
	 */
	private void initListView(final TikuDisplayA4Fragment fragment) {

		dataList = new ArrayList<>();
		// A fresh list, so a submit made before the adapter binds finds nothing from an earlier
		// list.
		AppApplication.A4_listview_items = new ArrayList<A4ListViewItem>();// 绑定前提交为空，而非上次的列表
		submitted.clear();
		view_load = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_tikudisplay_a4_listview_loadmore, null);
		textview_loadmore = (TextView) view_load
				.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);
		loadingProgressbar = (LinearLayout) view_load
				.findViewById(R.id.layout_loading);
		textview_loaddown = (TextView) view_load
				.findViewById(R.id.textview_loaddown);
		waitDialog = Common.getWaitCustomDialog(getActivity());

		new Thread(new Runnable() {
			public void run() {

				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// topic_id_str was set to "-1" in onCreateView when empty, so parseInt has a
				// number here.
				total_size = timuA4Db.getSize(fragment.getActivity(),
						AppApplication.exam_level,
						Integer.parseInt(AppApplication.topic_id_str));
				// 查询从0开始，加载PAGESIZE个
				dataList = timuA4Db.getPageA4List(fragment.getActivity(),
						AppApplication.exam_level,
						Integer.parseInt(AppApplication.topic_id_str),
						AppApplication.PAGESIZE, 0);
				// A null page becomes an empty list so the adapter and the size check below still
				// work.
				if (dataList == null) dataList = new ArrayList<TimuA4>();
				adapter = new TikuDisplayA4ListViewAdapter(
						fragment.getActivity(), dataList, total_size);

				// If the first page is the whole topic (say 30 of 30), the finished footer shows
				// and last_pos is restored. Otherwise WHAT_GET_OK binds the adapter and offers
				// "load more" only to a registered app.
				if (dataList.size() == total_size) {
					handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
				} else {
					handler.sendEmptyMessage(WHAT_GET_OK);
				}

			}
		}).start();
		// The footer is added here on the UI thread, before the handler later calls setAdapter.
		addLoadItem(fragment);

	}

	/***
	 * 单击加载更多
	 */
	private void addLoadItem(final TikuDisplayA4Fragment fragment) {
		listview4.addFooterView(view_load);
		textview_loadmore.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Hidden at once so a second tap cannot start another load. The handler shows it
				// again when more remain.
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable() {
					public void run() {

						handler.sendEmptyMessage(WHAT_LOADING);
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The next page starts at the number of rows already loaded.
						int index = dataList.size();
						TimuA4Db timuA4Db = new TimuA4Db();
						final List<TimuA4> templist = timuA4Db
								.getPageA4List(
										fragment.getActivity(),
										AppApplication.exam_level,
										Integer.parseInt(AppApplication.topic_id_str),
										AppApplication.PAGESIZE, index);
						if (templist != null) {
							// Rows are appended by the handler on the UI thread, which then calls
							// notifyDataSetChanged.
							index = index + templist.size();
						}
						// Example: 20 loaded, a page of 10 and total_size 30 gives 30, so
						// WHAT_LOAD_DOWN shows the finished footer. A null page leaves index at
						// 20, so WHAT_LOAD_OK offers "load more" again.
						if (index == total_size) {
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN, templist));
						} else {
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OK, templist));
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
	 * Returns the same instance on every call after the first.
	 */
	public static TikuDisplayA4Fragment getInstance() {
		if (aFragment == null) {
			aFragment = new TikuDisplayA4Fragment();
		}
		return aFragment;
	}

	// Instances of static inner classes do not hold an implicit
	// reference to their outer class.
	private static class MyHandler extends Handler {
		/**
		 * When the fragment has been collected, get() returns null and the message is ignored.
		 */
		private final WeakReference<TikuDisplayA4Fragment> mOuter;

		public MyHandler(TikuDisplayA4Fragment fragment) {
			mOuter = new WeakReference<TikuDisplayA4Fragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			TikuDisplayA4Fragment outer = mOuter.get();
			if (null != outer) {
				// All three footer views are hidden first, and each case then shows the one it
				// needs.
				outer.loadingProgressbar.setVisibility(View.GONE);
				outer.textview_loadmore.setVisibility(View.GONE);
				outer.textview_loaddown.setVisibility(View.GONE);

				switch (msg.what) {
					case WHAT_LOADING:
						outer.loadingProgressbar.setVisibility(View.VISIBLE);

						break;
					case WHAT_LOAD_OK:
						// Rows are appended only here on the UI thread, then the adapter is told
						// to refresh.
						if (msg.obj != null) outer.dataList.addAll((List<TimuA4>) msg.obj);
						outer.adapter.notifyDataSetChanged();
						outer.textview_loadmore.setVisibility(View.VISIBLE);
						break;
					case WHAT_LOAD_DOWN:
						if (msg.obj != null) outer.dataList.addAll((List<TimuA4>) msg.obj);
						outer.adapter.notifyDataSetChanged();
						outer.textview_loaddown.setVisibility(View.VISIBLE);
						break;
					case WHAT_GET_OK:
						outer.listview4.setAdapter(outer.adapter);
						// If the app is not registered, the finished footer replaces "load more",
						// so only the first page is reachable.
						if (Common.AppIsReged(outer.getActivity())) {
							outer.textview_loadmore.setVisibility(View.VISIBLE);
						} else {
							outer.textview_loaddown.setVisibility(View.VISIBLE);
						}
						outer.waitDialog.dismiss();
						break;

					case WHAT_LOAD_FIRST_DOWN:
						outer.listview4.setAdapter(outer.adapter);
						outer.textview_loaddown.setVisibility(View.VISIBLE);
						outer.waitDialog.dismiss();
						outer.listview4.setSelection(outer.last_pos);
						break;
					case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:

						(Common.AppIsReged(outer.getActivity()) && outer.dataList.size() < outer.total_size ? outer.textview_loadmore : outer.textview_loaddown).setVisibility(View.VISIBLE);
						CustomDialog.Builder builder = new CustomDialog.Builder(
								outer.getActivity());
						int score = 0;
						if (outer.total_timus != 0) {
							// Integer percentage truncated: 7 right of 9 gives 700 / 9 = 77. A
							// submit with no graded items scores 0 and avoids dividing by zero.
							score = outer.right_timus * 100 / outer.total_timus;
						}
						String messageStr = "\n\r";
						messageStr = messageStr + "您本次完成题目 "
								+ outer.total_timus + " 题" + "\n\r";
						messageStr = messageStr + "您本次作对题目 "
								+ outer.right_timus + " 题" + "\n\r";
						messageStr = messageStr + "您本次得分为： " + score
								+ " 分" + "\n\r";
						builder.setTitle("本次得分！")
								.setMessage(messageStr)
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										})
								.setNegativeButton(
										"关闭",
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
