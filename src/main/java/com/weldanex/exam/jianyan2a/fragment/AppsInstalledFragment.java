/*
 * Shows the installed products and, on the first lazy load while visible, switches the app to the
 * last chosen product. initView starts from the products stored in BenshenmedAppinfoDb. When the
 * site list in AppApplication is present, it shows only the site entries that have a matching
 * local record, in site order. startLastApp picks an app code, either saved under
 * "benshenmedall_curr_app" or taken from Conf.db_default_name. It then points the three static
 * AppApplication fields at that product and opens MainActivity unless a live instance already
 * exists.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.MainActivity;
import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.adapter.FragmentAppsListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.app.Conf;
import com.weldanex.exam.jianyan2a.db.BenshenmedAppinfoDb;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppinfo;
import com.weldanex.exam.jianyan2a.utils.ActivitySwitch;
import com.weldanex.exam.jianyan2a.utils.ObjectWR;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

public class AppsInstalledFragment extends BaseLazyFragment {

    public AppsInstalledFragment() {
    }

    /**
     * Creates the instance on the first call and keeps it in the static mineFragment, so every
     * later call returns that same object.
     */
    public static AppsInstalledFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new AppsInstalledFragment();
        }
        return mineFragment;
    }

    public static AppsInstalledFragment mineFragment;
    private ListView listview_appsinstalled;

    private final BenshenmedAppinfoDb benshenmedAppinfoDb = new BenshenmedAppinfoDb();
    private HeadView headView;
    private View inflate;
    private boolean isPrepared;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isPrepared = true;
        inflate = inflater.inflate(R.layout.fragment_appsinstalled, container, false);
        initView(inflate);

        lazyload();
        return inflate;
    }

    private void startLastApp() {

        final Context context = getContext();
        // Whatever object is stored is turned into a code through toString and lowercased, so a
        // saved "Abc" gives "abc".
        Object o = ObjectWR.read(context, "benshenmedall_curr_app");
        if (null != o) {
            String AppCode = o.toString().toLowerCase();
            // With code "abc" this yields "abc.db", "abc_local.db" and Pre "abc"; other screens
            // read these static fields.
            AppApplication.DatabaseNameCurrent = AppCode + ".db";
            AppApplication.DatabaseNameCurrent2 = AppCode + "_local.db";
            AppApplication.Pre = AppCode;
            Bundle bundle = new Bundle();
            MainActivity main_instance = MainActivity.main_instance;
            // When a MainActivity instance exists and is not destroyed, only the static fields
            // change and no activity is opened.
            if (main_instance == null) {
                ActivitySwitch.openActivity(MainActivity.class, bundle, (Activity) context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && main_instance.isDestroyed()) {
                ActivitySwitch.openActivity(MainActivity.class, bundle, (Activity) context);
            }


        } else {
            // The dot is escaped because split takes a regex; "abc.db" gives ["abc", "db"], so the
            // code is "abc".
            String[] parts = Conf.db_default_name.split("\\.");
            String first_part = "";
            // A name without a dot leaves first_part empty, so the check below skips the switch
            // entirely.
            if (parts.length > 1) first_part = parts[0];
            String AppCode = first_part.toLowerCase();

            if (!AppCode.isEmpty()) {


                AppApplication.DatabaseNameCurrent = AppCode + ".db";
                AppApplication.DatabaseNameCurrent2 = AppCode + "_local.db";
                AppApplication.Pre = AppCode;
                Bundle bundle = new Bundle();
                MainActivity main_instance = MainActivity.main_instance;
                if (main_instance == null) {
                    ActivitySwitch.openActivity(MainActivity.class, bundle, (Activity) context);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && main_instance.isDestroyed()) {
                    ActivitySwitch.openActivity(MainActivity.class, bundle, (Activity) context);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(final View inflate) {
        headView = (HeadView) inflate.findViewById(R.id.titlebar);
        headView.setTitle(this.getString(R.string.app_name) + ".已安装产品");

        listview_appsinstalled = (ListView) inflate.findViewById(R.id.listview_appsinstalled);

        // Used as the final list only when the site list is null; a non-null but empty site list
        // yields an empty display.
        List<BenshenmedAppinfo> appListInstalled = benshenmedAppinfoDb.getModelList(getActivity());
        List<BenshenmedAppinfo> dataList = AppApplication.FromSiteBenshenmedAppinfo;


        List<BenshenmedAppinfo> dataListNew = new ArrayList<BenshenmedAppinfo>();
        if (dataList != null) {
            for (BenshenmedAppinfo dataItem : dataList) {
                String dataItemAppcode = dataItem.getAppcode();
                // One database lookup per site entry; a null result means the product has no local
                // record and is left out.
                BenshenmedAppinfo appItemInstalled = benshenmedAppinfoDb.getModel(getActivity(), dataItemAppcode);
                if (appItemInstalled != null) {
                    dataListNew.add(dataItem);
                }
            }
            appListInstalled = dataListNew;
        }


        FragmentAppsListViewAdapter listViewAdapter = new FragmentAppsListViewAdapter(appListInstalled, getActivity());
        listview_appsinstalled.setAdapter(listViewAdapter);

    }

    @Override
    protected void lazyload() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // startLastApp runs before isPrepared is cleared, so it runs at most once per view
        // creation.
        startLastApp();
        isPrepared = false;
    }
}
