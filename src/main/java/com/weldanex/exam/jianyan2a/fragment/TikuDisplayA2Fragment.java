/*
 * Shows A2 questions from a local database in a paged list, lets the user jump by position, and
 * scores the options chosen in the list rows. Worker threads read the database and post message
 * codes to a static handler. The handler runs on the UI thread, binds the adapter, switches the
 * footer between loading, load-more and done states, and shows the score dialog. The scroll
 * listener saves the first visible row for each topic so a later view can reopen there. Submitting
 * compares each answered row with its standard option, builds right and error counters per
 * question, and saves them on a worker thread once the user confirms.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.adapter.TikuDisplayA2ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA2Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A2ListViewItem;
import com.weldanex.exam.jianyan2a.entities.LocalUserTest;
import com.weldanex.exam.jianyan2a.entities.TimuA2;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.HisSharedPre;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomScrollDialog;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TikuDisplayA2Fragment extends BaseLazyFragment {
	/**
	 * Shared instance that getInstance creates on first use and returns on every later call.
	 */
	public static TikuDisplayA2Fragment aFragment = null;

	/**
	 * Static and replaced by each lazyload. Worker threads post through it, so the loader thread
	 * depends on lazyload assigning it during the thread's 1.5 s sleep.
	 */
	private static MyHandler handler = null;

	private List<TimuA2> dataList = null;
	private TikuDisplayA2ListViewAdapter adapter = null;

	private ListView listview2;
	private View view_load = null;
	private LinearLayout loadingProgressbar = null;
	private TextView textview_loadmore = null;
	private TextView textview_loaddown = null;
	private WaitDialog waitDialog = null;

	/**
	 * Number of questions for the current level and topic. It tells the loaders and the handler
	 * whether any pages remain.
	 */
	private int total_size = 0;
	/**
	 * Set by the submit button and read by the handler when the save finishes, to build the score
	 * dialog.
	 */
	private int right_timus = 0;
	private int total_timus = 0;
	private final TimuA2Db timuA2Db = new TimuA2Db();
	private Button btn_next, btn_pre, btn_go, btn_submit;
	private EditText text_position;
	private CustomDialog customDialog;
	private Spinner spinner;
	private LinearLayout line_up_down;
	private static final String[] nums_arr = new String[] { "100", "1000",
			"10000" };
	private ArrayAdapter<String> spinneradapter;
	private Boolean line_up_down_can_show = true;
	/**
	 * Row index restored from preferences. It is applied only when the first page already holds
	 * every question.
	 */
	private int last_pos = 0;
	private HisSharedPre hisSharedPre;

	private ImageView image_btn_top, image_btn_down, image_btn_last;

	/**
	 * Message codes that worker threads send to MyHandler; each one selects a footer state and a
	 * list update.
	 */
	public static final int WHAT_LOADING = 290;
	public static final int WHAT_LOAD_OK = 291;
	public static final int WHAT_LOAD_DOWN = 292;
	public static final int WHAT_GET_OK = 293;
	public static final int WHAT_LOAD_FIRST_DOWN = 294;
	public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK = 295;

	public static TikuDisplayA2Fragment getInstance() {
		if (aFragment == null) {
			aFragment = new TikuDisplayA2Fragment();
		}
		return aFragment;
	}

	private boolean isPrepared;
	/**
	 * Keys have the form question id, colon, option index. For example, question 12 answered with
	 * option 2 gives "12:2", so resubmitting the same answer is skipped. Changing that answer to 3
	 * gives "12:3", which is counted again.
	 */
	private final HashSet<String> submitted = new HashSet<String>();// 已提交的 题号:答案

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Lets lazyload proceed; it still also requires the fragment to be visible.
		isPrepared = true;
		View view = inflater.inflate(R.layout.fragment_tikudisplay_a2, null);

		hisSharedPre = new HisSharedPre(getActivity());
		// parseInt("") would throw on the loader thread, so an empty topic id becomes "-1" (as
		// on A1) before the position key and the queries use it.
		if (AppApplication.topic_id_str.equals("")) AppApplication.topic_id_str = "-1";
		// This key is the one onScroll writes, so the position is kept separately for each topic.
		final int his_index = hisSharedPre.ShowIndex(AppApplication.Pre
				+ AppApplication.topic_id_str + "A2", "A2");
		last_pos = his_index;

		listview2 = (ListView) view.findViewById(R.id.listview2);

		line_up_down = (LinearLayout) view.findViewById(R.id.line_up_down);

		// Must run after listview2 is found, because initListView adds the footer to it. Views
		// found below are used only by later callbacks.
		lazyload();
		image_btn_top = (ImageView) view.findViewById(R.id.image_btn_top);
		image_btn_down = (ImageView) view.findViewById(R.id.image_btn_down);
		image_btn_last = (ImageView) view.findViewById(R.id.image_last);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
				// The text field shows the first visible row as 1-based, so selecting that number
				// moves one row down. For example, a display of 5 (index 4) selects index 5.
				int cur_pos = Integer.parseInt(text_position.getText()
						.toString().trim());
				listview2.setSelection(cur_pos);
				} catch (NumberFormatException e) {}
			}
		});

		btn_pre = (Button) view.findViewById(R.id.btn_pre);
		btn_pre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int cur_pos;
				try {
					cur_pos = Integer.parseInt(text_position.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				// Subtracting 2 turns the 1-based display into the previous index. For example, a
				// display of 5 selects index 3.
				listview2.setSelection(cur_pos - 2);
			}
		});

		btn_go = (Button) view.findViewById(R.id.btn_go);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);

		text_position = (EditText) view.findViewById(R.id.text_position);

		image_btn_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the total question count as the target index, which can be larger than the
				// number of rows loaded so far.
				listview2.setSelection(total_size);
			}
		});

		image_btn_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listview2.setSelection(0);
			}
		});

		image_btn_last.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An index of 0 is treated as having no saved position, so the click does nothing.
				if (his_index != 0) {
					listview2.setSelection(his_index);
				}
			}
		});

		btn_go.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					int pos = Integer.parseInt(text_position.getText()
							.toString());
					// Converts the typed 1-based number to an index. Non-numeric input is ignored,
					// but the scroll listener is bound again either way.
					listview2.setSelection(pos - 1);
				} catch (Exception e) {

				}
				bind_listview2_setOnScrollListener();
			}
		});

		text_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the scroll listener while the user types, so that onScroll does not
				// overwrite the field.
				listview2.setOnScrollListener(null);
			}
		});

		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v1) {

				ArrayList<A2ListViewItem> list = AppApplication.A2_listview_items;
				String scorestr = "\n\r";
				int score = 0;
				final ArrayList<LocalUserTest> localUserTests = new ArrayList<LocalUserTest>();
				final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
				// A choice of -1 marks an unanswered row. Answered rows already in submitted with
				// the same choice are skipped too.
				for (A2ListViewItem item : list) {
					// 已按同一答案提交过的题不再计数
					if (item.getXuanxiang() != -1 && !submitted.contains(item.getT_id() + ":" + item.getXuanxiang())) {
						TimuA2Db timuA2Db = new TimuA2Db();
						int t_id = item.getT_id();

						int tixing_id = new TixingDb().getTixingId(
								getActivity(), "A2");
						Boolean answer_right = false;
						int biaozhunxuanxiang = timuA2Db.getTimuA2(
								getActivity(), t_id).getBiaozhunxuanxiang();
						if (biaozhunxuanxiang == item.getXuanxiang()) {
							score++;
							answer_right = true;
						}

						// -1 means there is no stored record, so a new record starts at 1/0 or
						// 0/1. Otherwise the stored counts are read and one is incremented. For
						// example, stored right 3 and error 1 plus a wrong answer gives 3 and 2.
						int id = localUserTestDb.getLocalUserTestId(
								getActivity(), tixing_id, t_id);
						if (id == -1) {
							LocalUserTest localUserTest = new LocalUserTest();
							localUserTest.setT_id(t_id);
							localUserTest.setTixing_id(tixing_id);
							localUserTest
									.setXuanxiang(String.valueOf(item
											.getXuanxiang()));
							if (answer_right) {
								localUserTest.setRight_count(1);
								localUserTest.setError_count(0);
							} else {
								localUserTest.setRight_count(0);
								localUserTest.setError_count(1);
							}
							localUserTests.add(localUserTest);
						} else {
							LocalUserTest localUserTest = new LocalUserTest();
							localUserTest.setId(id);
							localUserTest.setT_id(t_id);
							localUserTest.setTixing_id(tixing_id);
							localUserTest
									.setXuanxiang(String.valueOf(item
											.getXuanxiang()));

							int right_count = localUserTestDb
									.getLocalUserTest(getActivity(), id)
									.getRight_count();
							int error_count = localUserTestDb
									.getLocalUserTest(getActivity(), id)
									.getError_count();

							if (answer_right) {
								right_count = right_count + 1;
								localUserTest.setRight_count(right_count);
								localUserTest.setError_count(error_count);
							} else {
								error_count = error_count + 1;
								localUserTest.setError_count(error_count);
								localUserTest.setRight_count(right_count);
							}
							localUserTests.add(localUserTest);
						}
						// Position is 0-based, so one is added to show the question number the
						// user sees.
						scorestr += "题号："
								+ (item.getPosition() + 1)
								+ " 您选择的答案："
								+ Common.getABCDE(item.getXuanxiang())
								+ " "
								+ " 标准答案:"
								+ Common.getABCDE(biaozhunxuanxiang);

						if (answer_right) {
							scorestr += "=>对√\n\r";
						} else {
							scorestr += "=>错×\n\r";
						}
					}
				}

				// total_timus counts the answered items and right_timus counts the correct ones,
				// 0 and 0 when nothing was answered. The handler turns these into the score.
				total_timus = localUserTests.size();
				right_timus = score;
				CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(
						TikuDisplayA2Fragment.this.getActivity());
				builder.setMessage(scorestr).setPositiveButton("提交",
						(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								// Rows are marked as submitted only on confirmation, so choosing
								// to continue leaves them countable.
								for (LocalUserTest t : localUserTests) submitted.add(t.getT_id() + ":" + t.getXuanxiang());
								new Thread(new Runnable() {

									@Override
									public void run() {
										localUserTestDb.saveOrUpdateAll(
												getActivity(), localUserTests);
										// The handler restores the footer and shows the percentage
										// dialog from total_timus and right_timus.
										handler.sendEmptyMessage(WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
									}
								}).start();
							}
						}));
				builder.setNegativeButton("继续做题",
						new DialogInterface.OnClickListener() {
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

	private void bind_listview2_setOnScrollListener() {
		listview2.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Shows the first visible row as a 1-based number, which the navigation buttons
				// read back.
				text_position.setText(firstVisibleItem + 1 + "");

				// Saves the first visible index on every scroll callback, under the same key that
				// onCreateView reads.
				hisSharedPre.Write(AppApplication.Pre
						+ AppApplication.topic_id_str + "A2", "A2",
						firstVisibleItem);
				// The up/down bar is shown only when the rows do not all fit on the screen.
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

	private void initListView(final TikuDisplayA2Fragment fragment) {
		dataList = new ArrayList<TimuA2>();
		// Clears the answers and the submitted keys from any earlier binding, so that stale rows
		// are not scored.
		AppApplication.A2_listview_items = new ArrayList<A2ListViewItem>();// 绑定前提交为空，而非上次的列表
		submitted.clear();
		view_load = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_tikudisplay_a2_listview_loadmore, null);
		textview_loadmore = (TextView) view_load
				.findViewById(R.id.textview_loadmore);
		textview_loadmore.setVisibility(View.VISIBLE);
		loadingProgressbar = (LinearLayout) view_load
				.findViewById(R.id.layout_loading);
		textview_loaddown = (TextView) view_load
				.findViewById(R.id.textview_loaddown);
		// Dismissed by the handler once the first page has been bound, whether or not more pages
		// remain.
		waitDialog = Common.getWaitCustomDialog(getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// parseInt relies on onCreateView having replaced an empty topic id with "-1".
				total_size = timuA2Db
						.getSize(fragment.getActivity(),
								AppApplication.exam_level,
								Integer.parseInt(AppApplication.topic_id_str));
				dataList = timuA2Db.getPageA2List(fragment.getActivity(),
						AppApplication.exam_level,
						Integer.parseInt(AppApplication.topic_id_str),
						AppApplication.PAGESIZE, 0);
				if (dataList == null) dataList = new ArrayList<TimuA2>();
				adapter = new TikuDisplayA2ListViewAdapter(
						fragment.getActivity(), dataList, total_size);

				// If the first page already holds everything, the list opens at the saved row with
				// the done footer. For example, with 20 rows per page, 15 questions give
				// WHAT_LOAD_FIRST_DOWN and 25 give WHAT_GET_OK.
				if (dataList.size() == total_size) {
					handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
				} else {
					handler.sendEmptyMessage(WHAT_GET_OK);
				}
			}
		}).start();

		addLoadItem(fragment);
	}

	private void addLoadItem(final TikuDisplayA2Fragment fragment) {

		// 下一页
		listview2.addFooterView(view_load);
		textview_loadmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hidden at once so that repeated taps cannot start parallel loads while this one
				// runs.
				textview_loadmore.setVisibility(View.GONE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(WHAT_LOADING);
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The number of rows already loaded is the offset of the next page. The
						// new rows are appended only on the UI thread by the handler.
						int size = dataList.size();
						TimuA2Db timuA2Db = new TimuA2Db();
						List<TimuA2> dataList2 = timuA2Db.getPageA2List(
								fragment.getActivity(),
								AppApplication.exam_level,
								Integer.parseInt(AppApplication.topic_id_str),
								AppApplication.PAGESIZE, size);
						if (dataList2 != null) {
							size += dataList2.size();
						}

						// For example, 20 loaded plus a page of 5 out of 25 sends WHAT_LOAD_DOWN.
						// A null page leaves size unchanged, so it sends WHAT_LOAD_OK with nothing
						// to add.
						if (size == total_size) {
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN, dataList2));
						} else {
							handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OK, dataList2));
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
		// Runs once after the view exists and the fragment is visible. Clearing isPrepared below
		// stops later calls from loading again.
		if (!isPrepared || !isVisible) {
			return;
		}

		Log.i("lazy", 2 + "");
		initListView(this);
		handler = new MyHandler(this);
		isPrepared = false;

	}

	private static class MyHandler extends Handler {

		/**
		 * Weak reference, so queued messages are dropped if the fragment has been collected.
		 */
		private final WeakReference<TikuDisplayA2Fragment> mOuter;

		public MyHandler(TikuDisplayA2Fragment fragment) {
			mOuter = new WeakReference<TikuDisplayA2Fragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			TikuDisplayA2Fragment a2Fragment = mOuter.get();
			if (a2Fragment != null) {
				// Every message first hides all three footer views; each case then shows at most
				// one.
				a2Fragment.loadingProgressbar.setVisibility(View.GONE);
				a2Fragment.textview_loadmore.setVisibility(View.GONE);
				a2Fragment.textview_loaddown.setVisibility(View.GONE);
				switch (msg.what) {
				case WHAT_LOADING:
					a2Fragment.loadingProgressbar.setVisibility(View.VISIBLE);
					break;
				case WHAT_LOAD_OK:
					if (msg.obj != null) a2Fragment.dataList.addAll((List<TimuA2>) msg.obj);
					a2Fragment.adapter.notifyDataSetChanged();
					a2Fragment.textview_loadmore.setVisibility(View.VISIBLE);
					break;
				case WHAT_GET_OK:
					a2Fragment.listview2.setAdapter(a2Fragment.adapter);
					// Only when Common.AppIsReged returns true is the load-more footer offered
					// after the first page; otherwise the done footer is shown.
					if (Common.AppIsReged(a2Fragment.getActivity())) {
						a2Fragment.textview_loadmore.setVisibility(View.VISIBLE);
					} else {
						a2Fragment.textview_loaddown.setVisibility(View.VISIBLE);
					}
					a2Fragment.waitDialog.dismiss();
					break;
				case WHAT_LOAD_DOWN:
					if (msg.obj != null) a2Fragment.dataList.addAll((List<TimuA2>) msg.obj);
					a2Fragment.adapter.notifyDataSetChanged();
					a2Fragment.textview_loaddown.setVisibility(View.VISIBLE);
					break;
				case WHAT_LOAD_FIRST_DOWN:
					a2Fragment.listview2.setAdapter(a2Fragment.adapter);
					a2Fragment.textview_loaddown.setVisibility(View.VISIBLE);
					a2Fragment.waitDialog.dismiss();
					a2Fragment.listview2.setSelection(a2Fragment.last_pos);
					break;
				case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:
					(Common.AppIsReged(a2Fragment.getActivity()) && a2Fragment.dataList.size() < a2Fragment.total_size ? a2Fragment.textview_loadmore : a2Fragment.textview_loaddown).setVisibility(View.VISIBLE);
					int score_int = 0;
					if (a2Fragment.total_timus != 0) {
						// Integer percentage, truncated. For example, 7 right out of 9 gives 700 /
						// 9 = 77. With nothing answered the score stays 0.
						score_int = a2Fragment.right_timus * 100 / a2Fragment.total_timus;
					}

					CustomDialog.Builder builderlocaltest = new CustomDialog.Builder(
							a2Fragment.getActivity());
					String scorestr = "";
					scorestr += "\n\r";
					scorestr += "您本次完成题目 " + a2Fragment.total_timus + " 题\n\r";
					scorestr += "您本次作对题目 " + a2Fragment.right_timus + " 题\n\r";
					scorestr += "您本次得分为： " + score_int + " 分\n\r";
					builderlocaltest.setTitle("本次得分！")
							.setMessage(scorestr)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									})
							.setNegativeButton("关闭",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});

					a2Fragment.customDialog = builderlocaltest.create();
					a2Fragment.customDialog.show();
					break;
				}
				// Runs after every case, including for codes that match no case.
				super.handleMessage(msg);
			}
		}
	}
}
