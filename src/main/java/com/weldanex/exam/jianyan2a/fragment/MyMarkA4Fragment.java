/*
 * Shows the user's marked A4 questions as a paged ListView, records the answers chosen in its
 * rows, scores them and saves the results. Pages of LocalTag rows are read from LocalTagDb on
 * worker threads, which post WHAT_ codes to the static MyHandler. The handler appends pages, binds
 * the adapter, restores the saved scroll position and switches the footer between loading,
 * load-more and end-of-list. The submit button compares each answered item in
 * AppApplication.MyMark_A4_listview_items with the standard answer from TimuA4Db and shows a
 * summary; on confirmation it saves LocalUserTest records in the background, then the handler
 * shows the score. The scroll listener stores the first visible row in HisSharedPre, and readHis
 * runs before loading so HIS holds that row when the adapter is bound.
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
import com.weldanex.exam.jianyan2a.adapter.MyMarkA4ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalTagDb;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A4ListViewItem;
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

public class MyMarkA4Fragment extends BaseLazyFragment {
    /**
     * Message codes for MyHandler. GET_OK and LOAD_FIRST_DOWN bind the adapter after the first
     * page, with more pages left or none, and SAVEORUPDATE_LOCALUSERTEST_OK shows the score
     * dialog.
     */
    public static final int WHAT_LOADING = 290;//当前正在加载中
    public static final int WHAT_LOAD_OK = 291;//可以加载更多
    public static final int WHAT_LOAD_DOWN = 292;//加载不了啦... 底部
    public static final int WHAT_GET_OK = 293;
    public static final int WHAT_LOAD_FIRST_DOWN = 294;
    public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK = 295;
    /**
     * Rows loaded so far. Its size is the offset for the next page and is compared with total_size
     * to decide whether the list is complete.
     */
    private List<LocalTag> dataList = null;
    private MyMarkA4ListViewAdapter adapter = null;
    private View view_load = null;
    private LinearLayout line_up_down;
    private ListView listview4;
    private LinearLayout loadingProgressbar = null;
    private TextView textview_loadmore = null;
    private TextView textview_loaddown = null;
    private ImageView image_btn_top;
    private ImageView image_btn_down;
    private Button btn_next;
    private Button btn_pre;
    private Button btn_go;
    private Button btn_submit;
    private EditText text_position;
    private static MyHandler handler;
    private WaitDialog waitDialog = null;
    /**
     * Number of marked A4 rows reported by LocalTagDb, read by the first load thread.
     */
    private int total_size = 0;
    /**
     * Set by the submit button and read by MyHandler to build the score dialog.
     */
    private int right_timus = 0;
    private int total_timus = 0;
    private final TimuA4Db timuA4Db = new TimuA4Db();
    /**
     * Cleared by a long press so the next onScroll call keeps the jump bar hidden; onScroll sets
     * it back to true.
     */
    private Boolean line_up_down_can_show = true;
    private Spinner spinner;
    private ArrayAdapter<String> spinneradapter;
    private final LocalTagDb localTagDb = new LocalTagDb();
    private final TixingDb tixingDb = new TixingDb();
    private int A4_ID = -1;
    private CustomDialog customDialog;
    private HisSharedPre hisSharedPre;
    /**
     * Saved first visible row, selected when the adapter is first bound.
     */
    private static int HIS;
    private static final String[] nums_arr = {"100", "1000", "10000"};

    /**
     * Reads the stored position into the static HIS under the key built from AppApplication.Pre
     * and AppConfig.HisMyMarkA4, the same key onScroll writes.
     */
    private void readHis() {
        hisSharedPre = new HisSharedPre(this.getActivity());
        HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.HisMyMarkA4, AppConfig.HisMyMarkA4);
    }

    public static MyMarkA4Fragment aFragment = null;//单例对象

    /**
     * Returns the shared instance held in aFragment, creating it on the first call.
     */
    public static MyMarkA4Fragment getInstance() {
        if (aFragment == null) {
            aFragment = new MyMarkA4Fragment();
        }
        return aFragment;
    }

    private boolean isPrepared;
    /**
     * Keys have the form t_id + ":" + answer string. They are added only when a submission is
     * confirmed and are cleared by initListView.
     */
    private final HashSet<String> submitted = new HashSet<String>();// 已提交的 题号:答案

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looked up before lazyload, because the load threads query LocalTagDb by A4_ID.
        A4_ID = tixingDb.getTixingId(this.getActivity(), "A4");
        this.isPrepared = true;
        View view = inflater.inflate(R.layout.fragment_tikudisplay_a4, null);
        //读取历史位置
        readHis();
        // listview4 and line_up_down must be found before lazyload. initListView adds the footer
        // and the long-click listener to listview4, and that listener hides line_up_down.
        listview4 = (ListView) view.findViewById(R.id.listview4);
        line_up_down = (LinearLayout) view.findViewById(R.id.line_up_down);
        //开始初始化页面
        lazyload();
        image_btn_top = ((ImageView) view.findViewById(R.id.image_btn_top));
        image_btn_down = ((ImageView) view.findViewById(R.id.image_btn_down));
        //下一题快速跳转
        btn_next = ((Button) view.findViewById(R.id.btn_next));
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // text_position shows firstVisibleItem + 1, so the shown number is already the
                // 0-based index of the next row. If it shows 5 (index 4), this selects index 5,
                // question 6. A non-numeric entry is ignored.
                try {
                int i = Integer.parseInt(text_position.getText().toString().trim());
                listview4.setSelection(i);
                } catch (NumberFormatException e) {}
            }
        });
        //上一题快速跳转
        btn_pre = ((Button) view.findViewById(R.id.btn_pre));
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown number n is row index n - 1, so n - 2 selects the previous row. If it
                // shows 5 (index 4), this selects index 3, question 4.
                try {
                int i = Integer.parseInt(text_position.getText().toString().trim());
                listview4.setSelection(i - 2);
                } catch (NumberFormatException e) {}
            }
        });
        btn_go = ((Button) view.findViewById(R.id.btn_go));
        btn_submit = ((Button) view.findViewById(R.id.btn_submit));
        text_position = (EditText) view.findViewById(R.id.text_position);
        image_btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview4.setSelection(total_size);
            }
        });
        image_btn_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview4.setSelection(0);
            }
        });
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the next and previous buttons, the text is not trimmed, so surrounding
                // spaces make the parse fail and the jump is skipped. A shown n selects index n -
                // 1, question n.
                try {
                    int i = Integer.parseInt(text_position.getText().toString());
                    listview4.setSelection(i - 1);
                } catch (Exception ignored) {

                }
                // Restores the scroll listener that tapping text_position removed, so the position
                // box and the saved history update again.
                bind_listview4_setOnScrollListener();
            }
        });
        text_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaches the scroll listener while the user edits the box, so onScroll does not
                // overwrite the typed number.
                listview4.setOnScrollListener(null);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the items shared through AppApplication, which initListView resets to an
                // empty list on each load.
                ArrayList<A4ListViewItem> list = AppApplication.MyMark_A4_listview_items;
                //将用户做的题保存到数据库，说明用户在做题
                String msg = "\n\r";
                int right_count = 0;
                ArrayList<LocalUserTest> localUserTests = new ArrayList<>();
                LocalUserTestDb localUserTestDb = new LocalUserTestDb();
                for (A4ListViewItem a4ListViewItem : list) {
                    // Items with no chosen option are skipped and count toward neither the
                    // answered nor the right total.
                    if (a4ListViewItem.getXuanxiang_Arr().size() == 0) {
                        continue;
                    }
                    int t_id = a4ListViewItem.getT_id();
                    // 已按同一答案提交过的题不再计数
                    if (submitted.contains(t_id + ":" + Common.toString(a4ListViewItem.getXuanxiang_Arr()))) continue;
                    int tixing_id = new TixingDb().getTixingId(MyMarkA4Fragment.this.getActivity(), "A4");
                    // The standard answer is read per item from TimuA4Db by t_id.
                    String biaozhunxuanxiang = MyMarkA4Fragment.this.timuA4Db.getTimuA4(MyMarkA4Fragment.this.getActivity(), t_id).getBiaozhunxuanxiang();
                    String xuanxiang = Common.toString(a4ListViewItem.getXuanxiang_Arr());
                    // Judged by Common.isRight, the same rule as the row check.
                    Boolean istrue = Common.isRight(biaozhunxuanxiang, xuanxiang);
                    if (istrue) {
                        right_count++;
                    }
                    //保存到数据库
                    int localUserTestId = localUserTestDb.getLocalUserTestId(MyMarkA4Fragment.this.getActivity(), tixing_id, t_id);
                    if (localUserTestId == -1) {
                        LocalUserTest localUserTest = new LocalUserTest();
                        localUserTest.setT_id(t_id);
                        localUserTest.setTixing_id(tixing_id);
                        localUserTest.setXuanxiang(xuanxiang);
                        if (istrue) {
                            localUserTest.setRight_count(1);
                            localUserTest.setError_count(0);
                        } else {
                            localUserTest.setRight_count(0);
                            localUserTest.setError_count(1);
                        }
                        localUserTests.add(localUserTest);
                    } else {
                        LocalUserTest localUserTest = new LocalUserTest();
                        localUserTest.setId(localUserTestId);
                        localUserTest.setT_id(t_id);
                        localUserTest.setTixing_id(tixing_id);
                        localUserTest.setXuanxiang(xuanxiang);
                        int testRightCount = localUserTestDb.getLocalUserTest(MyMarkA4Fragment.this.getActivity(), localUserTestId).getRight_count();
                        int testErrorCount = localUserTestDb.getLocalUserTest(MyMarkA4Fragment.this.getActivity(), localUserTestId).getError_count();
                        if (istrue) {
                            testRightCount++;
                            localUserTest.setRight_count(testRightCount);
                            localUserTest.setError_count(testErrorCount);
                        } else {
                            testErrorCount++;
                            localUserTest.setError_count(testErrorCount);
                            localUserTest.setRight_count(testRightCount);
                        }
                        localUserTests.add(localUserTest);
                    }
                    // Positions are 0-based, so the summary numbers the questions from 1.
                    msg += "题号：" + (a4ListViewItem.getPosition() + 1);
                    msg += " 您选择的答案：" + Common.getABCDE(a4ListViewItem.getXuanxiang_Arr()) + " ";
                    msg += " 标准答案:" + Common.getABCDE(Common.toArrayList(biaozhunxuanxiang));
                    if (istrue) {
                        msg += "=>对√\n\r";
                    } else {
                        msg += "=>错×\n\r";
                    }
                }
                // total_timus counts only answered items, matching right_count (0 and 0 when nothing
                // was answered). Both feed the score dialog.
                MyMarkA4Fragment.this.total_timus = localUserTests.size();
                MyMarkA4Fragment.this.right_timus = right_count;
                CustomScrollDialog.Builder scrollDialog = new CustomScrollDialog.Builder(MyMarkA4Fragment.this.getActivity());
                // The records are only collected above; nothing is written until the user presses
                // the positive button.
                scrollDialog.setMessage(msg).setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Keys are recorded before the save thread starts, so pressing submit
                        // again with unchanged answers skips these items even while the save is
                        // still running.
                        for (LocalUserTest t : localUserTests) submitted.add(t.getT_id() + ":" + t.getXuanxiang());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread; the handler message brings the score
                                // dialog back onto the handler's thread.
                                localUserTestDb.saveOrUpdateAll(MyMarkA4Fragment.this.getActivity(), localUserTests);
                                handler.sendEmptyMessage(MyMarkA4Fragment.WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
                            }
                        }).start();
                    }
                });
                scrollDialog.setNegativeButton("继续做题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                scrollDialog.create().show();
            }
        });
        bind_listview4_setOnScrollListener();
        return view;
    }

    /**
     * Saves the history and updates the position box on every scroll callback. It is bound once
     * from onCreateView and bound again by btn_go after tapping the box has removed it.
     */
    private void bind_listview4_setOnScrollListener() {
        listview4.setOnScrollListener(new AbsListView.OnScrollListener() {
            //滑动状态改变触发
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            //滑动过程触发
            //firstVisibleItem 第一个可见元素
            //visibleItemCount 可见元素总数
            //totalItemCount 列表元素总数
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Written on each onScroll call, so the last first visible row is what readHis
                // restores next time.
                hisSharedPre.Write(AppApplication.Pre + AppConfig.HisMyMarkA4, AppConfig.HisMyMarkA4, firstVisibleItem);
                // Shows 1-based question numbers, which the jump buttons turn back into indexes.
                text_position.setText(String.valueOf(firstVisibleItem + 1));
                // The jump bar appears only when the list is longer than the visible area, and not
                // on the first callback after a long press.
                if (totalItemCount > visibleItemCount) {
                    if (line_up_down_can_show) {
                        line_up_down.setVisibility(View.VISIBLE);
                    } else {
                        line_up_down.setVisibility(View.INVISIBLE);
                    }
                } else {
                    line_up_down.setVisibility(View.INVISIBLE);
                }
                // Resetting here means a long press hides the bar for one scroll callback only.
                line_up_down_can_show = true;
            }
        });
    }


    /**
     * Holds the fragment through a WeakReference and ignores messages once it has been collected.
     * Each lazyload replaces the static handler with one bound to the current fragment.
     */
    private static class MyHandler extends  Handler{
        private final WeakReference<MyMarkA4Fragment> mOuter;

        public MyHandler(MyMarkA4Fragment fragment){
            mOuter = new WeakReference<MyMarkA4Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyMarkA4Fragment fragment = mOuter.get();
            if(fragment != null){
                //切换按钮显示
                fragment.loadingProgressbar.setVisibility(View.GONE);
                fragment.textview_loadmore.setVisibility(View.GONE);
                fragment.textview_loaddown.setVisibility(View.GONE);
                switch(msg.what){
                    case WHAT_LOADING://正在加载
                        fragment.loadingProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case WHAT_LOAD_OK://可以加载
                        // Pages are appended on the handler's thread. A null page adds nothing but
                        // still refreshes the adapter.
                        if (msg.obj != null) fragment.dataList.addAll((List<LocalTag>) msg.obj);
                        fragment.adapter.notifyDataSetChanged();
                        fragment.textview_loadmore.setVisibility(View.VISIBLE);
                        break;
                    case WHAT_GET_OK:
                        // The adapter is bound only after the first page is ready. The saved
                        // position HIS is then selected and the wait dialog closed.
                        fragment.listview4.setAdapter(fragment.adapter);
                        fragment.listview4.setSelection(HIS);
                        fragment.textview_loadmore.setVisibility(View.VISIBLE);
                        fragment.waitDialog.dismiss();
                        break;
                    case WHAT_LOAD_DOWN://到达底部了
                        if (msg.obj != null) fragment.dataList.addAll((List<LocalTag>) msg.obj);
                        fragment.adapter.notifyDataSetChanged();
                        fragment.textview_loaddown.setVisibility(View.VISIBLE);
                        break;
                    case WHAT_LOAD_FIRST_DOWN://初始数据不多就到底部了
                        fragment.listview4.setAdapter(fragment.adapter);
                        fragment.listview4.setSelection(HIS);
                        fragment.textview_loaddown.setVisibility(View.VISIBLE);
                        fragment.waitDialog.dismiss();
                        break;
                    case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK:
                        (fragment.dataList.size() < fragment.total_size ? fragment.textview_loadmore : fragment.textview_loaddown).setVisibility(View.VISIBLE);
                        CustomDialog.Builder builder = new CustomDialog.Builder(fragment.getActivity());
                        int defen =0;
                        if(fragment.total_timus!=0){
                            // Integer percentage rounded down: 7 right of 9 gives 700 / 9 = 77.
                            // With nothing answered the division is skipped and the score stays 0.
                            defen = fragment.right_timus * 100 / fragment.total_timus;
                        }
                        String msg_defen = "\n\r";
                        msg_defen += "您本次完成题目 " + fragment.total_timus + " 题\n\r";
                        msg_defen += "您本次作对题目 " + fragment.right_timus + " 题\n\r";
                        msg_defen += "您本次得分为： " + defen + " 分\n\r";
                        builder.setTitle("本次得分！").setMessage(msg_defen).setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
                        fragment.customDialog = builder.create();
                        fragment.customDialog.show();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Resets state for a fresh load: the rows, the shared answer list and the submitted keys. A
     * submit before binding sees no items, and earlier confirmations no longer block resubmission.
     */
    private void initListView(final MyMarkA4Fragment fragment) {
        // 初始化Data
        dataList = new ArrayList<>();
        AppApplication.MyMark_A4_listview_items = new ArrayList<A4ListViewItem>();// 绑定前提交为空，而非上次的列表
        submitted.clear();
        // 初始化viewload
        view_load = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_tikudisplay_a4_listview_loadmore, null);
        textview_loadmore = (TextView) view_load.findViewById(R.id.textview_loadmore);
        textview_loadmore.setVisibility(View.VISIBLE);
        loadingProgressbar = (LinearLayout) view_load.findViewById(R.id.layout_loading);
        textview_loaddown = (TextView) view_load.findViewById(R.id.textview_loaddown);
        // 初始化Adapter
        waitDialog = Common.getWaitCustomDialog(this.getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This thread later posts to handler, which lazyload assigns just after
                    // initListView returns.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                total_size = localTagDb.getSize(fragment.getActivity(), A4_ID);
                dataList = localTagDb.getPageLocalTagList(fragment.getActivity(), A4_ID, AppApplication.PAGESIZE, 0);
                // A null page becomes an empty list, so the adapter and the size check below still
                // work.
                if (dataList == null) dataList = new ArrayList<>();
                adapter = new MyMarkA4ListViewAdapter(fragment.getActivity(), dataList, total_size);
                // If the first page already holds every row, for example 8 of 8, the footer shows
                // end-of-list. An empty table also ends here, since 0 equals 0.
                if (dataList.size() == total_size) {
                    handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
                } else {
                    handler.sendEmptyMessage(WHAT_GET_OK);
                }
            }
        }).start();
        // The footer is added here on the calling thread, before the handler binds the adapter.
        addLoadItem(fragment);
        listview4.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            //长按显示题目按钮并隐藏上下跳转栏，滚动后恢复
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the row's own button bar and hides the jump bar. Returning false reports
                // the long press as not consumed.
                LinearLayout line_btns = (LinearLayout) view.findViewById(R.id.line_btns);
                line_btns.setVisibility(View.VISIBLE);
                line_up_down.setVisibility(View.INVISIBLE);
                line_up_down_can_show = false;
                return false;
            }
        });

    }

    private void addLoadItem(final MyMarkA4Fragment fragment) {
        listview4.addFooterView(view_load);
        textview_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the text stops further clicks while this page loads.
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
                        int loaded_size = 0;
                        // The offset for the next page is the number of rows already held, so 20
                        // held gives offset 20.
                        loaded_size = dataList.size();
                        List<LocalTag> lstnew = localTagDb.getPageLocalTagList(fragment.getActivity(), A4_ID, AppApplication.PAGESIZE, loaded_size);
                        // A null page adds nothing and leaves loaded_size unchanged, so the footer
                        // stays on "load more".
                        if (lstnew != null) {
                            loaded_size = loaded_size + lstnew.size();
                        }
                        // With total 25 and 20 held, a page of 5 gives 25 and ends the list. With
                        // total 30, the same page gives 25 and keeps load-more.
                        if (loaded_size == total_size) {
                            handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN, lstnew));
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OK, lstnew));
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
        // Loads only when the view has been created and the inherited isVisible flag is set.
        // Clearing isPrepared afterwards stops later calls from reloading.
        if (!this.isPrepared || !this.isVisible) {
            return;
        }
        initListView(this);
        // Created after initListView has started its loader thread, which sleeps before posting to
        // handler.
        handler = new MyHandler(this);
        this.isPrepared = false;
    }

}
