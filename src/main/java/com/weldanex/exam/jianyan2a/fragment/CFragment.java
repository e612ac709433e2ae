/*
 * Builds a contact screen whose text fields copy their own text to the clipboard when tapped, and
 * whose buttons open a chat link, a mail draft or an SMS. Every click handler reads the current
 * text of one TextView and reports through the shared CustomToast created when the view is built.
 * The chat, mail and SMS actions all first fetch the device's code from Common.getWeiyiCode; the
 * chat buttons copy that code, while the mail and SMS actions put it in the message body.
 */
package com.weldanex.exam.jianyan2a.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.R;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomToast;

public class CFragment extends Fragment {
    public static CFragment mineFragment = null;
    private CustomToast customToast;
    private Button btn_qq,btn_qq2, btn_email, btn_tel,btn_weixin_copy,btn_weixin_reg_copy;
    private TextView txt_qq,txt_qq2, txt_email, txt_tel,txt_weixin,txt_weixin_reg;
    private boolean isPrepared;

    /**
     * Lazily creates one shared instance and returns the same object on later calls, because the
     * static field keeps it.
     */
    public static CFragment getInstance() {
        if (mineFragment == null) {
            mineFragment = new CFragment();
        }
        return mineFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default layout is always inflated first; when the lowercased AppApplication.Pre is
        // exactly "anesthesia" that view is dropped and the alternate layout is used instead.
        // Inflating with a null parent leaves the container's layout params unapplied.
        View view= inflater.inflate(R.layout.fragment_c, null);
        String pre=AppApplication.Pre.toLowerCase();
        if(pre.equals("anesthesia")){
            view= inflater.inflate(R.layout.fragment_c_mazui, null);
        }
        // Built from the chosen view's context and shared by every click handler below, so it must
        // exist before any listener can fire.
        customToast = new CustomToast(view.getContext());
        // Both layouts must define every id looked up here, because each result is dereferenced
        // when its listener is attached and a missing id throws a NullPointerException.
        txt_qq = (TextView) view.findViewById(R.id.txt_qq);
        txt_qq2 = (TextView) view.findViewById(R.id.txt_qq2);
        txt_email = (TextView) view.findViewById(R.id.txt_email);
        txt_tel = (TextView) view.findViewById(R.id.txt_tel);
        txt_weixin = (TextView) view.findViewById(R.id.txt_weixin);
        txt_weixin_reg = (TextView) view.findViewById(R.id.txt_weixin_reg);
        btn_qq = (Button) view.findViewById(R.id.btn_qq);
        btn_qq2 = (Button) view.findViewById(R.id.btn_qq2);
        btn_email = (Button) view.findViewById(R.id.btn_email);
        btn_tel = (Button) view.findViewById(R.id.btn_tel);
        btn_weixin_copy = (Button) view.findViewById(R.id.btn_weixin_copy);
        btn_weixin_reg_copy = (Button) view.findViewById(R.id.btn_weixin_reg_copy);
        // Tapping a text field copies its untrimmed text and toasts that text followed by
        // MyString.getStr11(); the four text-field handlers differ only in which field they read.
        txt_qq.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String qq = txt_qq.getText().toString();
                Utils.copy(v.getContext(), qq);
                customToast.showToast(qq+ MyString.getStr11());
            }
        });
        txt_qq2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String qq = txt_qq2.getText().toString();
                Utils.copy(v.getContext(), qq);
                customToast.showToast(qq+ MyString.getStr11());
            }
        });
        txt_email.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String email = txt_email.getText().toString();
                Utils.copy(v.getContext(), email);
                customToast.showToast(email+ MyString.getStr11());
            }
        });
        txt_tel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String tel = txt_tel.getText().toString();
                Utils.copy(v.getContext(), tel);
                customToast.showToast(tel+ MyString.getStr11());
            }
        });
        btn_qq.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String weiyiCode = Common.getWeiyiCode(v.getContext());
                String qqno = txt_qq.getText().toString().trim();
                String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqno;
                //copy唯一码
                Utils.copy(v.getContext(), weiyiCode);
                customToast.showToast("唯一码：" + weiyiCode+ MyString.getStr11());
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(uri));
                // startActivity throws when no installed app handles the mqqwpa scheme; the
                // exception is swallowed, so the user still gets the copied code and toast but no
                // chat.
                try {
                    startActivity(i);
                } catch (Exception e) {
                    // 无法打开聊天链接时忽略
                }
            }
        });
        // Same flow as btn_qq but dials the number held in txt_qq2.
        btn_qq2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String weiyiCode = Common.getWeiyiCode(v.getContext());
                String qqno = txt_qq2.getText().toString().trim();
                String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqno;
                //copy唯一码
                Utils.copy(v.getContext(), weiyiCode);
                customToast.showToast("唯一码：" + weiyiCode+ MyString.getStr11());
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(uri));
                try {
                    startActivity(i);
                } catch (Exception e) {
                    // 无法打开聊天链接时忽略
                }
            }
        });
        // ACTION_SENDTO with a mailto: URI narrows the chooser to mail clients; the address is
        // used untrimmed.
        btn_email.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String emailAddr = txt_email.getText().toString();
                String weiyiCode = Common.getWeiyiCode(v.getContext());
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + emailAddr));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_email_subject));
                // The body is built as newline-carriage-return separated lines: app-name line,
                // device-code line, then the getStr14 line. With code "ABC" it reads "\n\r" +
                // getStr12() + app_name + "\n\r" + getStr13() + "ABC\n\r" + getStr14() + "\n\r".
                String putTextStr = "\n\r"+(MyString.getStr12()+getString(R.string
                        .app_name)+"\n\r");
                putTextStr = putTextStr + MyString.getStr13()+weiyiCode + "\n\r";
                putTextStr = putTextStr + MyString.getStr14()+"\n\r";
                intent.putExtra(Intent.EXTRA_TEXT,putTextStr);
                // As with the chat buttons, a device with no mail app is ignored.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    // 无法打开邮件时忽略
                }
            }
        });

        // Unlike the four text-field handlers above, the two weixin values are trimmed before
        // copying, so surrounding spaces never reach the clipboard; the button and its text field
        // do the same thing.
        btn_weixin_copy.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String weixin = txt_weixin.getText().toString().trim();
                Utils.copy(v.getContext(), weixin);
                customToast.showToast(weixin+ MyString.getStr11());
            }
        });
        txt_weixin.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String weixin = txt_weixin.getText().toString().trim();
                Utils.copy(v.getContext(), weixin);
                customToast.showToast(weixin + MyString.getStr11());
            }
        });
        btn_weixin_reg_copy.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String weixin_reg = txt_weixin_reg.getText().toString().trim();
                Utils.copy(v.getContext(), weixin_reg);
                customToast.showToast(weixin_reg+ MyString.getStr11());
            }
        });
        txt_weixin_reg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String weixin_reg = txt_weixin_reg.getText().toString().trim();
                Utils.copy(v.getContext(), weixin_reg);
                customToast.showToast(weixin_reg + MyString.getStr11());
            }
        });

        // Despite the tel name, this sends a text message rather than dialing: the body is built
        // exactly as in the email handler.
        btn_tel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String tel = txt_tel.getText().toString();
                String weiyiCode = Common.getWeiyiCode(v.getContext());
                String putTextStr = "\n\r"+(MyString.getStr12()+getString(R.string
                        .app_name)+"\n\r");
                putTextStr = putTextStr + MyString.getStr13()+weiyiCode + "\n\r";
                putTextStr = putTextStr + MyString.getStr14()+"\n\r";
                // The number from txt_tel is passed untrimmed; delivery and failure handling are
                // left to Utils.sendSMS.
                Utils.sendSMS(v.getContext(),tel, putTextStr);

            }
        });



        return view;
    }



}
