/*
 * Dialog with no title bar, showing a spinning progress bar and a loading label side by side.
 * Callers show and dismiss it themselves.
 */
package com.weldanex.exam.jianyan2a.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框。
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context);
		// 16 dp converted to pixels; used as the padding around the row and as the gap between the
		// spinner and the text.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中…");
		text.setPadding(pad, 0, 0, 0);
		root.addView(text);
		// Requested before setContentView, because Android requires window features to be set
		// before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(root);
	}
}
