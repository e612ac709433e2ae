/*
 * Talks to the website through HttpURLConnection: get and post both go through request, which
 * returns the body or null. getAllDatabaseinfo runs on the caller's thread and caches the product
 * list in AppApplication. Each do* method starts its own thread, sends the device code and
 * product, and writes any result into the lock or registration tables that Common reads. A network
 * failure leaves local state unchanged.
 */
package com.weldanex.exam.jianyan2a.utils;

import android.content.Context;

import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.Conf;
import com.weldanex.exam.jianyan2a.db.BenshenmedAppreginfoDb;
import com.weldanex.exam.jianyan2a.db.LocalRegInfoDb;
import com.weldanex.exam.jianyan2a.db.LockinfoDb;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppinfo;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppreginfo;
import com.weldanex.exam.jianyan2a.entities.LocalRegInfo;
import com.weldanex.exam.jianyan2a.entities.Lockinfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 与网站的交互。网址每次从 AppConfig/Conf 读取；联网失败一律安静地放弃。
 * do* 方法由界面线程调用，自己开线程，结果不返回。
 */
public class SiteApi {

	/**
	 * 取网站上的全部产品（JSON 数组，每项 appcode、appname），填入 AppApplication.FromSiteBenshenmedAppinfo。
	 * 同步执行（调用方在工作线程里）；失败时返回 null，原值不变。
	 */
	public static List<BenshenmedAppinfo> getAllDatabaseinfo(Context context) {
		String body = get(Conf.api_get_get_all_database_info);
		if (body == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(body);
			List<BenshenmedAppinfo> list = new ArrayList<BenshenmedAppinfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				BenshenmedAppinfo appinfo = new BenshenmedAppinfo();
				// optString gives "" for a missing key, so entries without appcode still appear
				// with an empty code.
				appinfo.setAppcode(o.optString("appcode"));
				appinfo.setAppname(o.optString("appname"));
				list.add(appinfo);
			}
			// The shared list is replaced only after every element parsed; a malformed element
			// throws and leaves the old list in place.
			AppApplication.FromSiteBenshenmedAppinfo = list;
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 问网站本设备是否被锁定；回答 "1" 时在锁定表里记下本设备唯一码（AppisLock 据此锁定）。
	 */
	public static void doAppIsLockedByWeb(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String weiyicode = Common.getWeiyiCode(context);
				String body = get(AppConfig.checking_app_islock_url + "?weiyima=" + enc(weiyicode) + "&appcode=" + enc(AppApplication.Pre));
				// Only an exact "1" after trimming locks; the AppisLock check keeps repeated calls
				// from adding duplicate rows.
				if (body != null && body.trim().equals("1") && !Common.AppisLock(context)) {
					Lockinfo lockinfo = new Lockinfo();
					lockinfo.setWeiyicode(weiyicode);
					new LockinfoDb().Add(context, lockinfo);
				}
			}
		}).start();
	}

	/**
	 * 把使用信息（唯一码、产品、版本号）报给网站，回答不用。
	 */
	public static void doAppMsgAndSaveOrAddUsinginfoByWeb(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				post(AppConfig.msg_and_saveoraddusinginfo, "weiyima=" + enc(Common.getWeiyiCode(context))
						+ "&appcode=" + enc(AppApplication.Pre)
						+ "&version_code=" + Version.getversionCode(context));
			}
		}).start();
	}

	/**
	 * 问网站本设备是否已在线注册。网站回答的注册码只有等于本设备应得的注册码
	 * （Common.getRegCode）时才保存，保存方式同注册页；其他回答（如 "0"）什么也不做。
	 */
	public static void doAppIsAutoRegByWeb(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String pre = AppApplication.Pre;
				String body = get(AppConfig.app_is_auto_reg_url + "?weiyima=" + enc(Common.getWeiyiCode(context)) + "&appcode=" + enc(pre));
				if (body == null) {
					return;
				}
				String code = body.trim();
				String regcode = Common.getRegCode(context, pre);
				// The reply is accepted only when it equals the locally computed code, so "0" or a
				// code meant for another device saves nothing; the AppIsReged check keeps repeated
				// calls from adding duplicate rows.
				if (code.equals(regcode) && !Common.AppIsReged(context, pre)) {
					BenshenmedAppreginfo entity = new BenshenmedAppreginfo();
					entity.setEncodedstring(code);
					entity.setAppcode(pre);
					entity.setLockedstring("");
					// Saving to both databases lets registration survive a rebuild of
					// benshenmed.db, since AppIsReged also checks the local database.
					new BenshenmedAppreginfoDb().Add(context, entity);
					LocalRegInfo entity2 = new LocalRegInfo();
					entity2.setEncode_string_info(code);
					new LocalRegInfoDb().Add(context, entity2);
				}
			}
		}).start();
	}

	// GET，返回正文；失败或非 2xx 为 null
	static String get(String url) {
		return request(url, null);
	}

	static String post(String url, String form) {
		return request(url, form);
	}

	private static String request(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read limits keep a stalled server from holding the worker
			// thread indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-null form switches to POST with a urlencoded body; callers must encode the
			// values themselves, as enc does.
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request; e.g. 404 or 500 gives null, the same as a network
			// error.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Bytes are collected first and decoded once, so a multibyte UTF-8 character split
			// across reads stays intact.
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return for a non-2xx code.
				conn.disconnect();
			}
		}
	}

	private static String enc(String s) {
		try {
			// null becomes "", so a query string never contains the text "null".
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
