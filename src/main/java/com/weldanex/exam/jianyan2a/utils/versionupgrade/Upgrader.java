/*
 * Checks for a newer build and installs it. doUpgrade fetches the site's version code on a worker
 * thread, then posts back to the main thread to compare it with the installed versionCode and
 * either show a toast or call download. download saves the APK with xUtils HttpUtils and hands the
 * file to the package installer. A result of -1 from getSiteVersionCode stands for any failure.
 */
package com.weldanex.exam.jianyan2a.utils.versionupgrade;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.utils.Version;
import com.weldanex.exam.jianyan2a.widget.CustomToast;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 自我升级：网站上的版本号（AppConfig.upgrade_version_url，{"version_code":n}）
 * 大于本机版本号时下载 AppConfig.upgrade_apk_url 并打开安装界面，否则提示已是最新版本。
 */
public class Upgrader {

	public static void doUpgrade(final Context context) {
		// The Handler is created on the calling thread but bound to the main looper, so the toasts
		// and download start on the UI thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int siteVersion = getSiteVersionCode();
				main.post(new Runnable() {
					@Override
					public void run() {
						// -1 is checked first; otherwise a failed fetch would fall into the
						// "already latest" branch.
						if (siteVersion < 0) {
							new CustomToast(context).showToast("无法获取最新版本信息");
						} else if (siteVersion > Version.getversionCode(context)) {
							download(context);
						} else {
							new CustomToast(context).showToast("已是最新版本");
						}
					}
				});
			}
		}).start();
	}

	// 取不到时返回 -1
	private static int getSiteVersionCode() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(AppConfig.upgrade_version_url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Only 200 is accepted, stricter than SiteApi, which takes any 2xx.
			if (conn.getResponseCode() != 200) {
				return -1;
			}
			InputStream in = conn.getInputStream();
			StringBuilder sb = new StringBuilder();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				sb.append(new String(buffer, 0, len, "UTF-8"));
			}
			in.close();
			// getInt throws when version_code is missing or not numeric, and the catch turns that
			// into -1.
			return new JSONObject(sb.toString()).getInt("version_code");
		} catch (Exception e) {
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void download(final Context context) {
		// getExternalFilesDir returns null when external storage is unavailable; the internal
		// files directory is used then.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		String target = new File(dir, AppConfig.upgrade_apk_name).getPath();
		new CustomToast(context).showToast("正在下载新版本…");
		// xUtils runs the transfer itself and calls back with the saved File or an error message.
		new HttpUtils().download(AppConfig.upgrade_apk_url, target, true, true, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The installer recognises the file by this APK MIME type.
				intent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
				// NEW_TASK is needed because context may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				} catch (RuntimeException e) {
					// Android 7 起 file:// 地址不能交给别的应用（FileUriExposedException）
					new CustomToast(context).showToast("新版本已下载到：" + responseInfo.result.getPath());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				new CustomToast(context).showToast("下载失败：" + msg);
			}
		});
	}
}
