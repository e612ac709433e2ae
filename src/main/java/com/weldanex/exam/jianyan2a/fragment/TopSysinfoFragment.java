/*
 * Builds an "about" screen: it inflates one of two layouts, picked by whether the app prefix is
 * "anesthesia", and wires clicks that copy a contact number or device code to the clipboard, open
 * a QQ chat through an mqqwpa URI, open web pages, start an upgrade check, or request storage and
 * phone-state permissions. During setup it also fills in the version name and code, a permission
 * summary and the Android API level. A static weakly-bound handler, recreated in initView, reacts
 * to msg_delete_db_ok by relaunching the app's start activity, starting a backup thread and
 * killing the process. One shared instance comes from getInstance.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.db.BenshenmedAppinfoDb;
import com.weldanex.exam.jianyan2a.db.LocalRegInfoDb;
import com.weldanex.exam.jianyan2a.db.LockinfoDb;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.utils.Version;
import com.weldanex.exam.jianyan2a.utils.versionupgrade.Upgrader;
import com.weldanex.exam.jianyan2a.widget.CustomToast;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.lang.ref.WeakReference;

// 我的页面2
@SuppressWarnings("deprecation")
public class TopSysinfoFragment extends BaseLazyFragment {
    private Button btn_weixin_copy;//微信号
    private Button btn_copy;//复制QQ
    private final LockinfoDb lockinfoDb = new LockinfoDb();
    private CustomToast customToast;
    /**
     * Set true in onCreateView and cleared by lazyload once the fragment is also visible, so the
     * lazy step runs at most once per created view.
     */
    private boolean isPrepared;
    private Button btn_lianxi;
    private HeadView headView;
    private final LocalRegInfoDb localRegInfoDb = new LocalRegInfoDb();
    private final BenshenmedAppinfoDb benshenmedappinfoDb = new BenshenmedAppinfoDb();
    /**
     * Matched against Message.what in MyHandler; only this value takes the relaunch, backup and
     * kill path.
     */
    private static final int msg_delete_db_ok = 123;
    private Button btn_rebuild;
    private LinearLayout line_open;
    private Button btn_bak_localdata;
    private Button btn_last_localdata;
    private TextView txt_qq;
    private LinearLayout line_lock;
    private LinearLayout line_ver;
    // 版本号
    private TextView text_ver;
    private LinearLayout line_apps;
    private LinearLayout line_koubei;
    // 微信号首页
    private LinearLayout line_weixinmp;
    // 官方站点
    private LinearLayout line_site;
    private TextView text_quanxian;
    // 权限菜单
    private LinearLayout line_quanxian;
    // Android版本显示在app里面
    private TextView txt_android_ver;
    private LinearLayout line_autoreg;
    // 获取适合自己的单例模式
    public static TopSysinfoFragment getInstance() {
        // Creates the fragment on first call and returns that same object afterwards, so later
        // callers share one instance and its fields.
        if (mineFragment == null) {
            mineFragment = new TopSysinfoFragment();
        }
        return mineFragment;
    }


    /**
     * return View
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before lazyload at the end of this method, or lazyload would return without
        // clearing it.
        isPrepared = true;
        View rootView;
        // The default layout is inflated first and then replaced for the anesthesia prefix. The
        // comparison is lower-cased, so "Anesthesia" also matches. With a null parent the root's
        // layout_ parameters from the XML are not applied.
        rootView = inflater.inflate(R.layout.fragment_topsysinfo, null);
        // 如果是麻醉&镇痛不同
        // 如果程序只是想麻醉&镇痛不同的关于我们
        if(AppApplication.Pre.toLowerCase().equals("anesthesia")) {
            rootView = inflater.inflate(R.layout.fragment_topsysinfo_mazui, null);
        }
        // Views must be bound before lazyload runs; the returned root is whichever layout was
        // chosen above.
        initView(rootView);
        lazyload();
        return rootView;
    }


    private void initView(View v) {
        // handler is static, so each new view replaces it with one weakly bound to this fragment.
        handler = new MyHandler(this);
        customToast = new CustomToast(v.getContext());

        headView = v.findViewById(R.id.titlebar);
        String lib_name = getString(R.string.app_name)+".关于我们";
        headView.setTitle(lib_name);

        //官方qq号码
        txt_qq = v.findViewById(R.id.txt_qq);
        txt_qq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The device code is copied to the clipboard before the chat opens, so the user
                // can paste it into the conversation.
                String uuid = Common.getWeiyiCode(v.getContext());

                String qq = AppConfig.zhuce_qq.trim();
                //如果是麻醉&镇痛不同
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")) {
                    //如果程序只是想麻醉&镇痛不同的关于我们
                    qq = AppConfig.zhuce_qq_mazui;
                }

                final String urls = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Utils.copy(v.getContext(), uuid);
                customToast.showToast("唯一码："+uuid+MyString.getStr11());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri data = Uri.parse(urls);
                intent.setData(data);
                // If no app handles the URI, startActivity throws and the catch swallows it, so
                // the user only sees the toast.
                try {
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        //联系作者
        btn_lianxi = v.findViewById(R.id.btn_lianxi);
        // Does the same as the txt_qq click: copies the device code, shows it, and tries to open
        // the QQ chat.
        btn_lianxi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String uuid = Common.getWeiyiCode(v.getContext());

                String qq = AppConfig.zhuce_qq.trim();
                //如果是麻醉&镇痛不同
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")) {
                    //如果程序只是想麻醉&镇痛不同的关于我们
                    qq = AppConfig.zhuce_qq_mazui;
                }
                final String urls = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Utils.copy(v.getContext(), uuid);
                customToast.showToast("唯一码："+uuid+MyString.getStr11());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri data = Uri.parse(urls);
                intent.setData(data);
                try {
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        btn_weixin_copy = v.findViewById(R.id.btn_weixin_copy);
        // Copies only the WeChat ID and opens nothing; the anesthesia build uses its own ID.
        btn_weixin_copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String weixin = AppConfig.zhuce_weixin.trim();

                //微信
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")) {
                    //如果程序只是想麻醉&镇痛不同的关于我们
                    weixin = AppConfig.zhuce_weixin_mazui;
                }

                Utils.copy(v.getContext(), weixin);
                customToast.showToast(weixin+MyString.getStr11());
            }
        });


        btn_copy = v.findViewById(R.id.btn_copy);
        // Copies the QQ number itself rather than the device code, and opens no chat.
        btn_copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String qq = AppConfig.zhuce_qq.trim();

                //如果是麻醉&镇痛不同
                if(AppApplication.Pre.toLowerCase().equals("anesthesia")) {
                    //如果程序只是想麻醉&镇痛不同的关于我们
                    qq = AppConfig.zhuce_qq_mazui;
                }

                Utils.copy(v.getContext(), qq);
                customToast.showToast(qq+MyString.getStr11());
            }
        });

        //微信号首页
        line_weixinmp = v.findViewById(R.id.line_weixinmp);
        line_weixinmp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.openUrl(v.getContext(), AppConfig.my_url_weixinmp);
            }
        });

        line_site = v.findViewById(R.id.line_site);

        // 应用下载
        line_apps = v.findViewById(R.id.line_apps);
        // 互助百科
        line_koubei = v.findViewById(R.id.line_koubei);
        // Each of these rows just opens a fixed AppConfig URL through Utils.openUrl.
        line_apps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.openUrl(v.getContext(), AppConfig.myAppsDownloads);
            }
        });


        line_koubei.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.openUrl(v.getContext(), AppConfig.myAppsKoubeiwaterfall);
            }
        });


        // 最新版本
        line_ver = v.findViewById(R.id.line_ver);
        line_ver.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // v is initView's parameter captured by the listener, not the clicked view passed
                // as view.
                Upgrader.doUpgrade(v.getContext());
            }
        });

        // 版本号
        String verCode = String.valueOf(Version.getversionCode(v.getContext()));
        text_ver = v.findViewById(R.id.text_ver);
        // Example: version name "1.0" and code 5 show "1.0(5)". If the package lookup fails,
        // getAppVersionName returns null and the text begins with "null".
        text_ver.setText(getAppVersionName(v.getContext()) + "(" + verCode + ")");

        // 一进来就要检查自己都有什么权限
        Boolean mr1 = Common.check_permission(v.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        // Both checks are Boolean and are unboxed in the conditions below.
        Boolean mr2 = Common.check_permission(v.getContext(), "android.permission.READ_PHONE_STATE");

        // 要申请的权限
        line_quanxian = v.findViewById(R.id.line_quanxian);

        // 权限显示
        text_quanxian = v.findViewById(R.id.text_quanxian);
        // Permissions are re-checked on each click because the user may have changed them in
        // settings since setup.
        line_quanxian.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Boolean mr1 = Common.check_permission(v.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
                Boolean mr2 = Common.check_permission(v.getContext(), "android.permission.READ_PHONE_STATE");

                // Requests both permissions with request code 1 whenever either is missing. The
                // result goes to the host activity, and this label is not refreshed here.
                if (!mr1 || !mr2) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
                } else {
                    text_quanxian.setText("必备权限已经获取");
                }
            }
        });
        // The four conditions below cover every combination of mr1 and mr2, and exactly one of
        // them assigns the message.
        String quanxian_str = "";
        if (mr1 && mr2) {
            quanxian_str = "必备权限已经获取";
        }
        if (mr1 && !mr2) {
            quanxian_str = "【存储权限】已获取,您还需要设置[电话]权限";
        }
        if (!mr1 && mr2) {
            quanxian_str = "【电话】权限已获取,您还需要设置[存储]权限";
        }

        if (!mr1 && !mr2) {
            quanxian_str = "必备权限未获取，您需要设置[电话]、【存储】权限";
        }
        text_quanxian.setText(quanxian_str);


        // 显示Android系统版本
        txt_android_ver = v.findViewById(R.id.txt_android_ver);
        // 最低支持17
        int android_api_level = Build.VERSION.SDK_INT;
        String api_level_str = "API " + android_api_level + " ";
        // API 17 is Android 4.2. Example: SDK_INT 16 gives "API 16 版本太低，建议升级到Android 4.2以上".
        if (android_api_level >= 17) {
            api_level_str += "合适版本";
        } else {
            api_level_str += "版本太低，建议升级到Android 4.2以上";
        }
        txt_android_ver.setText(api_level_str);

    }

    // 得到版本号
    public static String getAppVersionName(Context context) {
        // Stays null when the package lookup throws, since the exception is caught and ignored.
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags 0 ask for the basic package info, which includes versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Holds the single instance handed out by getInstance.
     */
    public static TopSysinfoFragment mineFragment;
    /**
     * Static so it outlives any one view; the weak reference inside keeps it from holding the
     * fragment alive.
     */
    private static MyHandler handler;


    @Override
    protected void lazyload() {
        // isVisible comes from the base class. The method only clears isPrepared and loads
        // nothing, so later calls return at once.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            isPrepared = false;
        }
    }


    /**
     * Static nested class plus a WeakReference, so queued messages do not keep the fragment from
     * being collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TopSysinfoFragment> mOuter;
        public MyHandler(TopSysinfoFragment fragment) {
            mOuter = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final TopSysinfoFragment outer = this.mOuter.get();
            // Null once the fragment has been garbage collected, and the message is then dropped.
            if (outer == null) {
                // The fragment is gone, abort processing of message
                return;
            }
            // 删除本地数据库成功
            if (msg.what == msg_delete_db_ok) {
                try {
                    // If the fragment is detached, getActivity() is null. If no launch intent
                    // exists, LaunchIntent is null. Either NullPointerException is swallowed by
                    // the catch.
                    Intent LaunchIntent = outer.getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(outer.getActivity().getBaseContext().getPackageName());
                    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    outer.startActivity(LaunchIntent);
                } catch (Exception e) {

                }
                // 后台备份数据
                new Thread(new Runnable() {
                    // Runs Common.bakLocalData on a separate thread so the main thread continues
                    // to the process kill below.
                    @Override
                    public void run() {
                        Common.bakLocalData();
                    }
                }).start();

                // 结束本进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            // Messages with any other what value only reach the base Handler.
            super.handleMessage(msg);
        }
    }


}
