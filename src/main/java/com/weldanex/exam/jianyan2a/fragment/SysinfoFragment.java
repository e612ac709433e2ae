/*
 * Builds the settings screen. It shows the app version, permission status and Android API level,
 * copies contact values to the clipboard, opens configured URLs, and deletes, backs up, restores
 * or rebuilds the local database files. Rebuild runs in two nested background threads: the outer
 * one deletes the database files and waits on the inner one, which reinitializes, restores local
 * data once, then starts a download. A successful download sends msg_delete_db_ok to the static
 * MyHandler, which relaunches the app, runs a backup and kills the process. Backup and restore
 * disable both local-data buttons while copying, then re-enable them through post on the UI
 * thread.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.app.Conf;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.db.BenshenmedAppinfoDb;
import com.weldanex.exam.jianyan2a.db.DBConfigDefault;
import com.weldanex.exam.jianyan2a.db.DBConfig2;
import com.weldanex.exam.jianyan2a.db.DBConfigBenshenmed;
import com.weldanex.exam.jianyan2a.db.LocalRegInfoDb;
import com.weldanex.exam.jianyan2a.db.LockinfoDb;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.ObjectWR;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.utils.Version;
import com.weldanex.exam.jianyan2a.utils.versionupgrade.Upgrader;
import com.weldanex.exam.jianyan2a.widget.CustomToast;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 配置信息
 */
public class SysinfoFragment extends BaseLazyFragment {
    private final LockinfoDb lockinfoDb = new LockinfoDb();
    private final LocalRegInfoDb localRegInfoDb = new LocalRegInfoDb();
    private final BenshenmedAppinfoDb benshenmedappinfoDb = new BenshenmedAppinfoDb();


    private Button btn_rebuild;
    private Button btn_weixin_copy;
    private Button btn_copy;
    private Button btn_lianxi;
    private TextView txt_qq;
    private LinearLayout line_site;
    private LinearLayout line_apps;
    private LinearLayout line_koubei;
    private LinearLayout line_weixinmp;

    private LinearLayout line_ver;
    private LinearLayout line_quanxian;
    private TextView txt_android_ver;
    private TextView text_quanxian;
    private TextView text_ver;

    private Button btn_remove_data;


    //本地数据
    private Button btn_bak_localdata;
    private Button btn_last_localdata;


    /**
     * Set to true in onCreateView and cleared by lazyload once the fragment counts as visible;
     * lazyload does nothing else with it in this class.
     */
    private boolean isPrepared;
    private ProgressBar pb;
    private TextView tv_pb;
    /**
     * Static, so it is shared by every instance and replaced on each initView call;
     * download_database's success callback posts msg_delete_db_ok to whichever handler was created
     * last.
     */
    private static MyHandler handler;
    private static final int msg_delete_db_ok = 123;

    private HeadView headView;

    public static SysinfoFragment mineFragment;

    private CustomToast customToast;

    /**
     * Lazily creates one instance and keeps it in mineFragment, so later calls return that same
     * object until something resets the public field.
     */
    public static SysinfoFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new SysinfoFragment();
        }
        return mineFragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before lazyload runs so that lazyload can get past its first check; its second check
        // reads isVisible, which this class never assigns.
        this.isPrepared = true;
        View view = inflater.inflate(R.layout.fragment_sysinfo, null);
        // For the "anesthesia" product, in any letter case, the second layout replaces the first,
        // and the first inflation is discarded. Both layouts must contain every id that initView
        // looks up, because each lookup result is used without a null check.
        if (AppApplication.Pre.toLowerCase().equals("anesthesia")) {
            view = inflater.inflate(R.layout.fragment_sysinfo_mazui, null);
        }
        initView(view);
        lazyload();
        return view;
    }


    /*
     * 获取当前程序的版本名称
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        PackageInfo pi;

        try {

            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (Exception e) {

        }
        return versionName;
    }


    private void initView(final View inflate) {

        // Built here on the main thread, so its messages are handled on the main thread. It holds
        // only a weak reference to this fragment.
        handler = new MyHandler(this);
        pb = (ProgressBar) inflate.findViewById(R.id.pb);
        tv_pb = (TextView) inflate.findViewById(R.id.tv_pb);
        customToast = new CustomToast(inflate.getContext());
        headView = inflate.findViewById(R.id.titlebar);

        line_site = inflate.findViewById(R.id.line_site);
        line_apps = inflate.findViewById(R.id.line_apps);
        line_koubei = inflate.findViewById(R.id.line_koubei);


        btn_rebuild = inflate.findViewById(R.id.btn_rebuild);


        //产品卸载按钮事件
        btn_remove_data = inflate.findViewById(R.id.btn_remove_data);
        // Removes the main file and the -shm, -wal and -journal companions of both product
        // databases under DBConfig2.getDB_PATH(). For Pre "abc" these are abc.db* and
        // abc_local.db*. It runs on the UI thread, ignores the results of delete, and shows the
        // completion toast even when no file existed.
        btn_remove_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //普通数据库
                String product_db_normal_path = DBConfig2.getDB_PATH() + AppApplication.Pre + ".db";
                final File file_normal = new File(product_db_normal_path);
                if (file_normal.exists()) {
                    file_normal.delete();
                }


                String product_db_normal_path2 = DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-shm";
                final File file_normal2 = new File(product_db_normal_path2);
                if (file_normal2.exists()) {
                    file_normal2.delete();
                }


                String product_db_normal_path3 = DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-wal";
                final File file_normal3 = new File(product_db_normal_path3);
                if (file_normal3.exists()) {
                    file_normal3.delete();
                }


                String product_db_normal_path4 = DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-journal";
                final File file_normal4 = new File(product_db_normal_path4);
                if (file_normal4.exists()) {
                    file_normal4.delete();
                }


                //本地数据库
                String product_db_local_path = DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db";
                final File file_local = new File(product_db_local_path);
                if (file_local.exists()) {
                    file_local.delete();
                }

                String product_db_local_path2 = DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db-wal";
                final File file_local2 = new File(product_db_local_path2);
                if (file_local2.exists()) {
                    file_local2.delete();
                }

                String product_db_local_path3 = DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db-shm";
                final File file_local3 = new File(product_db_local_path3);
                if (file_local3.exists()) {
                    file_local3.delete();
                }

                String product_db_local_path4 = DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db-journal";
                final File file_local4 = new File(product_db_local_path4);
                if (file_local4.exists()) {
                    file_local4.delete();
                }
                Toast.makeText(view.getContext(), "产品卸载完成", Toast.LENGTH_LONG).show();
            }
        });


        // The title is the app_name string, a dot, then the name returned by
        // Common.getCurrentAppname.
        String myTitle = getString(R.string.app_name) + "." + Common.getCurrentAppname(getActivity());
        headView.setTitle(myTitle);

        line_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(view.getContext(), AppConfig.mySite);
            }
        });

        line_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(view.getContext(), AppConfig.myAppsDownloads);
            }
        });


        line_koubei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(view.getContext(), AppConfig.myAppsKoubeiwaterfall);
            }
        });


        //恢复上次本地数据
        btn_last_localdata = inflate.findViewById(R.id.btn_last_localdata);
        // Restores from get_OLD_DB_PATH() + Pre + "_local.db", the same file the backup button
        // writes. The listener reads btn_bak_localdata when tapped, not when registered, so that
        // button's later assignment in initView is already in place by then.
        btn_last_localdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //判断备份库是否存在,存在则复制备份库到主库
                btn_last_localdata.setEnabled(false);
                btn_bak_localdata.setEnabled(false);

                String product_db_local_path_bak = DBConfig2.get_OLD_DB_PATH() + AppApplication.Pre + "_local.db";
                //如果备份文件存在
                final File file_local_bak = new File(product_db_local_path_bak);
                if (file_local_bak.exists()) {
                    //复制备份到本地
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the UI thread because it copies a database file. The
                            // buttons are re-enabled only through post, since views may only be
                            // touched on the UI thread.
                            Common.copyOldLocalData(true);
                            btn_last_localdata.post(new Runnable() {
                                @Override
                                public void run() {
                                    btn_last_localdata.setEnabled(true);
                                    btn_bak_localdata.setEnabled(true);
                                }
                            });
                        }
                    }).start();

                } else { //如果备份文件不存在
                    Toast.makeText(view.getContext(), "没有需要更新的旧版本数据", Toast.LENGTH_LONG).show();
                    btn_last_localdata.setEnabled(true);
                    btn_bak_localdata.setEnabled(true);
                }
            }
        });


        //备份本地数据
        btn_bak_localdata = inflate.findViewById(R.id.btn_bak_localdata);
        btn_bak_localdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //申请权限: without storage permission the tap only asks for it, and the next tap backs up
                if (!Common.check_permission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
                    return;
                }


                //如果有本地数据,备份到文件中
                btn_bak_localdata.setEnabled(false);
                btn_last_localdata.setEnabled(false);

                String product_db_local_path_bak = DBConfig2.get_OLD_DB_PATH() + AppApplication.Pre + "_local.db";
                String product_db_local_path = DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db";

                // The backup directory is created first so the copy has a place to write. The
                // result of mkdirs is not checked.
                String product_db_local_path_bak_dir = DBConfig2.get_OLD_DB_PATH();
                final File file_local_bak_dir = new File(product_db_local_path_bak_dir);
                if (!file_local_bak_dir.exists()) {
                    file_local_bak_dir.mkdirs();
                }
                //如果源文件存在
                final File file_local = new File(product_db_local_path);
                if (file_local.exists()) {


                    //复制本地到备份
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Copies main to backup, the reverse of the restore button. The paths
                            // are captured as effectively final locals so the thread can use them.
                            Common.copyFile(product_db_local_path, product_db_local_path_bak);
                            btn_last_localdata.post(new Runnable() {
                                @Override
                                public void run() {
                                    btn_last_localdata.setEnabled(true);
                                    btn_bak_localdata.setEnabled(true);
                                }
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(view.getContext(), "没有本地数据可备份", Toast.LENGTH_LONG).show();
                    btn_last_localdata.setEnabled(true);
                    btn_bak_localdata.setEnabled(true);
                }
            }
        });

        // The button stays disabled after this tap. onFailure re-enables it, and on success its
        // text is changed instead and the process is later killed.
        btn_rebuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //按钮禁用
                btn_rebuild.setEnabled(false);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The outer thread first deletes the Benshenmed database and the four
                        // files of the normal product database. Only then does it start the inner
                        // thread, so reinitialization never sees the old files.
                        String product_db_win_path = DBConfigBenshenmed.getDB_PATH() + DBConfigBenshenmed.DB_NAME;

                        //删除benshenmed数据库
                        final File file_benshenmed = new File(product_db_win_path);
                        if (file_benshenmed.exists()) {
                            file_benshenmed.delete();
                        }

                        //remove 普通数据库
                        String product_db_normal_path = DBConfig2.getDB_PATH() + AppApplication.Pre + ".db";
                        final File file_normal = new File(product_db_normal_path);
                        if (file_normal.exists()) {
                            file_normal.delete();
                        }

                        //删除相关文件
                        String product_db_normal_path2 = DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-shm";
                        final File file_normal2 = new File(product_db_normal_path2);
                        if (file_normal2.exists()) {
                            file_normal2.delete();
                        }

                        String product_db_normal_path3 = DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-wal";
                        final File file_normal3 = new File(product_db_normal_path3);
                        if (file_normal3.exists()) {
                            file_normal3.delete();
                        }

                        String product_db_normal_path4 = DBConfig2.getDB_PATH() + AppApplication.Pre + ".db-journal";
                        final File file_normal4 = new File(product_db_normal_path4);
                        if (file_normal4.exists()) {
                            file_normal4.delete();
                        }
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Recreates the Benshenmed database right after the deletions
                                // above. Everything that follows in this thread runs only after
                                // this call returns.
                                Common.initDatabaseBenshenmed2(btn_rebuild.getContext());


                                // Local data is restored or backed up only when storage permission
                                // is already held. Without it, the thread goes straight to the
                                // download.
                                boolean hasAllStoragePermission = Common.check_permission(btn_rebuild.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (hasAllStoragePermission) {


                                    // A flag persisted by ObjectWR under the key Pre +
                                    // "_check_loaded_local". A missing value reads as null and
                                    // counts as not loaded. Once it is true, each rebuild backs
                                    // local data up instead of restoring it.
                                    Boolean check_loaded_local = (Boolean) ObjectWR.read(btn_rebuild.getContext(), AppApplication.Pre + "_check_loaded_local");
                                    if (check_loaded_local == null) {
                                        check_loaded_local = false;
                                    }
                                    //本地数据已加载
                                    if (check_loaded_local) {
                                        Common.bakLocalData();
                                    } else {
                                        //本地数据未加载,恢复本地数据
                                        String old_dir_bak_path = DBConfig2.get_OLD_DB_PATH() + AppApplication.Pre + "_local_bak.db";
                                        String old_dir_local_path = DBConfig2.get_OLD_DB_PATH() + AppApplication.Pre + "_local.db";

                                        //旧版本的备份数据
                                        final File file_local_bak_old = new File(old_dir_bak_path);

                                        //旧版本的本地数据
                                        final File file_local_old = new File(old_dir_local_path);

                                        //如果旧版本本地数据存在,恢复本地数据到新版本
                                        if (file_local_old.exists()) {


                                            Common.copyOldLocalData(true);

                                            //删除旧版本的本地数据
                                            file_local_old.delete();

                                        } else if (file_local_bak_old.exists()) {

                                            Common.copyBakLocalData(true);
                                        }
                                        // Written as true even when neither old file existed, so
                                        // the restore branch is tried at most once per product
                                        // prefix.
                                        ObjectWR.write(btn_rebuild.getContext(), true, AppApplication.Pre + "_check_loaded_local");
                                    }
                                }


                                // Called from this background thread. It deletes the target file
                                // and starts the download, whose callbacks update the progress
                                // views and the rebuild button.
                                download_database(btn_rebuild.getContext(), AppApplication.DatabaseNameCurrent);
                            }
                        });

                        // The outer thread blocks until the inner thread ends. If it is
                        // interrupted, the error is shown as a toast through post and the stack
                        // trace is printed.
                        try {
                            t.start();
                            t.join();
                        } catch (final InterruptedException e) {
                            // Toast only on the main thread
                            btn_rebuild.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(btn_rebuild.getContext(), e.toString(), Toast.LENGTH_LONG).show();
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        txt_qq = inflate.findViewById(R.id.txt_qq);
        // Copies the value from Common.getWeiyiCode, shows it in a toast, then opens the chat URI
        // for the configured account. Only the default account value is trimmed; the anesthesia
        // value is used as stored. If no activity can handle the URI, the exception is swallowed
        // and the copy still stands.
        txt_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拷贝到粘贴板
                String myCode = Common.getWeiyiCode(view.getContext());
                String qq = AppConfig.zhuce_qq.trim();

                if (AppApplication.Pre.toLowerCase().equals("anesthesia")) {
                    qq = AppConfig.zhuce_qq_mazui;
                }

                String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;

                Utils.copy(view.getContext(), myCode);

                customToast.showToast("唯一码：" + myCode + MyString.getStr11());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                try {
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });


        btn_lianxi = inflate.findViewById(R.id.btn_lianxi);
        // Same steps as the txt_qq listener: copy the code, show the toast, try to open the chat
        // URI.
        btn_lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拷贝到粘贴板
                String myCode = Common.getWeiyiCode(view.getContext());
                String qq = AppConfig.zhuce_qq.trim();

                if (AppApplication.Pre.toLowerCase().equals("anesthesia")) {
                    qq = AppConfig.zhuce_qq_mazui;
                }
                String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;

                Utils.copy(view.getContext(), myCode);
                customToast.showToast("唯一码：" + myCode + MyString.getStr11());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                try {
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        btn_weixin_copy = inflate.findViewById(R.id.btn_weixin_copy);
        // Copies the configured WeChat id to the clipboard, or the anesthesia variant of it, and
        // echoes it in a toast.
        btn_weixin_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String weixin = AppConfig.zhuce_weixin.trim();
                if (AppApplication.Pre.toLowerCase().equals("anesthesia")) {
                    weixin = AppConfig.zhuce_weixin_mazui;
                }
                Utils.copy(view.getContext(), weixin);
                customToast.showToast(weixin + MyString.getStr11());

            }
        });

        btn_copy = inflate.findViewById(R.id.btn_copy);
        // Copies only the account value, not the code. The default is trimmed and the anesthesia
        // value is not.
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拷贝到粘贴板
                String qq = AppConfig.zhuce_qq.trim();
                if (AppApplication.Pre.toLowerCase().equals("anesthesia")) {
                    qq = AppConfig.zhuce_qq_mazui;
                }
                Utils.copy(view.getContext(), qq);
                customToast.showToast(qq + MyString.getStr11());

            }
        });



        //微信公众号
        line_weixinmp = inflate.findViewById(R.id.line_weixinmp);
        line_weixinmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(view.getContext(), AppConfig.my_url_weixinmp);
            }
        });

        // These lookups return the views found earlier. The two setOnClickListener calls below
        // replace the listeners already set, with the same targets, and line_site keeps its
        // earlier listener.
        line_site = inflate.findViewById(R.id.line_site);
        line_apps = inflate.findViewById(R.id.line_apps);
        line_koubei = inflate.findViewById(R.id.line_koubei);


        //应用更多
        line_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(view.getContext(), AppConfig.myAppsDownloads);
            }
        });


        //应用口碑
        line_koubei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openUrl(view.getContext(), AppConfig.myAppsKoubeiwaterfall);
            }
        });

        //应用版本
        line_ver = inflate.findViewById(R.id.line_ver);
        // Hands the version check to Upgrader.doUpgrade using the view's context.
        line_ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Upgrader.doUpgrade(inflate.getContext());
            }
        });
        // The label combines version name and code, for example "2.1(21)".
        int version = Version.getversionCode(inflate.getContext());
        String verCode = String.valueOf(version);

        text_ver = inflate.findViewById(R.id.text_ver);
        text_ver.setText(getAppVersionName(inflate.getContext()) + "(" + verCode + ")");

        //设置必备权限
        //判断如果开启了权限,改变显示
        Boolean hasAllStoragePermission = Common.check_permission(inflate.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Boolean hasAllPhonePermission = Common.check_permission(inflate.getContext(), Manifest.permission.READ_PHONE_STATE);


        //权限显示
        line_quanxian = inflate.findViewById(R.id.line_quanxian);
        text_quanxian = inflate.findViewById(R.id.text_quanxian);
        // Re-checks both permissions on tap. If both are held it sets the label; otherwise it
        // requests both with request code 1 and leaves the label as it was.
        line_quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //判断设备是否开启保存权限

                //判断如果开启了权限,改变显示
                Boolean hasAllStoragePermission = Common.check_permission(inflate.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Boolean hasAllPhonePermission = Common.check_permission(inflate.getContext(), Manifest.permission.READ_PHONE_STATE);

                if (hasAllStoragePermission && hasAllPhonePermission) {
                    text_quanxian.setText("必备权限已经获取");
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
                }


            }
        });


        // The four conditions below cover every combination of the two booleans, so exactly one of
        // them matches and the empty initial value is never shown.
        String zhuangtai = "";

        if (hasAllStoragePermission && hasAllPhonePermission) {
            zhuangtai = "必备权限已经获取";
        }

        if (hasAllStoragePermission && !hasAllPhonePermission) {
            zhuangtai = "【存储权限】已获取,您还需要设置[电话]权限";
        }


        if (!hasAllStoragePermission && hasAllPhonePermission) {
            zhuangtai = "【电话】权限已获取,您还需要设置[存储]权限";
        }

        if (!hasAllStoragePermission && !hasAllPhonePermission) {
            zhuangtai = "必备权限未获取，您需要设置[电话]、【存储】权限";
        }
        text_quanxian.setText(zhuangtai);


        //安卓版本


        txt_android_ver = inflate.findViewById(R.id.txt_android_ver);


        // Level 17 or higher counts as suitable. For example, API 16 shows "API 16
        // 版本太低，建议升级到Android 4.2以上".
        int android_api_level = Build.VERSION.SDK_INT;

        String textAndroidVer = "API " + String.valueOf(android_api_level) + " ";
        if (android_api_level >= 17) {
            textAndroidVer += "合适版本";
        } else {
            textAndroidVer += "版本太低，建议升级到Android 4.2以上";
        }
        txt_android_ver.setText(textAndroidVer);


    }


    /**
     * Downloads Conf.api_database_dir_url + databaseName to DBConfigDefault.getDB_PATH() +
     * databaseName. Any existing file there is deleted first, so the download always starts from
     * an empty target.
     */
    private void download_database(final Context context, String databaseName) {
        String url = Conf.api_database_dir_url + databaseName;


        final String product_db = DBConfigDefault.getDB_PATH() + databaseName;

        final File file = new File(product_db);
        if (file.exists()) {
            file.delete();
        }

        final HttpUtils httpUtils = new HttpUtils();
        // HttpUtils runs the transfer asynchronously, so this method returns at once, and the
        // calling thread's join does not wait for the download to finish.
        httpUtils.download(url, product_db, true, true, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Each progress callback shows both progress views and sets the bar's maximum to
                // the total size.
                super.onLoading(total, current, isUploading);
                pb.setVisibility(View.VISIBLE);
                tv_pb.setVisibility(View.VISIBLE);
                pb.setMax((int) total);
                pb.setProgress((int) current);
                // Computed in long arithmetic, so current * 100 cannot overflow int before the
                // division. For example, total 2,000,000 and current 500,000 give "25%". The
                // ProgressBar itself takes the values cast to int. An unknown total (0 or less)
                // shows 0%.
                tv_pb.setText((total > 0 ? current * 100 / total : 0) + "%");

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the error and re-enables the rebuild button so the user can try again. The
                // deleted database files are not restored.
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                btn_rebuild.setEnabled(true);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                // The handler does the relaunch, the backup and the process kill. The text and
                // progress changes below are made after the message is queued.
                handler.sendEmptyMessage(msg_delete_db_ok);


                btn_rebuild.setText("重建完成重新启动APP即可....2秒后自动关闭");
                tv_pb.setVisibility(View.VISIBLE);
                tv_pb.setText("");
            }
        });
    }


    /**
     * Returns early unless onCreateView has set isPrepared and the fragment is visible. When it
     * does pass, it only clears isPrepared.
     */
    @Override
    protected void lazyload() {
        if (!isPrepared || !isVisible) {
            return;
        }
        this.isPrepared = false;
    }




    /**
     * Through the weak reference, a queued message does not keep the fragment alive. If the
     * fragment has already been collected, the message is dropped, and super.handleMessage is
     * skipped as well.
     */
    private static class MyHandler extends Handler {
        // WeakReference to the outer class's instance.
        private final WeakReference<SysinfoFragment> mOuter;

        public MyHandler(SysinfoFragment fragment) {
            mOuter = new WeakReference<SysinfoFragment>(fragment);
        }

        @Override
        public void  handleMessage(Message msg) {
            final SysinfoFragment outer = mOuter.get();

            if (outer != null) {
                if (msg.what == msg_delete_db_ok) {

                    try {
                        // Starts the app's launch intent with FLAG_ACTIVITY_CLEAR_TOP. Any
                        // exception, such as a null activity or a null launch intent, is swallowed
                        // so the backup and kill below still run.
                        Intent i = outer.getActivity().getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(outer.getActivity().getBaseContext().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        outer.startActivity(i);
                    } catch (Exception e) {

                    }

                    // The backup must end before the process is killed below.
                    Thread bak = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Common.bakLocalData();
                        }
                    });
                    bak.start();
                    try {
                        // Joining on the main thread blocks it until Common.bakLocalData returns.
                        // An interrupt simply lets the code continue to the kill.
                        bak.join();
                    } catch (InterruptedException e) {
                    }


                    // Ends this app's process after the relaunch intent has been issued and the
                    // backup has finished.
                    Process.killProcess(Process.myPid());
                }
                super.handleMessage(msg);
            }
        }
    }

}
