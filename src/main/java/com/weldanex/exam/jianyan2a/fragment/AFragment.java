/*
 * Shows the device's unique code and lets the user copy it or submit a registration code for the
 * product named by AppApplication.Pre. initView reads the unique code and the expected
 * registration code once, when the view is built. The submit listener compares the trimmed input
 * with that stored expected code. On a match it writes a record to both local registration stores
 * and shows a success toast. onCreateView also starts a Handler task that checks for
 * READ_PHONE_STATE every delay ms and refreshes the shown code the first time the permission is
 * granted. onDestroy removes that task.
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
import android.widget.EditText;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.db.BenshenmedAppreginfoDb;
import com.weldanex.exam.jianyan2a.db.LocalRegInfoDb;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppreginfo;
import com.weldanex.exam.jianyan2a.entities.LocalRegInfo;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomToast;

public class AFragment extends Fragment {

    public AFragment() {
    }

    /**
     * Creates the instance on the first call and keeps it in the static mineFragment, so every
     * later call returns that same object.
     */
    public static AFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new AFragment();
        }
        return mineFragment;
    }

    public static AFragment mineFragment;
    private TextView weiyimaTextView;
    private Button btn_copy;
    private Button btn_submit;
    private EditText editText;
    private CustomToast customToast;

    /**
     * The names are crossed: this field writes LocalRegInfo rows, while localRegInfoDb below
     * writes BenshenmedAppreginfo rows; a successful submit adds to both.
     */
    private final LocalRegInfoDb localRegInfoDb2 = new LocalRegInfoDb();
    private final BenshenmedAppreginfoDb localRegInfoDb = new BenshenmedAppreginfoDb();

    /**
     * Interval in milliseconds for both the first permission check and every repost, so 2000 means
     * a check every 2 s.
     */
    private int delay = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate2 = inflater.inflate(R.layout.fragment_a, null);
        initView(inflate2);

        // The first permission check runs delay ms after the view is created; later checks are
        // scheduled by the task itself.
        handler.postDelayed(runable_get_weiyima, delay);

        return inflate2;
    }

    private void initView(View inflate2) {
        String appCurrent = AppApplication.Pre;
        String weiyima = Common.getWeiyiCode(inflate2.getContext());
        // Computed once here and captured by the submit listener, so a later change to
        // AppApplication.Pre does not change the code that input is checked against.
        final String reg_code = Common.getRegCode(inflate2.getContext(), appCurrent);
        weiyimaTextView = (TextView) inflate2.findViewById(R.id.textView_weiyima);
        weiyimaTextView.setText(weiyima);
        btn_submit = (Button) inflate2.findViewById(R.id.btn_submit);
        btn_copy = (Button) inflate2.findViewById(R.id.btn_copy);
        editText = (EditText) inflate2.findViewById(R.id.editText1);


        // An already-registered product gets its field prefilled with MyString.getStr7() instead
        // of starting empty.
        if (Common.AppIsReged(inflate2.getContext(), appCurrent)) {
            editText.setText(MyString.getStr7());
        }
        customToast = new CustomToast(inflate2.getContext());
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reg_text;
                // Trimming means spaces around a pasted code do not cause a mismatch; the
                // comparison itself is exact and case-sensitive through String.equals.
                reg_text = editText.getText().toString().trim();
                if (reg_text.equals(reg_code)) {
                    BenshenmedAppreginfo entity = new BenshenmedAppreginfo();
                    entity.setEncodedstring(reg_text);
                    entity.setAppcode(AppApplication.Pre);
                    entity.setLockedstring("");
                    localRegInfoDb.Add(v.getContext(), entity);
                    LocalRegInfo entity2 = new LocalRegInfo();
                    entity2.setEncode_string_info(reg_code);
                    localRegInfoDb2.Add(v.getContext(), entity2);
                    customToast.showToast(MyString.getStr8());
                } else {
                    customToast.showToast(MyString.getStr9());
                }
            }
        });


        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code read in initView; the polling task only updates the TextView,
                // not this captured value.
                Utils.copy(v.getContext(), weiyima);
                customToast.showToast(MyString.getStr10());
            }
        });
    }

    // 定时检查读取手机状态权限，获得后刷新唯一码
    private Boolean mystop = false;
    public Handler handler = new Handler();
    /**
     * Each run reposts itself with postDelayed, so it keeps running until onDestroy removes it;
     * mystop only stops the code from being reread and redrawn again.
     */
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
            handler.postDelayed(this, delay);
        }
    };

    @Override
    public void onDestroy() {
        // Without this removal the pending task would keep firing after the fragment is destroyed.
        handler.removeCallbacks(runable_get_weiyima);
        super.onDestroy();
    }
}
