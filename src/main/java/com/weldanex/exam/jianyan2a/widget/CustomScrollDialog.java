package com.weldanex.exam.jianyan2a.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 可滚动文字的对话框（长文本，如成绩、解析）。
 */
public class CustomScrollDialog extends Dialog {

	CustomScrollDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomScrollDialog create() {
			CustomScrollDialog dialog = new CustomScrollDialog(context);
			ScrollView scrollView = new ScrollView(context);
			TextView msg = new TextView(context);
			msg.setText(message);
			msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			scrollView.addView(msg);
			CustomDialog.setContent(dialog, title, scrollView, positiveText, positiveListener, negativeText, negativeListener);
			return dialog;
		}
	}
}
