/*
 * Builds dialogs entirely in code. A Builder collects a title, a message and up to two button
 * texts with listeners, and its create() passes them with a body view to setContent, which stacks
 * the title, body and button row inside the dialog. The subclasses in this package reuse the same
 * Builder fields and setContent, and only swap the body view. create() never shows the dialog; the
 * caller does that.
 */
package com.weldanex.exam.jianyan2a.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、文字、确定/取消按钮，界面在代码中生成。
 */
public class CustomDialog extends Dialog {

	/**
	 * Package-private, so code outside this package gets these dialogs only through a Builder's
	 * create().
	 */
	CustomDialog(Context context) {
		super(context);
	}

	/**
	 * 本包几个对话框共用：标题（null 不显示）、中间内容、底部按钮（未设置的不显示）。
	 * 按钮只回调监听器，关闭由监听器自己做。
	 */
	static void setContent(final Dialog dialog, String title, View body,
			String positiveText, final DialogInterface.OnClickListener positiveListener,
			String negativeText, final DialogInterface.OnClickListener negativeListener) {
		Context context = dialog.getContext();
		// Converts 12 dp to pixels for the screen density, and the int cast truncates; at density
		// 1.5 this gives 18 px.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		if (title != null) {
			TextView t = new TextView(context);
			t.setText(title);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t.setTypeface(Typeface.DEFAULT_BOLD);
			t.setPadding(0, 0, 0, pad);
			root.addView(t);
		}
		// Height 0 with weight 1 lets the body take whatever height is left after the title and
		// button row. This matters when the window is stretched to full height, as
		// CustomDialogDaTiKa does.
		root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// The negative button is added before the positive one, so when both are set it sits on
		// the left. Each has width 0 and weight 1, so the two split the row evenly.
		if (negativeText != null) {
			Button b = new Button(context);
			b.setText(negativeText);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button set with a null listener still shows but does nothing when tapped.
					if (negativeListener != null)
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		if (positiveText != null) {
			Button b = new Button(context);
			b.setText(positiveText);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (positiveListener != null)
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		root.addView(buttons);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		// Makes the dialog as wide as the screen, with height following the content. Subclasses
		// may override this after calling setContent.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The fields are package-visible so the subclass builders here can read them in their own
	 * create(). Each setter returns this for chaining, and the setters can be called in any order
	 * before create().
	 */
	public static class Builder {
		Context context;
		String title, message, positiveText, negativeText;
		DialogInterface.OnClickListener positiveListener, negativeListener;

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

		/**
		 * Each call builds a new dialog and new views from the builder's current values, so one
		 * builder can produce several independent dialogs.
		 */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			TextView msg = new TextView(context);
			msg.setText(message);
			msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			setContent(dialog, title, msg, positiveText, positiveListener, negativeText, negativeListener);
			return dialog;
		}
	}
}
