// Stand-in for the product's web site (AppConfig.mySite, Conf.api_*), which can't be had: a small
// HTTP server on 127.0.0.1 (ephemeral port) serving, from a folder of product files, what SiteApi,
// Upgrader and the rebuild (SysinfoFragment) ask for. It answers the lock check as "not locked" and
// always refuses auto-registration. start() points the URL fields of AppConfig and Conf at it.
package com.weldanex.exam.jianyan2a.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.Conf;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SiteStandIn {

	/** The version info, as Upgrader reads it: one above the manifest's versionCode, so the apk is offered. */
	public static final String VERSION_INFO = "{\"version_code\":17}";
	/** Lock check (SiteApi locks on "1"): not locked. */
	public static final String NOT_LOCKED = "0";
	/** Auto-registration: always refused (never a registration code). */
	public static final String REFUSED = "0";
	/** The product files: benshenmed.db (tb_appinfo) and each product's question bank <appcode>.db. */
	public static File folder = new File("src/main/assets");
	/** Any bytes served as the upgrade apk. */
	public static final byte[] APK = "stand-in apk".getBytes();

	private static HttpServer server;

	/** Starts the server (if not running), points AppConfig/Conf at it and returns the base URL. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					answer(ex);
				}
			});
			server.start();
		}
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		point(AppConfig.class, base);
		point(Conf.class, base);
		return base;
	}

	/** Stops the server; the URL fields keep pointing at the closed port (site down). */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	// Every static String field holding a URL gets its scheme+host part replaced by base.
	private static void point(Class<?> c, String base) {
		for (Field f : c.getFields()) {
			try {
				Object v = f.get(null);
				if (v instanceof String && ((String) v).matches("https?://[^/]+/.*")) {
					f.set(null, ((String) v).replaceFirst("https?://[^/]+/", base));
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = null;
		if (path.endsWith("/get_all_database_info")) {
			body = products().getBytes("UTF-8");
		} else if (path.endsWith("/check_android_weiyima_locked")) {
			body = NOT_LOCKED.getBytes("UTF-8");
		} else if (path.endsWith("/user_check_auto_reg")) {
			body = REFUSED.getBytes("UTF-8");
		} else if (path.endsWith("/get_android_usinginfo_callback_msg_and_saveoraddusinginfo")) {
			body = "".getBytes("UTF-8");
		} else if (path.endsWith("/versioninfo.php")) {
			body = VERSION_INFO.getBytes("UTF-8");
		} else if (path.endsWith("/" + AppConfig.upgrade_apk_name)) {
			body = APK;
		} else if (path.startsWith("/upgradedatabase/")) {
			File file = new File(folder, path.substring("/upgradedatabase/".length()));
			body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		}
		ex.getRequestBody().close();
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}

	/** The product list, as SiteApi.getAllDatabaseinfo parses it: the folder's products whose <appcode>.db it holds. */
	private static String products() {
		JSONArray array = new JSONArray();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(folder, "benshenmed.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT appcode, appname FROM tb_appinfo", null);
		try {
			while (cursor.moveToNext()) {
				if (new File(folder, cursor.getString(0) + ".db").isFile()) {
					array.put(new JSONObject().put("appcode", cursor.getString(0)).put("appname", cursor.getString(1)));
				}
			}
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
			db.close();
		}
		return array.toString();
	}
}
