/*
 * Shows the device's unique code with a copy button, plus a price text taken from the layout and
 * rewritten by Common.getReplacePriceStr for the current AppApplication.Pre. A second layout is
 * used when Pre equals "anesthesia" ignoring case. A Handler task checks for READ_PHONE_STATE
 * every delay ms and refreshes the shown code the first time it is granted; onDestroy removes it.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomToast;

public class BFragment extends Fragment {

    public static BFragment mineFragment;

    public BFragment() {
    }

    /**
     * Creates the instance on the first call and keeps it in the static mineFragment, so every
     * later call returns that same object.
     */
    public static BFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new BFragment();
        }
        return mineFragment;
    }


    private Button btn_copy;
    private TextView weiyimaTextView;
    private CustomToast customToast;
    private TextView textview_price_txt;
    private int delay = 2000;

    public Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_b, null);

        String current_Pre = AppApplication.Pre;

        // toLowerCase is called directly on AppApplication.Pre, so Pre must be set before this
        // view is created.
        if (current_Pre.toLowerCase().equals("anesthesia")) {
            // The first inflation is thrown away here; both layouts must define textView_weiyima,
            // textview_price_txt and btn_copy, since the lookups below are used without null
            // checks.
            view = inflater.inflate(R.layout.fragment_b_mazui, null);
        }

        customToast = new CustomToast(view.getContext());

        String weiyima = Common.getWeiyiCode(view.getContext());
        weiyimaTextView = (TextView) view.findViewById(R.id.textView_weiyima);
        weiyimaTextView.setText(weiyima);


        textview_price_txt = (TextView) view.findViewById(R.id.textview_price_txt);
        // The template text comes from whichever layout was inflated, so each layout supplies its
        // own starting price text.
        String price_str = textview_price_txt.getText().toString();
        String price_str_new = Common.getReplacePriceStr(view.getContext(), price_str, AppApplication.Pre);
        textview_price_txt.setText(price_str_new);


        btn_copy = (Button) view.findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code read when the view was built; a later refresh changes only the
                // TextView.
                Utils.copy(v.getContext(), weiyima);
                customToast.showToast(MyString.getStr10());
            }
        });

        handler.postDelayed(runable_get_weiyima, delay);

        return view;
    }

    private Boolean mystop = false;

    // 定时检查读取手机状态权限，获得后刷新唯一码
    public Runnable runable_get_weiyima = new Runnable() {
        @Override
        public void run() {
            boolean status = Common.check_permission(getContext(), Manifest.permission.READ_PHONE_STATE);
            if (status && !mystop) {
                String weiyima = Common.getWeiyiCode(getContext());
                weiyimaTextView.setText(weiyima);
                mystop = true;
                handler.removeCallbacks(runable_get_weiyima);
            }
            // Reposts on every run, so checks continue every delay ms until onDestroy removes the
            // task.
            handler.postDelayed(this, delay);
        }
    };

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runable_get_weiyima);
        super.onDestroy();
    }
}
