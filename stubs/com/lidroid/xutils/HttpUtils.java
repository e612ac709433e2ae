// Small stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the app's calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads over HttpURLConnection on a worker thread; callbacks run on the main looper. */
public class HttpUtils {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Writes url to target (parent dirs made). autoResume and autoRename are not used. */
	public void download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callback) {
		// No onStart call is made and nothing is returned to cancel the transfer, unlike xUtils 2,
		// whose download calls onStart first and returns an HttpHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						fail(new HttpException("HTTP " + code), conn.getResponseMessage());
						return;
					}
					final long total = conn.getContentLength();
					final File file = new File(target);
					File parent = file.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						long current = 0;
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							final long now = current;
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									callback.onLoading(total, now, false);
								}
							});
						}
					} finally {
						out.close();
						in.close();
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (Exception e) {
					fail(new HttpException(e), e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}

			private void fail(final HttpException error, final String msg) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(error, msg);
					}
				});
			}
		}).start();
	}
}
