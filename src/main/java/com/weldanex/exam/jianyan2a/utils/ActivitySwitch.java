/*
 * Starts an activity from any thread and any Context, moving the start onto the main thread when
 * the caller is elsewhere.
 */
package com.weldanex.exam.jianyan2a.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ActivitySwitch {

	/**
	 * 打开 cls，bundle（可为 null）作为 extras。调用方有的在工作线程里调用，启动一律交给主线程。
	 */
	public static void openActivity(Class<?> cls, Bundle bundle, final Context context) {
		final Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A non-Activity context has no task to launch into, so Android requires NEW_TASK here.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			context.startActivity(intent);
		} else {
			// The Runnable runs later on the UI thread; intent and context are final so it can
			// capture them.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
		}
	}
}
