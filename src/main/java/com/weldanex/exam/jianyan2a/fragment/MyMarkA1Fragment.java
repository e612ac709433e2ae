/*
 * Shows the user's marked A1 questions as a paged list, lets them answer, and scores and saves
 * their choices. onCreateView wires the views and calls lazyload, which runs initListView once.
 * initListView loads the total count and the first page on a worker thread and posts the result to
 * the static MyHandler, which attaches the adapter on the UI thread and restores the saved scroll
 * position. The footer's load-more text fetches further pages the same way. Submitting grades the
 * answered items, shows a summary, saves the records on a worker thread, and finally shows a score
 * dialog from the handler.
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
import com.weldanex.exam.jianyan2a.adapter.MyMarkA1ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA1Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A1ListViewItem;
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

public class MyMarkA1Fragment extends BaseLazyFragment {
    private HisSharedPre hisSharedPre;
    /**
     * First visible row index read by readHis; the handler passes it to setSelection after the
     * adapter is attached.
     */
    private static int HIS;
    /**
     * Shared by every instance and replaced on each lazyload; worker threads send their results
     * through it.
     */
    private static MyHandler handler;
    private static final String[] nums_arr = {"100", "1000", "10000"};
    private Spinner spinner;// 下拉框
    private ArrayAdapter<String> spinneradapter;//数据适配器

    private boolean isPrepared;
    /**
     * Keys in the form "questionId:choice", for example "12:2". They are added only after a submit
     * is confirmed and cleared whenever the list is rebuilt.
     */
    private final HashSet<String> submitted = new HashSet<String>();// 已提交的 题号:答案
    private List<LocalTag> dataList = null;
    private ListView listview1;
    private MyMarkA1ListViewAdapter adapter = null;
    private View view_load = null;//加载
    private LinearLayout loadingProgressbar = null;//加载中
    private TextView textview_loadmore = null;//加载更多
    private TextView textview_loaddown = null;//加载完成
    private WaitDialog waitDialog = null;
    /**
     * Count of tagged A1 rows in the database, filled by the first load. Pages are compared
     * against it to decide whether loading is finished.
     */
    private int total_size = 0;
    /**
     * Message codes for MyHandler. Worker threads send these codes, and the handler switches on
     * them to update the footer and list.
     */
    public static final int WHAT_LOADING = 290;//正在加载
    public static final int WHAT_LOAD_OK = 291;//加载中
    public static final int WHAT_LOAD_DOWN = 292;//加载完成
    public static final int WHAT_GET_OK = 293;//获得数据
    public static final int WHAT_LOAD_FIRST_DOWN = 294;//第一页数据全部数据获得
    public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK = 295;//插入答题数据

    /**
     * Results of the last submit. They are set on the UI thread before the save thread starts and
     * read by the handler once the save finishes.
     */
    private int right_timus = 0;
    private int total_timus = 0;

    private final TimuA1Db timuA1Db = new TimuA1Db();

    private LinearLayout line_up_down;
    private ImageView image_btn_top;//最顶层按钮
    private ImageView image_btn_down;//最底层按钮
    private Button btn_next;//下一页
    private Button btn_pre;//前一页
    private Button btn_go;//定位到指定页
    private Button btn_submit;//提交答案
    private CustomDialog customDialog;
    private EditText text_position;
    public static MyMarkA1Fragment aFragment;
    /**
     * Cleared by a long press to hide the up/down bar for one scroll callback. onScroll sets it
     * back to true every time it runs.
     */
    private Boolean line_up_down_can_show = true;
    private final LocalTagDb localTagDb = new LocalTagDb();
    private final TixingDb tixingDb = new TixingDb();
    /**
     * Question-type id for "A1", resolved in onCreateView. It stays -1 until then, so loads must
     * not start earlier.
     */
    private int A1_ID = -1;

    /**
     * Loads the stored first-visible index under the A1 history key. onScroll keeps writing to the
     * same key, so reopening the screen returns to the last row shown.
     */
    private void readHis(){
        hisSharedPre = new HisSharedPre(getActivity());
        HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.HisMyMarkA1, AppConfig.HisMyMarkA1);
    }

    /**
     * Lazily creates one instance, keeps it in the static aFragment and returns that same object
     * on every later call.
     */
    public static MyMarkA1Fragment getInstance() {
        if (aFragment == null) {
            aFragment = new MyMarkA1Fragment();
        }
        return aFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type id must be resolved before lazyload, because initListView and the page queries
        // filter by it.
        A1_ID = tixingDb.getTixingId(getActivity(),"A1");
        isPrepared = true;
        View view = inflater.inflate(R.layout.fragment_mymark_a1, null);
        readHis();
        listview1 = (ListView) view.findViewById(R.id.listview1);
        line_up_down = (LinearLayout) view.findViewById(R.id.line_up_down);
        // lazyload runs here, after listview1 and line_up_down are found, because initListView and
        // its long-press listener use both. The views found below are only used later inside
        // listeners.
        lazyload();
        image_btn_top = (ImageView) view.findViewById(R.id.image_btn_top);
        image_btn_down = (ImageView) view.findViewById(R.id.image_btn_down);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The box shows the 1-based number of the first visible row. Selecting that
                    // number as a 0-based index moves one row down: if the box reads 5, index 4 is
                    // on top and row index 5 is selected.
                    int position = Integer.parseInt(text_position.getText().toString().trim());
                    listview1.setSelection(position);
                } catch (NumberFormatException e) {
                    // 输入不是数字时忽略
                }
            }
        });
        btn_pre = (Button) view.findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int position = Integer.parseInt(text_position.getText().toString().trim());
                    // Subtracting 2 moves one row up: if the box reads 5, index 3 is selected. A
                    // non-numeric entry is ignored.
                    position -= 2;
                    listview1.setSelection(position);
                } catch (NumberFormatException e) {
                    // 输入不是数字时忽略
                }
            }
        });
        /**
         * 定位
         */
        btn_go = (Button) view.findViewById(R.id.btn_go);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        text_position = (EditText) view.findViewById(R.id.text_position);
        image_btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // total_size counts only database rows, so this selects the last data row or the
                // footer once all pages are loaded.
                listview1.setSelection(total_size);
            }
        });
        image_btn_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listview1.setSelection(0);
            }
        });
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int position = Integer.parseInt(text_position.getText().toString());
                    // The typed number is 1-based, so 1 is subtracted. The scroll listener is
                    // bound again afterwards because tapping the box removed it.
                    listview1.setSelection(position - 1);
                } catch (Exception e) {
                }
                bind_listview1_setOnScrollListener();
            }
        });
        text_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the scroll listener while the user types, so onScroll does not overwrite
                // the box with the current row number.
                listview1.setOnScrollListener(null);
            }
        });
        //提交答案
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grades every item in the shared answer list that the adapter fills. Unanswered
                // items (choice -1) and answers already submitted unchanged are skipped.
                ArrayList<A1ListViewItem> a1ListViewItems = AppApplication.MyMark_A1_listview_items;
                String scoreStr = "\n\r";
                ArrayList<LocalUserTest> localUserTests = new ArrayList<>();
                final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
                int right_timus = 0;
                for (A1ListViewItem a1ListViewItem : a1ListViewItems) {
                    if (a1ListViewItem.getXuanxiang() == -1) {
                        continue;
                    }
                    int timu_id = a1ListViewItem.getT_id();
                    // 已按同一答案提交过的题不再计数
                    if (submitted.contains(timu_id + ":" + a1ListViewItem.getXuanxiang())) continue;
                    int tixing_id = new TixingDb().getTixingId(getActivity(),"A1");
                    // The correct option is read from the question table and compared with the
                    // chosen option index. Common.getABCDE later turns both into letters for the
                    // summary.
                    int biaozhunxuanxiang = new TimuA1Db().getTimuA1(getActivity(), timu_id).getBiaozhunxuanxiang();
                    Boolean result = false;
                    if (biaozhunxuanxiang == a1ListViewItem.getXuanxiang()) {
                        right_timus++;
                        result = true;
                    }
                    // If -1 comes back, no record exists and a new one starts at 1/0 or 0/1.
                    // Otherwise the stored right/error counts are read and one of them is
                    // increased, keeping the existing id so saveOrUpdateAll updates that row.
                    int id = localUserTestDb.getLocalUserTestId(getActivity(), tixing_id, timu_id);
                    if (id == -1) {
                        LocalUserTest localUserTest = new LocalUserTest();
                        localUserTest.setT_id(timu_id);
                        localUserTest.setTixing_id(tixing_id);
                        localUserTest.setXuanxiang(String.valueOf(a1ListViewItem.getXuanxiang()));
                        if (result) {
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
                        localUserTest.setT_id(timu_id);
                        localUserTest.setTixing_id(tixing_id);
                        localUserTest.setXuanxiang(String.valueOf(a1ListViewItem.getXuanxiang()));
                        int right_count = localUserTestDb.getLocalUserTest(getActivity(), id).getRight_count();
                        int error_count = localUserTestDb.getLocalUserTest(getActivity(), id).getError_count();
                        if (result) {
                            right_count += 1;
                            localUserTest.setRight_count(right_count);
                            localUserTest.setError_count(error_count);
                        } else {
                            error_count += 1;
                            localUserTest.setError_count(error_count);
                            localUserTest.setRight_count(right_count);
                        }
                        localUserTests.add(localUserTest);
                    }
                    // Each graded item adds one line showing its 1-based row number, the chosen
                    // letter, the correct letter and a right or wrong mark.
                    scoreStr += "题号：" + (a1ListViewItem.getPosition() + 1);
                    scoreStr += " 您选择的答案：" + Common.getABCDE(a1ListViewItem.getXuanxiang()) + " ";
                    scoreStr += " 标准答案:"+Common.getABCDE(biaozhunxuanxiang);
                    if (result) {
                        scoreStr += "=>对√\n\r";
                    } else {
                        scoreStr += "=>错×\n\r";
                    }
                }
                // Both totals are copied to the fields after the loop (0 and 0 when nothing was
                // answered). The handler reads them after saving to build the score dialog.
                total_timus = localUserTests.size();
                MyMarkA1Fragment.this.right_timus = right_timus;
                CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(getActivity());
                // Nothing is stored unless "提交" is pressed. "继续做题" only closes the dialog, so the
                // same items are graded again on the next submit.
                builder.setMessage(scoreStr).setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Keys are recorded before saving. The choice is stored as a String, so
                        // the key matches the one built from the int in the loop, for example
                        // "12:2".
                        for (LocalUserTest t : localUserTests) submitted.add(t.getT_id() + ":" + t.getXuanxiang());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The database write runs off the UI thread. The score dialog is
                                // shown from the handler only after the save returns.
                                localUserTestDb.saveOrUpdateAll(getActivity(), localUserTests);
                                handler.sendEmptyMessage(WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
                            }
                        }).start();
                    }
                });
                builder.setNegativeButton("继续做题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        //滚动条和上下键显示和隐藏
        bind_listview1_setOnScrollListener();
        return view;
    }

    private void bind_listview1_setOnScrollListener() {
        // Replaces any earlier listener. The listener is removed when the position box is tapped
        // and set again by btn_go.
        listview1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible index is saved on every scroll callback. readHis and the
                // handler use it to restore the position.
                hisSharedPre.Write(AppApplication.Pre + AppConfig.HisMyMarkA1, AppConfig.HisMyMarkA1, firstVisibleItem);
                text_position.setText(String.valueOf(firstVisibleItem + 1));
                // The up/down bar appears only when the list has more rows than fit on screen and
                // no long press has just hidden it. For example, 30 items with 8 visible shows the
                // bar; 5 items with 8 visible hides it.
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

    /**
     * Rebuilds list state: the list is empty, the shared answer list is fresh and the submitted
     * keys are cleared. It then builds the footer and starts the first-page load.
     */
    private void initListView(final MyMarkA1Fragment fragment) {
        dataList = new ArrayList<LocalTag>();
        // The adapter fills this shared list, and submit reads it. Resetting it here keeps answers
        // from an earlier list out of grading.
        AppApplication.MyMark_A1_listview_items = new ArrayList<A1ListViewItem>();// 绑定前提交为空，而非上次的列表
        submitted.clear();
        view_load = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_mymark_a1_listview_loadmore, null);
        textview_loadmore = (TextView) view_load
                .findViewById(R.id.textview_loadmore);
        textview_loadmore.setVisibility(View.VISIBLE);
        loadingProgressbar = (LinearLayout) view_load
                .findViewById(R.id.layout_loading);
        textview_loaddown = (TextView) view_load
                .findViewById(R.id.textview_loaddown);
        waitDialog = Common.getWaitCustomDialog(getActivity());
        // The worker sleeps 1.5 s, then reads the total and the first page. handler is assigned by
        // lazyload right after this method returns, and the worker only uses it after the sleep.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                total_size = localTagDb.getSize(fragment.getActivity(),A1_ID);
                dataList = localTagDb.getPageLocalTagList(fragment.getActivity(),A1_ID, AppApplication.PAGESIZE, 0);
                // A null page is treated as empty, so the adapter and the size check always get a
                // list.
                if (dataList == null) dataList = new ArrayList<LocalTag>();
                adapter = new MyMarkA1ListViewAdapter(fragment.getActivity(), dataList, total_size);
                // When the first page already holds every row, the "all loaded" footer is shown
                // instead of load more. With zero rows, 0 == 0 takes the same branch.
                if (dataList.size() == total_size) {
                    handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
                } else {
                    handler.sendEmptyMessage(WHAT_GET_OK);
                }
            }
        }).start();

        addLoadItem(fragment);
        listview1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A long press shows that row's button strip and hides the up/down bar.
                // line_up_down_can_show stays false until the next onScroll call resets it.
                // Returning false lets the list handle the event as well.
                LinearLayout line_btns = (LinearLayout) view.findViewById(R.id.line_btns);

                line_btns.setVisibility(View.VISIBLE);
                line_up_down.setVisibility(View.INVISIBLE);
                line_up_down_can_show = false;
                return false;
            }
        });
    }

    private void addLoadItem(final MyMarkA1Fragment fragment) {
        // The footer is added before the adapter is set by the handler, so it sits below the rows.
        listview1.addFooterView(view_load);
        textview_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is hidden at once so it cannot be tapped twice. The handler then shows
                // the progress row and, when done, whichever footer fits.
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
                        // 得到集合当前的数量
                        int count = dataList.size();
                        List<LocalTag> dataList2 = localTagDb.getPageLocalTagList(fragment.getActivity(),A1_ID, AppApplication.PAGESIZE, count);

                        if (dataList2 != null) {
                            // The total is compared against loaded plus fetched rows. If 40 of 45
                            // rows are loaded and 5 more come back, 45 == 45 sends LOAD_DOWN;
                            // otherwise LOAD_OK restores the load-more text.
                            count += dataList2.size();
                        }
                        if (count == total_size) {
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
        // Loading runs only when the view is built and the fragment is visible. isPrepared is then
        // set to false, so later calls do nothing until onCreateView runs again.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            initListView(this);
        }
        // A new handler replaces the static one, tied to this instance through a weak reference.
        handler = new MyHandler(this);
        isPrepared = false;
    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference is held so the handler does not keep the fragment alive. Messages that
         * arrive after the fragment is gone are dropped by the null check.
         */
        private final WeakReference<MyMarkA1Fragment> mOuter;

        public MyHandler(MyMarkA1Fragment fragment) {
            mOuter = new WeakReference<MyMarkA1Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final MyMarkA1Fragment outer = mOuter.get();
            if (outer != null) {
                // All three footer states are hidden first, then each case shows exactly the one
                // it needs.
                outer.loadingProgressbar.setVisibility(View.GONE);
                outer.textview_loadmore.setVisibility(View.GONE);
                outer.textview_loaddown.setVisibility(View.GONE);
                switch (msg.what) {
                    case WHAT_LOAD_OK:
                        // The page is added to the same list the adapter holds, so
                        // notifyDataSetChanged shows the new rows.
                        if (msg.obj != null) outer.dataList.addAll((List<LocalTag>) msg.obj);
                        outer.adapter.notifyDataSetChanged();
                        outer.textview_loadmore.setVisibility(View.VISIBLE);
                        break;

                    case WHAT_LOADING:
                        outer.loadingProgressbar.setVisibility(View.VISIBLE);
                        break;

                    case WHAT_LOAD_DOWN:
                        if (msg.obj != null) outer.dataList.addAll((List<LocalTag>) msg.obj);
                        outer.adapter.notifyDataSetChanged();
                        outer.textview_loaddown.setVisibility(View.VISIBLE);
                        break;

                    case WHAT_GET_OK:
                        outer.listview1.setAdapter(outer.adapter);
                        // The saved row is selected once the first page is attached. If it lies
                        // beyond that page, setSelection can only reach rows already loaded.
                        outer.listview1.setSelection(HIS);
                        outer.textview_loadmore.setVisibility(View.VISIBLE);
                        outer.waitDialog.dismiss();
                        break;

                    case WHAT_LOAD_FIRST_DOWN:
                        outer.listview1.setAdapter(outer.adapter);
                        outer.listview1.setSelection(HIS);
                        outer.textview_loaddown.setVisibility(View.VISIBLE);
                        outer.waitDialog.dismiss();
                        break;

                    case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:
                        CustomDialog.Builder customBuilder = new CustomDialog.Builder(outer.getActivity());
                        (outer.dataList.size() < outer.total_size ? outer.textview_loadmore : outer.textview_loaddown).setVisibility(View.VISIBLE);
                        int score = 0;
                        if (outer.total_timus != 0) {
                            // Integer percentage, rounded down. For example, 2 right of 3 gives
                            // 200/3 = 66. With 0 graded items the score stays 0 and no division
                            // happens.
                            score = outer.right_timus * 100 / outer.total_timus;
                        }
                        String messageStr = "\n\r您本次完成题目 " + outer.total_timus + " 题\n\r";
                        messageStr += "您本次作对题目 " + outer.right_timus + " 题\n\r";
                        messageStr += "您本次得分为： " + score + " 分\n\r";
                        customBuilder.setTitle("本次得分！").setMessage(messageStr).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Both buttons only close the dialog. The dialog is kept in customDialog.
                        outer.customDialog = customBuilder.create();
                        outer.customDialog.show();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }
}
