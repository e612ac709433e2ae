/*
 * Lists the user's saved A4 question results, ordered by error count, in a paged ListView; the
 * user can jump around the list and grade the answers picked in it. onCreateView reads the saved
 * scroll position, wires the buttons and calls lazyload. lazyload runs initListView, whose
 * background thread counts the rows and loads the first page, then posts to the static MyHandler,
 * which attaches the adapter and restores the position. The footer's load-more link fetches later
 * pages through the same handler. Submit grades the answered items in
 * AppApplication.MyError_A4_listview_items, builds new or updated LocalUserTest records, saves
 * them on a worker thread after confirmation and finally shows a score dialog.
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
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.adapter.MyErrorA4ListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.LocalUserTestDb;
import com.weldanex.exam.jianyan2a.db.TimuA4Db;
import com.weldanex.exam.jianyan2a.db.TixingDb;
import com.weldanex.exam.jianyan2a.entities.A4ListViewItem;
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

/**
 * Each UI step here runs on the main thread; DB reads and saves run on plain Threads and report
 * back only through the static handler's message codes.
 */
public class MyErrorA4Fragment extends BaseLazyFragment {
    /**
     * Single shared instance handed out by getInstance and created on first request.
     */
    public static MyErrorA4Fragment aFragment = null;
    private ArrayAdapter<String> spinneradapter;
    private final static String nums_arr[] = { "100", "1000", "10000" };

    private CustomDialog customDialog = null;
    private boolean isPrepared;//界面是否已经准备就绪了
    /**
     * Keys have the form "t_id:answer". A question is graded again only when its picked answer
     * differs from the last confirmed submission.
     */
    private final HashSet<String> submitted = new HashSet<String>();// 已提交的 题号:答案

    private Button btn_next, btn_pre, btn_go, btn_submit;
    private EditText text_position;
    private ImageView image_btn_top, image_btn_down;
    private LinearLayout line_up_down;
    private ListView listview4;

    private List<LocalUserTest> dataList = null;
    private MyErrorA4ListViewAdapter adapter = null;
    private View view_load = null;
    private LinearLayout loadingProgressbar = null;// 底部进度条加载中
    private TextView textview_loadmore = null;// 滚动到初底部时，显示的提示信息
    private TextView textview_loaddown = null; // 异步加载完后，显示的提示信息
    private WaitDialog waitDialog = null;
    /**
     * Row count from the DB for this question type. It decides when paging is complete and is the
     * target of the jump-to-end arrow.
     */
    private int total_size = 0;
    /**
     * right_timus and total_timus are set by the submit click and read by the handler after saving
     * to build the score message.
     */
    private int right_timus = 0;
    private int total_timus = 0;
    private final TimuA4Db timuA4Db = new TimuA4Db();
    private HisSharedPre hisSharedPre;
    /**
     * Cleared by a long-press so the next onScroll keeps the arrow bar hidden; onScroll sets it
     * back to true after every callback.
     */
    private Boolean line_up_down_can_show = true;
    private final TixingDb tixingDb = new TixingDb();
    private int A4_ID = -1;
    private final LocalUserTestDb localUserTestDb = new LocalUserTestDb();

    /**
     * Saved first-visible index, applied when the adapter is first attached. It is static so the
     * static handler can read it.
     */
    private static int HIS;
    private static MyHandler handler;
    public static final int WHAT_LOADING = 290;//上拉加载
    public static final int WHAT_LOAD_OK = 291;//上拉加载完毕

    public static final int WHAT_LOAD_DOWN = 292;//异步加载完毕
    public static final int WHAT_GET_OK = 293;//数据获取完毕，第一次
    public static final int WHAT_LOAD_FIRST_DOWN = 294;//异步加载完毕,首次全部加载完成
    public static final int WHAT_SAVEORUPDATE_LOCALUSERTEST_OK = 295;//保存或更新【做题结果】 完成

    /**
     * Must run before the adapter is attached, because the handler scrolls to HIS when the first
     * page arrives.
     */
    private void readHis() {
        hisSharedPre = new HisSharedPre(getActivity());
        HIS = hisSharedPre.ShowIndex(AppApplication.Pre + AppConfig.HisMyErrorA4, AppConfig.HisMyErrorA4);// 读取历史位置
    }

    public static MyErrorA4Fragment getInstance() {
        if (aFragment == null) {
            aFragment = new MyErrorA4Fragment();
        }
        return aFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Question-type id for "A4". Every page query filters on it, so it is read before lazyload
        // starts loading.
        A4_ID = tixingDb.getTixingId(getActivity(), "A4");
        // Lets lazyload run once for this view; lazyload clears the flag after loading starts.
        isPrepared = true;//准备就绪
        View root = inflater.inflate(R.layout.fragment_myerror_a4, null);
        readHis();//读取历史位置
        listview4 = (ListView) root.findViewById(R.id.listview4);
        line_up_down = (LinearLayout) root.findViewById(R.id.line_up_down);
        // Runs before the buttons below are looked up. The load path uses only listview4,
        // line_up_down and the footer views found so far.
        lazyload();//懒加载

        image_btn_top = (ImageView) root.findViewById(R.id.image_btn_top);
        image_btn_down = (ImageView) root.findViewById(R.id.image_btn_down);
        btn_next = (Button) root.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // text_position shows the 1-based number of the first visible row. Used as a
                    // 0-based index it points to the next row: "5" (index 4 on top) selects index
                    // 5.
                    int position = Integer.parseInt(text_position.getText().toString().trim());
                    listview4.setSelection(position);
                } catch (NumberFormatException e) {
                    //text_position空的时候
                }
            }
        });
        btn_pre = (Button) root.findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = Integer.parseInt(text_position.getText().toString().trim());
                    // Example: with "5" shown (index 4 on top), 5 - 2 = 3 selects the row just
                    // above.
                    position = position - 2;//①因TextView展示的是Item编号，从1开始；而listview item是从0开始，所以需要减上次；②上上个已经加载过了，直接SetSelection正好
                    listview4.setSelection(position);
                } catch (NumberFormatException e) {
                    //text_position空的时候
                }
            }
        });
        btn_go = (Button) root.findViewById(R.id.btn_go);
        btn_submit = (Button) root.findViewById(R.id.btn_submit);
        text_position = (EditText) root.findViewById(R.id.text_position);

        image_btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to index total_size, the DB count, which can lie past the rows loaded so
                // far.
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
                try{
                // Unlike the other buttons this does not trim, and it catches any Exception.
                int position = Integer.parseInt(text_position.getText().toString());
                listview4.setSelection(position - 1);//因为Item编号是从1开始的
                }catch(Exception e){
                    //text_position空的时候
                }
                // Rebinds the scroll listener removed when the edit box was tapped, so typing a
                // number is not overwritten by onScroll.
                bind_listview4_setOnScrollListener();
            }
        });
        text_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this, each scroll event would rewrite the text while the user types a
                // target number.
                listview4.setOnScrollListener(null);//解除ListView滚动监听
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows the adapter has filled with the user's picks. initListView replaces it with
                // an empty list for each load.
                final ArrayList<A4ListViewItem> list = AppApplication.MyError_A4_listview_items;
                String msg = "\n\r";
                final ArrayList<LocalUserTest> localUserTests = new ArrayList<>();
                final LocalUserTestDb localUserTestDb = new LocalUserTestDb();
                int right_count = 0;
                for (A4ListViewItem item : list) {
                    // Rows with no option picked are neither graded nor saved.
                    if (item.getXuanxiang_Arr().size() == 0) {
                        continue;
                    }
                    int t_id = item.getT_id();
                    // 已按同一答案提交过的题不再计数
                    if (submitted.contains(t_id + ":" + Common.toString(item.getXuanxiang_Arr()))) continue;
                    int Tixing_id = new TixingDb().getTixingId(getActivity(), "A4");
                    Boolean isright = false;
                    // The standard answer is read from the DB per question and compared as the
                    // string built by Common.toString.
                    String biaozhunxuanxiang = timuA4Db.getTimuA4(getActivity(), t_id).getBiaozhunxuanxiang();
                    String xuanxiang = Common.toString(item.getXuanxiang_Arr());
                    // Judged by Common.isRight, the same rule as the row check.
                    isright = Common.isRight(biaozhunxuanxiang, xuanxiang);
                    if (isright == true) {
                        right_count++;
                    }
                    //将 本次做题结果 加入待保存列表
                    int ID = localUserTestDb.getLocalUserTestId(getActivity(), Tixing_id, t_id);
                    if (ID == -1) {//这种题型，还没有保存过【做题结果】
                        LocalUserTest localUserTest = new LocalUserTest();
                        localUserTest.setT_id(t_id);
                        localUserTest.setTixing_id(Tixing_id);
                        localUserTest.setXuanxiang(xuanxiang);
                        //==统计对错的题目数==
                        if (isright) {
                            localUserTest.setRight_count(1);//答案正确次数
                            localUserTest.setError_count(0);//答案错误次数
                        } else {
                            localUserTest.setRight_count(0);//答案正确次数
                            localUserTest.setError_count(1);//答案错误次数
                        }
                        localUserTests.add(localUserTest);
                    } else {//这种题型，已经保存过【做题结果】，只更新【做题结果】
                        LocalUserTest localUserTest = new LocalUserTest();
                        localUserTest.setId(ID);
                        localUserTest.setT_id(t_id);
                        localUserTest.setTixing_id(Tixing_id);
                        localUserTest.setXuanxiang(xuanxiang);
                        int right_count_db = localUserTestDb.getLocalUserTest(getActivity(), ID).getRight_count();
                        int error_count_db = localUserTestDb.getLocalUserTest(getActivity(), ID).getError_count();
                        if (isright == true) {
                            right_count_db = right_count_db + 1;//答案正确总次数+1
                            localUserTest.setRight_count(right_count_db);//设置 最新的答案总次数
                            localUserTest.setError_count(error_count_db);//设置 答案总错误次数
                        } else {
                            error_count_db = error_count_db + 1;//答案错误总次数+1
                            localUserTest.setError_count(error_count_db);//答案错总次数
                            localUserTest.setRight_count(right_count_db);//答案正确总次数
                        }
                        localUserTests.add(localUserTest);
                    }
                    // getPosition is 0-based; the dialog shows it 1-based, so position 2 prints
                    // "题号：3".
                    msg = msg + "题号：" + (item.getPosition() + 1);
                    msg = msg + " 您选择的答案：" + Common.getABCDE(item.getXuanxiang_Arr()) + " ";
                    msg = msg + " 标准答案:" + Common.getABCDE(Common.toArrayList(biaozhunxuanxiang));
                    if (isright == true) {
                        msg = msg + "=>对√\n\r";
                    } else {
                        msg = msg + "=>错×\n\r";
                    }
                }
                // The handler reads these two fields to build the score once saving finishes (0 of
                // 0 when nothing was answered).
                total_timus = localUserTests.size();
                right_timus = right_count;
                CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(getActivity());
                // The records are saved only if the user confirms. "继续做题" discards them, and the
                // questions stay eligible for the next submit.
                builder.setMessage(msg)
                        .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Marks each confirmed answer so an unchanged pick is skipped on
                                // later submits.
                                for (LocalUserTest t : localUserTests) submitted.add(t.getT_id() + ":" + t.getXuanxiang());
                                //处理 做题结果
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs off the main thread; the handler shows the score
                                        // once the save returns.
                                        localUserTestDb.saveOrUpdateAll(getActivity(), localUserTests);
                                        handler.sendEmptyMessage(WHAT_SAVEORUPDATE_LOCALUSERTEST_OK);
                                    }
                                }).start();
                            }
                        });
                builder.setNegativeButton("继续做题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });

        // Binds the position-tracking listener for the initial view.
        bind_listview4_setOnScrollListener();

        return root;
    }

    /**
     * Also used by the go button to restore tracking after the edit box removed it.
     */
    private void bind_listview4_setOnScrollListener() {
        //绑定列表滚动监听：记录位置并控制上下箭头栏的显示
        listview4.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int cur_pos = firstVisibleItem;
                // Writes the first visible index on every scroll callback, so a reopened view
                // resumes there through readHis.
                hisSharedPre.Write(AppApplication.Pre + AppConfig.HisMyErrorA4, AppConfig.HisMyErrorA4, cur_pos);//记录历史位置
                text_position.setText(String.valueOf(cur_pos + 1));//设置当前item编号编辑框

                // The arrow bar is shown only when the rows do not all fit on screen and no
                // long-press has just hidden it.
                if (totalItemCount > visibleItemCount) {//列表滚动时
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

    /**
     * Runs only from lazyload, before the handler is created. The loader thread posts only after
     * its 1500 ms sleep, by which time handler is set.
     */
    private void initListView(final MyErrorA4Fragment fragment) {
        dataList = new ArrayList<>();
        // Resets the shared answer list and the submitted keys so a new load grades nothing left
        // over from an earlier list.
        AppApplication.MyError_A4_listview_items = new ArrayList<A4ListViewItem>();// 绑定前提交为空，而非上次的列表
        submitted.clear();
        view_load = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_myerror_a4_listview_loadmore, null);
        textview_loadmore = (TextView) view_load.findViewById(R.id.textview_loadmore);//滚动到初底部时，显示的提示信息
        textview_loadmore.setVisibility(View.VISIBLE);
        loadingProgressbar = (LinearLayout) view_load.findViewById(R.id.layout_loading);// 底部进度条加载中
        textview_loaddown = (TextView) view_load.findViewById(R.id.textview_loaddown);// 异步加载完后，显示的提示信息
        waitDialog = Common.getWaitCustomDialog(getActivity());
        new Thread(new Runnable() {//异步获取数据
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);//等转轮旋转下
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reads the total count and the first page, offset 0, sorted by "error_count". A
                // null page is treated as empty.
                total_size = localUserTestDb.getSize(fragment.getActivity(), A4_ID);
                dataList = localUserTestDb.getPageLocalUserTestList(fragment.getActivity(), A4_ID, AppApplication.PAGESIZE, 0, "error_count");
                if (dataList == null) dataList = new ArrayList<>();
                adapter = new MyErrorA4ListViewAdapter(fragment.getActivity(), dataList, total_size);
                // If the first page already holds every row, the footer goes straight to its "all
                // loaded" state; otherwise it offers load more. With no rows, 0 == 0 also counts
                // as complete.
                if (dataList.size() == total_size) {
                    handler.sendEmptyMessage(WHAT_LOAD_FIRST_DOWN);
                } else {
                    handler.sendEmptyMessage(WHAT_GET_OK);
                }
            }
        }).start();

        // 添加Footer要放在setAdapter前
        addLoadItem(fragment);
        // A long-press shows that row's own button strip and hides the arrow bar. Returning false
        // leaves the event unconsumed.
        listview4.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LinearLayout line_btns = (LinearLayout) view.findViewById(R.id.line_btns);
                line_btns.setVisibility(View.VISIBLE);
                line_up_down.setVisibility(View.INVISIBLE);
                line_up_down_can_show = false;
                return false;
            }
        });
    }

    /**
     * 添加底部加载提示信息栏
     */
    private void addLoadItem(final MyErrorA4Fragment fragment) {
        // The footer holds three views: the load-more link, a progress bar and the all-loaded
        // text. The handler shows one of them at a time.
        listview4.addFooterView(view_load);
        //add按钮监听器
        textview_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the link at once keeps a second tap from starting a parallel fetch of the
                // same offset.
                textview_loadmore.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(WHAT_LOADING);
                        try {
                            Thread.sleep(1500);//等转轮旋转下
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The offset is the number of rows already in dataList. The new page is
                        // added to dataList only in the handler, on the main thread.
                        int cur_size = dataList.size();
                        List<LocalUserTest> datalist = localUserTestDb.getPageLocalUserTestList(fragment.getActivity(), A4_ID, AppApplication.PAGESIZE, cur_size, "error_count");
                        if (datalist != null) {
                            cur_size += datalist.size();// 设置当前列表中的项数
                        }
                        // Example: total 25, 20 loaded, 5 fetched gives 25, so the footer switches
                        // to all loaded. A null page leaves the count unchanged, and load more is
                        // offered again.
                        if (cur_size == total_size) {//全部加载完毕
                            handler.sendMessage(handler.obtainMessage(WHAT_LOAD_DOWN, datalist));
                        } else {
                            handler.sendMessage(handler.obtainMessage(WHAT_LOAD_OK, datalist));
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
        // Loads only when the view exists and the fragment is visible; isVisible comes from
        // BaseLazyFragment.
        if (!isPrepared || !isVisible) {
            return;
        }
        initListView(this);
        handler = new MyHandler(this);
        isPrepared = false;
    }

    /**
     * Static with a weak reference so queued messages do not keep a destroyed fragment alive;
     * messages arriving after it is collected are ignored.
     */
    private static class MyHandler extends Handler {
        //外部Fragment的弱引用
        private final WeakReference<MyErrorA4Fragment> mOuter;

        //持有弱引用MyErrorA4Fragment，GC回收时会被回收掉.
        public MyHandler(MyErrorA4Fragment fragment) {
            mOuter = new WeakReference<MyErrorA4Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyErrorA4Fragment outer = mOuter.get();
            if (outer != null) {
                // Every message first hides all three footer views; each case then shows the one
                // that fits its state.
                outer.loadingProgressbar.setVisibility(View.GONE);//底部进度条加载中
                outer.textview_loadmore.setVisibility(View.GONE); // 刷新 提示 "点击加载更多"
                outer.textview_loaddown.setVisibility(View.GONE); // 异步加载完后，显示的提示信息
                switch (msg.what) {
                    case WHAT_LOADING:// 上拉加载更多
                        outer.loadingProgressbar.setVisibility(View.VISIBLE);//显示底部进度条加载中
                        break;
                    case WHAT_LOAD_OK://上拉加载完毕
                        // The page fetched by the worker is appended here on the main thread
                        // before the adapter is notified.
                        if (msg.obj != null) outer.dataList.addAll((List<LocalUserTest>) msg.obj);
                        outer.adapter.notifyDataSetChanged();//刷新显示加载数据
                        outer.textview_loadmore.setVisibility(View.VISIBLE);//底部列表项提示 "点击加载更多"
                        break;
                    case WHAT_LOAD_DOWN://异步加载完成
                        if (msg.obj != null) outer.dataList.addAll((List<LocalUserTest>) msg.obj);
                        outer.adapter.notifyDataSetChanged();
                        outer.textview_loaddown.setVisibility(View.VISIBLE);
                        break;
                    case WHAT_GET_OK:// 数据获取完毕，第一次 ，显示
                        // The adapter is attached only once the first page is ready, so the list
                        // stays empty while the wait dialog shows.
                        outer.listview4.setAdapter(outer.adapter);
                        outer.listview4.setSelection(MyErrorA4Fragment.HIS);//历史位置
                        outer.textview_loadmore.setVisibility(View.VISIBLE);
                        outer.waitDialog.dismiss();
                        break;
                    case WHAT_LOAD_FIRST_DOWN:// 第一次加载完成
                        outer.listview4.setAdapter(outer.adapter);
                        outer.listview4.setSelection(MyErrorA4Fragment.HIS);//历史位置
                        outer.textview_loaddown.setVisibility(View.VISIBLE);
                        outer.waitDialog.dismiss();
                        break;

                    case WHAT_SAVEORUPDATE_LOCALUSERTEST_OK://保存或更新【做题结果】 完成
                        (outer.dataList.size() < outer.total_size ? outer.textview_loadmore : outer.textview_loaddown).setVisibility(View.VISIBLE);
                        int total_score = 0;
                        CustomDialog.Builder builder = new CustomDialog.Builder(outer.getActivity());
                        if (outer.total_timus != 0) {
                            // Integer percentage: 2 right of 3 gives 200 / 3 = 66. A submit with
                            // nothing graded skips the division and scores 0.
                            total_score = outer.right_timus * 100 / outer.total_timus;
                        }
                        String message = "\n\r您本次完成题目 " + outer.total_timus + " 题\n\r";
                        message = message + "您本次作对题目 " + outer.right_timus + " 题\n\r";
                        message = message + "您本次得分为： " + total_score + " 分\n\r";
                        builder.setTitle("本次得分！")
                                .setMessage(message)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("关闭",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                        outer.customDialog = builder.create();
                        outer.customDialog.show();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }
}
