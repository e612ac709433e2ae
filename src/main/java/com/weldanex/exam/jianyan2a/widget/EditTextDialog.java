package com.weldanex.exam.jianyan2a.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 笔记输入对话框：setMessage 的文字预填到输入框，getMessage 取输入框当前文字。
 */
public class EditTextDialog extends Dialog {
	private EditText editText;

	EditTextDialog(Context context) {
		super(context);
	}

	public String getMessage() {
		return editText.getText().toString();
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

		public EditTextDialog create() {
			EditTextDialog dialog = new EditTextDialog(context);
			dialog.editText = new EditText(context);
			dialog.editText.setText(message);
			dialog.editText.setMinLines(3);
			CustomDialog.setContent(dialog, title, dialog.editText, positiveText, positiveListener, negativeText, negativeListener);
			return dialog;
		}
	}
}
