/*
 * Shows question text in a TextView, parsing it as HTML only when it contains both '<' and '>'.
 */
package com.weldanex.exam.jianyan2a.utils;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * 显示题目文字：含标签的按 HTML 显示，其余原样显示。
 */
public class TextViewImgString {

	@SuppressWarnings("deprecation")
	public static void display(Context context, TextView textView, String text) {
		// e.g. "a<b>c</b>" renders c in bold, while "x < y" has no '>' and is shown as typed.
		if (text != null && text.contains("<") && text.contains(">")) {
			textView.setText(Html.fromHtml(text));
		} else {
			textView.setText(text);
		}
	}
}
