/*
 * Builds the lock notice from the base message, adding one line for each LockinfoDb record's
 * weiyicode. It shows this device's code from Common.getWeiyiCode, and the copy button passes that
 * code to Utils.copy and then shows a toast.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weldanex.exam.jianyan2a.app.MyString;
import com.weldanex.exam.jianyan2a.db.LockinfoDb;
import com.weldanex.exam.jianyan2a.entities.Lockinfo;
import com.weldanex.exam.jianyan2a.utils.Common;
import com.weldanex.exam.jianyan2a.utils.Utils;
import com.weldanex.exam.jianyan2a.widget.CustomToast;
import com.weldanex.exam.jianyan2a.widget.HeadView;

import java.util.List;

/**
 * 锁定提示：锁定记录（LockinfoDb）和本机唯一码，唯一码可复制
 */
public class LockinfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		setContentView(R.layout.activity_lockinfo);
		((HeadView) findViewById(R.id.titlebar)).setTitle("锁定提示");

		String info = "该产品已被锁定";
		List<Lockinfo> list = new LockinfoDb().getModelList(this);
		// A null list leaves only the base message. Otherwise each record adds one line, so two
		// records give three lines in total.
		if (list != null) {
			for (Lockinfo lockinfo : list) {
				info += "\n锁定记录：" + lockinfo.getWeiyicode();
			}
		}
		((TextView) findViewById(R.id.textview_lockinfo)).setText(info);

		// The code is read once, when the screen is created, and kept final so the click listener
		// can capture it.
		final String weiyima = Common.getWeiyiCode(this);
		((TextView) findViewById(R.id.textView_weiyima)).setText(weiyima);
		// One toast object is created here and reused on every click.
		final CustomToast customToast = new CustomToast(this);
		((Button) findViewById(R.id.btn_copy)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.copy(v.getContext(), weiyima);
				customToast.showToast(MyString.getStr10());
			}
		});
	}
}
