/*
 * Lists every product held in AppApplication.FromSiteBenshenmedAppinfo, a shared static list that
 * this code reads but does not fill itself. If that list is null when the view is built, a reload
 * button appears in place of the list. Pressing the button calls SiteApi on a worker thread and
 * then, on the UI thread, either shows the refreshed list or tells the user to go online and
 * restarts the app. lazyload only clears isPrepared once the fragment is both prepared and
 * visible.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.adapter.FragmentAppsListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppinfo;
import com.weldanex.exam.jianyan2a.utils.SiteApi;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.List;

public class AppsAllFragment extends BaseLazyFragment {


    public static AppsAllFragment mineFragment;

    public AppsAllFragment() {
    }

    /**
     * Creates the instance on the first call and keeps it in the static mineFragment, so every
     * later call returns that same object.
     */
    public static AppsAllFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new AppsAllFragment();
        }
        return mineFragment;
    }

    private ListView listview_appsall;
    private HeadView headView;
    private View inflate;
    private Button btn_reload_all;
    /**
     * Set true in onCreateView; lazyload acts only while this is true and the inherited isVisible
     * flag is set.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        inflate = inflater.inflate(R.layout.fragment_appsall, container, false);
        initView(inflate);
        lazyload();
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(final View inflate) {

        headView = (HeadView) inflate.findViewById(R.id.titlebar);
        headView.setTitle(this.getString(R.string.app_name) + ".全部产品");
        listview_appsall = (ListView) inflate.findViewById(R.id.listview_appsall);

        // Read once when the view is built; the reload path reads the static field again rather
        // than using this local.
        List<BenshenmedAppinfo> dataList = AppApplication.FromSiteBenshenmedAppinfo;
        btn_reload_all = (Button) inflate.findViewById(R.id.btn_reload_all);
        // Hidden by default and shown only when the list was null at build time.
        btn_reload_all.setVisibility(View.GONE);
        btn_reload_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The fetch runs on a worker thread, which then posts back to the UI thread. The list
                // is rebuilt there from whatever the fetch left in FromSiteBenshenmedAppinfo.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        // The return value is ignored; the result is taken from
                        // AppApplication.FromSiteBenshenmedAppinfo after the call.
                        SiteApi.getAllDatabaseinfo(v.getContext());
                        // v.post moves the list and button updates back to the UI thread, since
                        // views must not be touched from this worker thread.
                        v.post(new Runnable() {
                            public void run() {
                                // The button is hidden whatever the outcome, so a failed reload
                                // cannot be retried from this view; the app restart handles that
                                // case.
                                btn_reload_all.setVisibility(View.GONE);
                                if (AppApplication.FromSiteBenshenmedAppinfo != null) {
                                    FragmentAppsListViewAdapter listViewAdapter = new FragmentAppsListViewAdapter(AppApplication.FromSiteBenshenmedAppinfo, v.getContext());
                                    listview_appsall.setAdapter(listViewAdapter);
                                } else {
                                    // If there is still no data, the user is told to go online. Once the
                                    // toast has shown, the launch activity is started with CLEAR_TOP and the
                                    // current process is killed, so the app restarts from scratch.
                                    Toast.makeText(v.getContext(), "联网才会加载全部产品数据，您可以联网后重新启动App即可", Toast.LENGTH_LONG).show();
                                    v.postDelayed(new Runnable() {
                                        public void run() {
                                            Intent launchIntent = inflate.getContext().getPackageManager().getLaunchIntentForPackage(inflate.getContext().getPackageName());
                                            // null when no launcher entry resolves
                                            if (launchIntent != null) {
                                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                v.getContext().startActivity(launchIntent);
                                            }
                                            // The process is killed whether or not a launch intent
                                            // was found and started.
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }, 3500);
                                }
                            }
                        });
                    }
                });
                thread.start();


            }
        });


        // Only null triggers the reload button; an empty list gets an adapter with no rows and the
        // button stays hidden.
        if (dataList == null) {
            btn_reload_all.setVisibility(View.VISIBLE);
        } else {
            FragmentAppsListViewAdapter listViewAdapter = new FragmentAppsListViewAdapter(dataList, getActivity());
            listview_appsall.setAdapter(listViewAdapter);
        }
    }

    @Override
    protected void lazyload() {
        // Called from onCreateView; if the fragment is not yet visible it returns, leaving
        // isPrepared true so a later call can still pass this check.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;

    }
}
