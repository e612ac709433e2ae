/*
 * Builds the main exam menu, picks a layout by the app prefix, and gates the whole screen on
 * registration and lock checks before wiring any menu entry. Layout choice happens first, then the
 * three link buttons and search box are wired, then the checks run in order: mismatched local
 * registration string, Common.AppisLock, then Common.checkGenRight. Any failing check hides the
 * content, deletes the stored registration rows, opens LockinfoActivity and returns the view
 * early, skipping the web calls and menu wiring. Otherwise the web lock, usage and
 * auto-registration calls run, every menu tile is wired to open its activity on a worker thread,
 * and unregistered users see a promotional dialog.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldanex.exam.jianyan2a.LockinfoActivity;
import com.weldanex.exam.jianyan2a.MoniActivity;
import com.weldanex.exam.jianyan2a.MoniErrorActivity;
import com.weldanex.exam.jianyan2a.MoniMarkActivity;
import com.weldanex.exam.jianyan2a.MyNoteActivity;
import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.RandomPagerActivity;
import com.weldanex.exam.jianyan2a.SearchResultActivity;
import com.weldanex.exam.jianyan2a.TikuActivity;
import com.weldanex.exam.jianyan2a.MyErrorActivity;
import com.weldanex.exam.jianyan2a.MyMarkActivity;
import com.weldanex.exam.jianyan2a.TreeTikuActivity;
import com.weldanex.exam.jianyan2a.ZhentiActivity;
import com.weldanex.exam.jianyan2a.ZhentiErrorActivity;
import com.weldanex.exam.jianyan2a.ZhentiMarkActivity;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.BenshenmedAppreginfoDb;
import com.weldanex.exam.jianyan2a.db.LocalRegInfoDb;
import com.weldanex.exam.jianyan2a.db.MoniPagerDb;
import com.weldanex.exam.jianyan2a.db.MoniPagerItemsDb;
import com.weldanex.exam.jianyan2a.db.TikuDb;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerDb;
import com.weldanex.exam.jianyan2a.db.ZhentiPagerItemsDb;
import com.weldanex.exam.jianyan2a.utils.ActivitySwitch;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.SiteApi;
import com.weldanex.exam.jianyan2a.utils.StringHelper;
import com.weldanex.exam.jianyan2a.widget.CustomScrollDialog;
import com.weldanex.exam.jianyan2a.widget.HeadView;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

public class ExamFragment extends BaseLazyFragment {
    public static ExamFragment examFragment = null;
    private Button btn_dongtai, btn_tongguan_beiti, btn_yunnote;
    private boolean isPrepared;
    /**
     * Shared by every tile and the search button; each click replaces it, and each worker thread
     * dismisses whichever dialog the field holds when that thread finishes.
     */
    private WaitDialog waitCustomDialog = null;
    private EditText edit_key;
    private ImageView image_search;
    private LinearLayout out_line;
    private View inflate = null;
    private HeadView headView;
    /**
     * The database helpers are created once per fragment instance; in the code shown only the
     * registration helper and the three size counters are read.
     */
    private final BenshenmedAppreginfoDb benshenmedAppreginfoDb = new BenshenmedAppreginfoDb();
    private final LocalRegInfoDb localRegInfoDb = new LocalRegInfoDb();
    private final TikuDb tikuDb = new TikuDb();
    private final MoniPagerDb moniPagerDb = new MoniPagerDb();
    private final ZhentiPagerDb zhentiPagerDb = new ZhentiPagerDb();
    private final MoniPagerItemsDb moniPagerItemsDb = new MoniPagerItemsDb();
    private final ZhentiPagerItemsDb zhentiPagerItemsDb = new ZhentiPagerItemsDb();

    /**
     * Returns the one static instance, creating it on the first call only.
     */
    public static ExamFragment getInstance() {
        if (examFragment == null) {
            examFragment = new ExamFragment();
        }
        return examFragment;

    }

    /**
     * Each tile's click shows a wait dialog and then opens the target activity off the main
     * thread, passing no extras; the layout must contain layoutid or the cast and listener call
     * fail with a NullPointerException.
     */
    private void LayoutOnClick(View inflate, int layoutid, final Class<?> pClass) {
        LinearLayout layout = (LinearLayout) inflate.findViewById(layoutid);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitCustomDialog = Common.getWaitCustomDialog(getActivity());
                // The dialog is dismissed after ActivitySwitch.openActivity returns, so it covers
                // the time that call takes.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                ActivitySwitch.openActivity(pClass, null, getActivity());
                                waitCustomDialog.dismiss();
                            }
                        }
                ).start();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pre is lowercased but not trimmed here, whereas the button handlers below also trim it.
        // Each later matching if re-inflates and replaces the earlier view.
        String pre = AppApplication.Pre.toLowerCase();
        inflate = inflater.inflate(R.layout.fragment_exam_default, null);
        if (pre.equals("jianyan2c")) {
            inflate = inflater.inflate(R.layout.fragment_exam_no_treetiku_no_zhenti, null);
        }
        // "shuxue2a" matches this test and the next, ending on the same no_treetiku layout;
        // "jianyan2c" and "anesthesia" get the layout without tree and zhenti sections.
        if (pre.equals("hushia0")||pre.equals("shuxue2a")) {
            inflate = inflater.inflate(R.layout.fragment_exam_no_treetiku, null);
        }
        if (pre.equals("shuxue2a")) {
            inflate = inflater.inflate(R.layout.fragment_exam_no_treetiku, null);
        }
        /**
         * 若是麻醉
         */
        if (pre.equals("anesthesia")) {
            inflate = inflater.inflate(R.layout.fragment_exam_no_treetiku_no_zhenti, null);
        }
        // The three link buttons each re-read the prefix on click, lowercased and trimmed, and
        // pass it to the matching Common helper.
        btn_dongtai = (Button) inflate.findViewById(R.id.btn_dongtai);
        btn_dongtai.setOnClickListener(new View.OnClickListener() {

                                           @Override
                                           public void onClick(View v) {
                                               String pre = AppApplication.Pre.toLowerCase().trim();
                                               Common.openDongtaiComment(inflate.getContext(), pre);
                                           }
                                       }
        );
        btn_tongguan_beiti = (Button) inflate.findViewById(R.id.btn_tongguan_beiti);
        btn_tongguan_beiti.setOnClickListener(new View.OnClickListener() {

                                                  @Override
                                                  public void onClick(View v) {
                                                      String pre = AppApplication.Pre.toLowerCase().trim();
                                                      Common.openTonguanComment(inflate.getContext(), pre);
                                                  }
                                              }
        );
        btn_yunnote = (Button) inflate.findViewById(R.id.btn_yunnote);
        btn_yunnote.setOnClickListener(new View.OnClickListener() {

                                           @Override
                                           public void onClick(View v) {
                                               String pre = AppApplication.Pre.toLowerCase().trim();
                                               Common.openYunnote(inflate.getContext(), pre);
                                           }
                                       }
        );
        headView = (HeadView) inflate.findViewById(R.id.titlebar);
        out_line = (LinearLayout) inflate.findViewById(R.id.out_line_view);
        edit_key = (EditText) inflate.findViewById(R.id.edit_key);
        image_search = (ImageView) inflate.findViewById(R.id.image_search);
        // An empty or whitespace-only key only shows a toast; otherwise the trimmed key is handed
        // to SearchResultActivity under the bundle key "txtkey".
        image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String txt_key = edit_key.getText().toString().trim();
                if (txt_key.isEmpty()) {
                    Toast.makeText(v.getContext(), "关键词不能为空", Toast.LENGTH_LONG).show();
                } else {
                    //将用户录入的关键词传入SearchResultActivity
                    waitCustomDialog = Common.getWaitCustomDialog(getActivity());
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("txtkey", txt_key);
                                    ActivitySwitch.openActivity(SearchResultActivity.class, bundle, getActivity());
                                    waitCustomDialog.dismiss();
                                }
                            }
                    ).start();

                }
            }
        });

        //获取本地基因
        String regcode = Common.getRegCode(getActivity(), AppApplication.Pre);
        //如果已经注册
        Boolean show_lock_win = false;
        // Only a registered app is checked for a tampered local string: it must equal the current
        // regcode and start with the prefix from StringHelper.getRegCodePreString.
        Boolean isreged = Common.AppIsReged(getActivity(), AppApplication.Pre);
        if (isreged) {
            String localgenecode = Common.getAppIsReged_LocalRegInfoEncodedString(getActivity());
            if(!localgenecode.equals(regcode)){
                show_lock_win = true;
            }
            if(!localgenecode.startsWith(StringHelper.getRegCodePreString(AppApplication.Pre))){
                show_lock_win = true;
            }
            // An empty local string clears the flag even if a check above set it. Example: local
            // "" and regcode "X" set the flag at the equals test, then this test resets it to
            // false.
            if(localgenecode==null || localgenecode.equals("")){
                show_lock_win = false;
            }
        }
        //非法基因-－显示锁定窗口
        if (show_lock_win) {
            //隐藏主控件
            out_line.setVisibility(View.INVISIBLE);
            //清空不法进入用的缓存
            String preCode = Common.getRegCode(getActivity(), pre);
            // Uses the lowercased pre, while regcode above was fetched with AppApplication.Pre as
            // is; both values feed the delete.
            benshenmedAppreginfoDb.delReginfos(getActivity(), pre, preCode);
            //显示锁定提示
            Toast.makeText(getActivity(), "该产品已被锁定,原因：非法操作", Toast.LENGTH_LONG).show();
            //直接显示锁定
            ActivitySwitch.openActivity(LockinfoActivity.class, null, getActivity());
            // Returning here skips the web calls, tile wiring and lazyload, so the hidden screen
            // has no active menu entries.
            return inflate;
        }
        // Second gate: a lock flag reported by Common.AppisLock takes the same hide, delete, toast
        // and redirect path with a different reason.
        if (Common.AppisLock(getActivity())) {
            //隐藏主控件
            out_line.setVisibility(View.INVISIBLE);
            //清空不法进入用的缓存
            String preCode = Common.getRegCode(getActivity(), pre);
            benshenmedAppreginfoDb.delReginfos(getActivity(), pre, preCode);
            //显示锁定提示
            Toast.makeText(getActivity(), "该产品已被锁定，原因：系统自动锁定", Toast.LENGTH_LONG).show();
            //直接显示锁定
            ActivitySwitch.openActivity(LockinfoActivity.class, null, getActivity());
            return inflate;
        }
        // Third gate: a failed checkGenRight takes the same path; its result is checked again
        // below before auto-registration.
        if (!Common.checkGenRight(getActivity())) {
            //隐藏主控件
            out_line.setVisibility(View.INVISIBLE);
            //清空不法进入用的缓存
            String preCode = Common.getRegCode(getActivity(), pre);
            benshenmedAppreginfoDb.delReginfos(getActivity(), pre, preCode);
            //显示锁定提示
            Toast.makeText(getActivity(), "该产品已被锁定，原因：系统基因错误", Toast.LENGTH_LONG).show();
            //直接显示锁定
            ActivitySwitch.openActivity(LockinfoActivity.class, null, getActivity());
            return inflate;
        }
        // The title is set only after every gate passes, so a locked screen keeps its layout's
        // default title.
        initTitleBar();

        //判断网锁定情况
        SiteApi.doAppIsLockedByWeb(inflate.getContext());
        //保存或添加使用信息
        SiteApi.doAppMsgAndSaveOrAddUsinginfoByWeb(inflate.getContext());

        //基因校验通过时才进行在线自动注册
        Boolean bool_auto_reg = true;
        if (show_lock_win) {
            bool_auto_reg = false;
        }
        if (!Common.checkGenRight(inflate.getContext())) {
            bool_auto_reg = false;
        }
        // Online auto-registration runs only when the lock flag is false and checkGenRight
        // succeeds on this second call.
        if (bool_auto_reg) {
            SiteApi.doAppIsAutoRegByWeb(inflate.getContext());
        }
        // Every tile id is wired regardless of which layout was chosen, so each layout variant
        // must still define all twelve ids.
        LayoutOnClick(inflate, R.id.tiku_layout, TikuActivity.class);
        LayoutOnClick(inflate, R.id.zhenti_layout, ZhentiActivity.class);
        LayoutOnClick(inflate, R.id.moni_layout, MoniActivity.class);
        LayoutOnClick(inflate, R.id.mymark_layout, MyMarkActivity.class);
        LayoutOnClick(inflate, R.id.monimark_layout, MoniMarkActivity.class);
        LayoutOnClick(inflate, R.id.tree_layout, TreeTikuActivity.class);
        LayoutOnClick(inflate, R.id.zhentimark_layout, ZhentiMarkActivity.class);
        LayoutOnClick(inflate, R.id.error_layout, MyErrorActivity.class);
        LayoutOnClick(inflate, R.id.monierror_layout, MoniErrorActivity.class);
        LayoutOnClick(inflate, R.id.zhentierror_layout, ZhentiErrorActivity.class);
        LayoutOnClick(inflate, R.id.random_layout, RandomPagerActivity.class);
        LayoutOnClick(inflate, R.id.note_layout, MyNoteActivity.class);
        // Marking the view ready before lazyload lets the first visible pass go through; lazyload
        // then clears the flag.
        isPrepared = true;
        lazyload();
        // Registration is re-read from the view's context; the dialog is shown on every view
        // creation while unregistered.
        if (!Common.AppIsReged(inflate.getContext(), AppApplication.Pre)) {
            info(inflate.getContext());
        }

        return inflate;
    }


    /**
     * Joins the app name resource and Common.getCurrentAppname with a dot; names "A" and "B" give
     * the title "A.B".
     */
    private void initTitleBar() {
        StringBuffer titlebar = new StringBuffer();
        titlebar.append(getString(R.string.app_name) + ".");
        titlebar.append(Common.getCurrentAppname(getActivity()));
        headView.setTitle(titlebar.toString());
    }


    @Override
    protected void lazyload() {
        // Proceeds only when the view is built and the base class reports it visible, then clears
        // isPrepared so this body runs once per view creation.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
    }


    /**
     * 初始化弹出信息
     *
     * @param context
     */
    private void info(Context context) {
        CustomScrollDialog.Builder builder = new CustomScrollDialog.Builder(context);
        // The total is the sum of the three item tables; sizes 100, 20 and 30 produce "总题量：150题".
        // Each following line ends in "\r\n" except the last.
        String message = "总题量：" + String.valueOf(tikuDb.getSize(context) + moniPagerItemsDb.getSize(context) + zhentiPagerItemsDb.getSize(context)) + "题\r\n";
        message += "未注册版本有题量和部分功能的限制哦！\r\n";
        message += "注册版本也不贵啦！几个盒饭钱而已！\r\n";
        message += "您知道这神器的可怕之处不？其实也没什么可怕之处啦！就是能轻松的协助您顺利通过考试！\r\n";
        message += "人生总要有些梦想，要不然和咸鱼有什么区别！\r\n";
        message += "过职称加奖金，过职称！\r\n";
        message += "您还等什么呢！点击屏幕下方中间的【注册】按钮吧！\r\n";
        message += "亲，注册成功享受终身免费升级哦!";
        builder.setMessage(message);

        builder.setTitle("您知道吗？");

        // 添加选择按钮并注册监听
        builder.setPositiveButton("知道", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons only cancel the dialog; neither starts registration.
                dialog.cancel();
            }
        });

        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // 创建并显示对话框
        builder.create().show();
    }
}
