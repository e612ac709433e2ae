/*
 * Same dialog as CustomDialog, but the message TextView is wrapped in a ScrollView. Long text then
 * scrolls inside the weighted body area instead of pushing the buttons off screen.
 */
package com.weldanex.exam.jianyan2a.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 可滚动文字的对话框（长文本，如成绩、解析）。
 */
public class CustomScrollDialog extends CustomDialog {

	CustomScrollDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public CustomScrollDialog create() {
			CustomScrollDialog dialog = new CustomScrollDialog(context);
			ScrollView scrollView = new ScrollView(context);
			TextView msg = new TextView(context);
			msg.setText(message);
			msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// A ScrollView accepts only one direct child, so the text view is its sole child.
			scrollView.addView(msg);
			CustomDialog.setContent(dialog, title, scrollView, positiveText, positiveListener, negativeText, negativeListener);
			return dialog;
		}
	}
}
