/*
 * Builds a screen that shows the code from Common.getWeiyiCode and offers two actions on it.
 * onCreateView reads the code once and captures it in the copy button's listener, so the copied
 * text is the value shown when the view was made. Tapping the image calls ScreenShot.shoot with a
 * fixed file name, then opens a CustomDialog whose message gives the saved path, built from
 * ScreenShot.getDIR() plus that same name; both dialog buttons only dismiss it.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.ScreenShot;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomDialog;
import com.weldanex.exam.jianyan2a.widget.CustomToast;

public class DFragment  extends Fragment {
    private ImageView img_weixin_pay;
    private Button btn_copy;
    private TextView weiyimaTextView;

    private CustomToast customToast;

        /**
         * Holds the instance handed out by getInstance; the public constructor still lets other
         * code create separate instances.
         */
        public static DFragment mineFragment = null;
        /**
         * Creates the shared instance on the first call and returns that same object on every
         * later call.
         */
        public static DFragment getInstance() {
            if (mineFragment == null) {
                mineFragment = new DFragment();
            }
            return mineFragment;
        }
        public DFragment() {
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.fragment_d, null);
            // Final so the click listener below can capture it, and the clipboard then receives
            // exactly the text shown in weiyimaTextView.
            final String weiyima = Common.getWeiyiCode(inflater.getContext());
            Common.getRegCode(inflater.getContext());
            weiyimaTextView = (TextView) v.findViewById(R.id.textView_weiyima);
            weiyimaTextView.setText(weiyima);
            // A new toast helper is made each time the view is created, bound to the inflated
            // view's context.
            customToast = new CustomToast(v.getContext());
            btn_copy = (Button) v.findViewById(R.id.btn_copy);
            btn_copy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utils.copy(v.getContext(), weiyima);
                    customToast.showToast(MyString.getStr10());
                }
            });

            //微信支付二维码按钮
            img_weixin_pay = (ImageView)v.findViewById(R.id.img_weixin_pay);
            img_weixin_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file name here is repeated in the dialog message below, so changing one
                    // means changing both or the dialog will point to the wrong file.
                    ScreenShot.shoot(getActivity(), "IMG_PAY_50.jpg");
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage("微信面对面收钱图片已经保存到："+ScreenShot.getDIR()+"IMG_PAY_50.jpg"+";请您登录微信扫一扫指定图片完成支付！");
                    builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("关闭", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            return v;
        }
}
