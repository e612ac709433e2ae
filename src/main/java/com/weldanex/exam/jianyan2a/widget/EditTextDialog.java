/*
 * Text-entry dialog built through the shared setContent path, with an EditText as its body. The
 * dialog keeps a reference to that box so it can be read after the user types.
 */
package com.weldanex.exam.jianyan2a.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * 笔记输入对话框：setMessage 的文字预填到输入框，getMessage 取输入框当前文字。
 */
public class EditTextDialog extends CustomDialog {
	private EditText editText;

	EditTextDialog(Context context) {
		super(context);
	}

	/**
	 * editText is assigned only in Builder.create(), so this works only on dialogs made by that
	 * builder.
	 */
	public String getMessage() {
		return editText.getText().toString();
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public EditTextDialog create() {
			EditTextDialog dialog = new EditTextDialog(context);
			dialog.editText = new EditText(context);
			dialog.editText.setText(message);
			// At least three lines tall, so the box stays a usable size even when pre-filled with
			// nothing.
			dialog.editText.setMinLines(3);
			CustomDialog.setContent(dialog, title, dialog.editText, positiveText, positiveListener, negativeText, negativeListener);
			return dialog;
		}
	}
}
