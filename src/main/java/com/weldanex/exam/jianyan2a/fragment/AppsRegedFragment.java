/*
 * Lists the registered products. It starts from the locally stored products and keeps those for
 * which Common.AppIsRegedByApp returns true. If the site list in AppApplication holds at least one
 * entry, that result is replaced by the registered site entries in site order. In that case a
 * registered local product that is missing from the site list is not shown. lazyload only clears
 * isPrepared once the fragment is both prepared and visible.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.adapter.FragmentAppsListViewAdapter;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.BaseLazyFragment;
import com.weldanex.exam.jianyan2a.db.BenshenmedAppinfoDb;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppinfo;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

public class AppsRegedFragment extends BaseLazyFragment {


    public static AppsRegedFragment mineFragment;

    public AppsRegedFragment() {
    }

    /**
     * Creates the instance on the first call and keeps it in the static mineFragment, so every
     * later call returns that same object.
     */
    public static AppsRegedFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new AppsRegedFragment();
        }
        return mineFragment;
    }


    private ListView listview_appsreged;
    private final BenshenmedAppinfoDb benshenmedAppinfoDb = new BenshenmedAppinfoDb();
    private HeadView headView;
    private View inflate;
    private boolean isPrepared;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        inflate = inflater.inflate(R.layout.fragment_appsreged, container, false);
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
        headView.setTitle(this.getString(R.string.app_name) + ".已注册产品");
        listview_appsreged = (ListView) inflate.findViewById(R.id.listview_appsreged);


        List<BenshenmedAppinfo> appListInstalled = benshenmedAppinfoDb.getModelList(getActivity());


        List<BenshenmedAppinfo> appListRegedReturn = new ArrayList<BenshenmedAppinfo>();
        // A null local list leaves the result empty instead of failing in the loop.
        if (appListInstalled != null) {
            for (BenshenmedAppinfo dataItem : appListInstalled) {
                boolean appIsRegedFlag = Common.AppIsRegedByApp(getActivity(), dataItem.getAppcode());
                if (appIsRegedFlag) {
                    appListRegedReturn.add(dataItem);
                }
            }
        }

        List<BenshenmedAppinfo> dataList = AppApplication.FromSiteBenshenmedAppinfo;


        List<BenshenmedAppinfo> dataListNew = new ArrayList<BenshenmedAppinfo>();
        // Unlike the installed screen, an empty site list also falls back to the local result,
        // because size must be above zero.
        if (dataList != null && dataList.size() > 0) {
            for (BenshenmedAppinfo dataItem : dataList) {
                String dataItemAppcode = dataItem.getAppcode();
                boolean appIsRegedFlag = Common.AppIsRegedByApp(getActivity(), dataItemAppcode);
                if (appIsRegedFlag) {
                    dataListNew.add(dataItem);
                }
            }
            // The local result computed above is discarded here, even when the site filter finds
            // nothing registered.
            appListRegedReturn = dataListNew;
        }


        FragmentAppsListViewAdapter listViewAdapter = new FragmentAppsListViewAdapter(appListRegedReturn, getActivity());
        listview_appsreged.setAdapter(listViewAdapter);

    }

    @Override
    protected void lazyload() {
        // Called from onCreateView; it returns early until the fragment is visible and only clears
        // the flag, with no loading done here.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
    }
}
