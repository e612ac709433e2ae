/*
 * Small launch helpers: copy text to the clipboard, open an SMS draft or a web address. Both
 * launches go through start, which adds NEW_TASK for non-Activity contexts and ignores a missing
 * handler.
 */
package com.weldanex.exam.jianyan2a.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

	// 复制到剪贴板
	public static void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	// 打开短信编辑，收件人 to，内容 body
	public static void sendSMS(Context context, String to, String body) {
		// ACTION_SENDTO with an smsto: address limits the choice to messaging apps; the "sms_body"
		// extra prefills the text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
		intent.putExtra("sms_body", body);
		start(context, intent);
	}

	// 用浏览器打开网址
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is added even from an Activity, so the browser always opens in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	// 没有能处理的应用时什么也不做
	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			// Only ActivityNotFoundException, e.g. no browser installed, is swallowed; other
			// exceptions still reach the caller.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
