/*
 * Shows a short-duration Toast with the given text, using the context passed to the constructor.
 */
package com.weldanex.exam.jianyan2a.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单提示。
 */
public class CustomToast {
	private Context context;

	public CustomToast(Context context) {
		this.context = context;
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
