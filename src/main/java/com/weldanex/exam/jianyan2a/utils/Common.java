/*
 * Static helpers shared across the app. Registration is derived from the device code: getWeiyiCode
 * yields an uppercased id, getRegCode hashes it with the product code, and AppIsReged looks for
 * that result in benshenmed.db or, for the current product, in the local database. Answer strings
 * of option numbers are converted here to letters, lists and sets, and isRight compares them.
 * Other groups copy the local database to and from backup paths, open site pages, and renumber
 * maps after a row is removed.
 */
package com.weldanex.exam.jianyan2a.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.weldanex.exam.jianyan2a.app.AppApplication;
import com.weldanex.exam.jianyan2a.app.AppConfig;
import com.weldanex.exam.jianyan2a.app.Conf;
import com.weldanex.exam.jianyan2a.db.BenshenmedAppinfoDb;
import com.weldanex.exam.jianyan2a.db.DBBase;
import com.weldanex.exam.jianyan2a.db.DBConfig2;
import com.weldanex.exam.jianyan2a.db.DBConfigBenshenmed;
import com.weldanex.exam.jianyan2a.db.GenDb;
import com.weldanex.exam.jianyan2a.db.LocalRegInfoDb;
import com.weldanex.exam.jianyan2a.db.LockinfoDb;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppinfo;
import com.weldanex.exam.jianyan2a.entities.BenshenmedAppreginfo;
import com.weldanex.exam.jianyan2a.entities.Gen;
import com.weldanex.exam.jianyan2a.entities.LocalRegInfo;
import com.weldanex.exam.jianyan2a.entities.Lockinfo;
import com.weldanex.exam.jianyan2a.widget.WaitDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * 公用方法：设备唯一码与注册检查、选项换算、本地数据备份恢复等。
 */
public class Common {

	// 价格模板（fragment_b 的 textview_price_txt）中的占位符
	private static final String PRICE_PLACEHOLDER = "{price}";

	// ---------------- 唯一码与注册 ----------------

	/**
	 * 设备唯一码：Settings.Secure.ANDROID_ID；取不到时生成一个并存入 SharedPreferences，以后一直用它。
	 */
	public static String getWeiyiCode(Context context) {
		// When ANDROID_ID is null or blank, a random id kept in the "weiyicode" preferences file
		// is used instead, so the device code and every registration code derived from it stay
		// stable across launches.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.trim().equals("")) {
			SharedPreferences sp = context.getSharedPreferences("weiyicode", Context.MODE_PRIVATE);
			id = sp.getString("weiyicode", null);
			if (id == null) {
				// A UUID without dashes has 32 hex digits; the first 16 are kept.
				id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				// commit writes synchronously, so the id is on disk before it is returned and a
				// second call reads the same value.
				sp.edit().putString("weiyicode", id).commit();
			}
		}
		// getRegCode hashes this trimmed, uppercased form, so changing the normalisation here
		// changes every registration code.
		return id.trim().toUpperCase();
	}

	/**
	 * 本设备为产品 pre 须录入的注册码
	 */
	public static String getRegCode(Context context, String pre) {
		if (pre == null) {
			pre = "";
		}
		String weiyicode = getWeiyiCode(context);
		// The product code is trimmed and lowercased only inside the hash, so "JianYan2a" and
		// "jianyan2a" give the same code; for a product code of two or more characters the result
		// is the 3-character prefix plus 12 uppercase hex digits, 15 characters in all.
		return StringHelper.getRegCodePreString(pre) + md5Hex(weiyicode + pre.trim().toLowerCase()).substring(0, 12).toUpperCase();
	}

	public static String getRegCode(Context context) {
		return getRegCode(context, AppApplication.Pre);
	}

	private static String md5Hex(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0..255 so %02x prints exactly two digits,
				// e.g. byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 当前产品（AppApplication.Pre）已注册
	 */
	public static boolean AppIsReged(Context context) {
		return AppIsReged(context, AppApplication.Pre);
	}

	/**
	 * 产品 pre 已注册：benshenmed.db 里有该产品的注册行、注册码等于 getRegCode(context, pre)；
	 * 或 pre 是当前产品，且本地库（<Pre>_local.db）存有这个注册码（重建后 benshenmed.db 会被删掉，本地库留着）。
	 */
	public static boolean AppIsReged(Context context, String pre) {
		// Blank product codes are never registered, and no hash is computed for them.
		if (pre == null || pre.trim().equals("")) {
			return false;
		}
		String regcode = getRegCode(context, pre);
		if (hasRegRow(context, pre, regcode)) {
			return true;
		}
		// Products other than the current one are checked only against benshenmed.db.
		if (pre.trim().equalsIgnoreCase(AppApplication.Pre.trim())) {
			List<LocalRegInfo> list = new LocalRegInfoDb().getModelList(context);
			if (list != null) {
				for (LocalRegInfo info : list) {
					// regcode is never null, so calling equals on it tolerates rows whose stored
					// code is null.
					if (regcode.equals(info.getEncode_string_info())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 产品 appcode 已注册（已注册产品列表用），规则同 AppIsReged(Context, String)
	 */
	public static boolean AppIsRegedByApp(Context context, String appcode) {
		return AppIsReged(context, appcode);
	}

	// benshenmed.db 中 appcode 为 pre（不分大小写）且注册码为 regcode 的行
	private static boolean hasRegRow(Context context, String pre, String regcode) {
		try {
			// SQL filters by code only; the product match is done below because it must ignore
			// case and surrounding spaces.
			List<BenshenmedAppreginfo> list = DBBase.configXutilsBenshenmed(context).findAll(
					Selector.from(BenshenmedAppreginfo.class).where("encodedstring", "=", regcode));
			if (list != null) {
				for (BenshenmedAppreginfo info : list) {
					if (info.getAppcode() != null && info.getAppcode().trim().equalsIgnoreCase(pre.trim())) {
						return true;
					}
				}
			}
		} catch (DbException e) {
		}
		// Also reached when the query throws DbException, which counts as no matching row.
		return false;
	}

	/**
	 * 本地库里最后保存的注册码，没有时为 ""
	 */
	public static String getAppIsReged_LocalRegInfoEncodedString(Context context) {
		List<LocalRegInfo> list = new LocalRegInfoDb().getModelList(context);
		if (list == null || list.size() == 0) {
			return "";
		}
		// Takes the last row of the list; a null stored code also gives "".
		String s = list.get(list.size() - 1).getEncode_string_info();
		return s == null ? "" : s;
	}

	/**
	 * 本设备已被锁定：锁定表里有本设备唯一码的行
	 */
	public static boolean AppisLock(Context context) {
		List<Lockinfo> list = new LockinfoDb().getModelList(context);
		if (list == null) {
			return false;
		}
		String weiyicode = getWeiyiCode(context);
		for (Lockinfo lockinfo : list) {
			// Case is ignored so a row saved in another case still matches; getWeiyiCode itself
			// always returns uppercase.
			if (weiyicode.equalsIgnoreCase(lockinfo.getWeiyicode())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 题库基因检查：题库里能读到 Gen 行才算通过（读不到或为空即“系统基因错误”）
	 */
	public static boolean checkGenRight(Context context) {
		List<Gen> list = new GenDb().getModelList(context);
		// A null list and an empty list both fail the check.
		return list != null && list.size() > 0;
	}

	public static boolean check_permission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 把价格模板中的 {price} 换成产品 pre 在 benshenmed.db 中的注册费用；没有该产品时原样返回
	 */
	public static String getReplacePriceStr(Context context, String text, String pre) {
		BenshenmedAppinfo appinfo = new BenshenmedAppinfoDb().getModel(context, pre);
		// If the template has no {price}, replace leaves the text as it was.
		return appinfo == null ? text : text.replace(PRICE_PLACEHOLDER, appinfo.getPrice());
	}

	/**
	 * 当前产品的名称：benshenmed.db 中的 appname，没有时用 Pre
	 */
	public static String getCurrentAppname(Activity activity) {
		BenshenmedAppinfo appinfo = new BenshenmedAppinfoDb().getModel(activity, AppApplication.Pre);
		// A null or blank appname counts as missing, so Pre is shown instead.
		if (appinfo != null && appinfo.getAppname() != null && !appinfo.getAppname().trim().equals("")) {
			return appinfo.getAppname();
		}
		return AppApplication.Pre;
	}

	// ---------------- 本地数据备份、恢复 ----------------

	/**
	 * 备份本地数据：DBConfig2.getDB_PATH()/<Pre>_local.db → get_OLD_DB_PATH()/<Pre>_local_bak.db
	 */
	public static void bakLocalData() {
		String from = DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db";
		String to = DBConfig2.get_OLD_DB_PATH() + AppApplication.Pre + "_local_bak.db";
		// Copies only when the live database exists, so a missing one leaves any earlier backup in
		// place.
		if (new File(from).exists()) {
			copyFile(from, to);
		}
	}

	/**
	 * 恢复旧版本数据：get_OLD_DB_PATH()/<Pre>_local.db → DBConfig2.getDB_PATH()/<Pre>_local.db；
	 * overwrite 为 false 时目标已存在就不复制
	 */
	public static void copyOldLocalData(boolean overwrite) {
		copyLocal(DBConfig2.get_OLD_DB_PATH() + AppApplication.Pre + "_local.db", overwrite);
	}

	/**
	 * 恢复备份数据：get_OLD_DB_PATH()/<Pre>_local_bak.db → DBConfig2.getDB_PATH()/<Pre>_local.db
	 */
	public static void copyBakLocalData(boolean overwrite) {
		copyLocal(DBConfig2.get_OLD_DB_PATH() + AppApplication.Pre + "_local_bak.db", overwrite);
	}

	private static void copyLocal(String from, boolean overwrite) {
		String to = DBConfig2.getDB_PATH() + AppApplication.Pre + "_local.db";
		// Without a source file nothing happens and the current database is kept.
		if (!new File(from).exists()) {
			return;
		}
		// With overwrite false an existing local database wins, so a restore does not replace data
		// already present.
		if (!overwrite && new File(to).exists()) {
			return;
		}
		copyFile(from, to);
	}

	/**
	 * 复制文件，需要时建目标目录；成功返回 true
	 */
	public static boolean copyFile(String from, String to) {
		try {
			// The input stream opened here is closed by copyStream; an open failure such as a
			// missing source is caught below and gives false.
			return copyStream(new FileInputStream(from), new File(to));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean copyStream(InputStream in, File to) {
		OutputStream out = null;
		try {
			File dir = to.getParentFile();
			// Parent directories are created first, since FileOutputStream fails when the folder
			// is missing.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int len;
			// With a non-empty buffer read returns at least one byte or -1 at end, so > 0 stops
			// the loop exactly at end of file.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				// in is closed here on every path, so callers hand ownership of the stream to this
				// method.
				in.close();
			} catch (Exception e) {
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 重建 benshenmed.db：文件不在时从 assets 的 Conf.db_benshenmed_name 复制到 DBConfigBenshenmed.getDB_PATH()
	 */
	public static void initDatabaseBenshenmed2(Context context) {
		DBBase.installAsset(context, DBConfigBenshenmed.getDB_PATH(), Conf.db_benshenmed_name);
	}

	// ---------------- 界面 ----------------

	/**
	 * 建立并显示等待框，调用方自己 dismiss
	 */
	public static WaitDialog getWaitCustomDialog(Context context) {
		WaitDialog dialog = new WaitDialog(context);
		// The dialog is already showing when returned; it stays up until the caller dismisses it.
		dialog.show();
		return dialog;
	}

	public static void openDongtaiComment(Context context, String pre) {
		Utils.openUrl(context, AppConfig.urlDongtaiComment + "?pre=" + pre);
	}

	/**
	 * 通关背题：未注册的产品打开未注册页
	 */
	public static void openTonguanComment(Context context, String pre) {
		// Registration is checked for the given pre, not for the current product.
		String url = AppIsReged(context, pre) ? AppConfig.urlTongguanComment : AppConfig.urlTongguanComment_unreg;
		Utils.openUrl(context, url + "?pre=" + pre);
	}

	public static void openYunnote(Context context, String pre) {
		Utils.openUrl(context, AppConfig.urlYunnote + "?pre=" + pre);
	}

	// ---------------- 选项 ----------------

	/**
	 * 选项号 1..5 → "A".."E"，其他 → ""
	 */
	public static String getABCDE(int i) {
		if (i >= 1 && i <= 5) {
			// 'A' + i - 1 maps 1 to 'A' and 5 to 'E'; e.g. 3 gives 'C'.
			return String.valueOf((char) ('A' + i - 1));
		}
		return "";
	}

	/**
	 * 选项号串（"3" 或 "1,3"）→ 字母串（"C" 或 "AC"）
	 */
	public static String getABCDE(String s) {
		// Parsing drops out-of-range and non-numeric parts, so "1,-1,3" becomes "AC".
		return getABCDE(toArrayList(s));
	}

	public static String getABCDE(ArrayList<Integer> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Integer i : list) {
				// Null elements are skipped instead of unboxed.
				if (i != null) {
					sb.append(getABCDE(i.intValue()));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 以 "," 连接，保留勾选顺序；null → ""
	 */
	public static String toString(ArrayList<Integer> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Integer i : list) {
				// A comma goes only between items, so [1, 3] gives "1,3" with no trailing comma.
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(i);
			}
		}
		return sb.toString();
	}

	/**
	 * 同 toString，一个选项时不带逗号；没有作答（null 或空）时为 "-1"，与答题卡的未答标记一致
	 */
	public static String toString2(ArrayList<Integer> list) {
		if (list == null || list.size() == 0) {
			return "-1";
		}
		return toString(list);
	}

	/**
	 * 解析选项串 "1,3" → [1, 3]，只取 1..5 的选项号（"-1" 等未答标记丢掉）；总返回可修改的列表
	 */
	public static ArrayList<Integer> toArrayList(String s) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		if (s == null) {
			return list;
		}
		// split drops trailing empty strings, so "1,3," yields two parts; an empty or non-numeric
		// part in the middle fails parseInt and is skipped.
		for (String part : s.split(",")) {
			try {
				int i = Integer.parseInt(part.trim());
				// Only 1..5 are kept, matching the five letters getABCDE can produce.
				if (i >= 1 && i <= 5) {
					list.add(i);
				}
			} catch (NumberFormatException e) {
			}
		}
		return list;
	}

	/**
	 * 逐段解析 "," 分隔的整数，原样保留（答题卡存的单选控件 id 也在其中）；不是整数的段为 0；空串为 null
	 */
	public static ArrayList<Integer> toArrayList2(String s) {
		// Blank input gives null here, whereas toArrayList gives an empty list.
		if (s == null || s.trim().equals("")) {
			return null;
		}
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String part : s.split(",")) {
			try {
				// Each part keeps its position: "1,x,3" gives [1, 0, 3].
				list.add(Integer.parseInt(part.trim()));
			} catch (NumberFormatException e) {
				list.add(0);
			}
		}
		return list;
	}

	public static boolean isIn(ArrayList<Integer> list, int i) {
		return list != null && list.contains(i);
	}

	/**
	 * 作答是否正确：标准答案与所选都按选项集合比较，与勾选顺序无关；没有选项时不算对
	 */
	public static boolean isRight(String standard, String chosen) {
		HashSet<Integer> standardOptions = new HashSet<Integer>(toArrayList(standard));
		HashSet<Integer> chosenOptions = new HashSet<Integer>(toArrayList(chosen));
		// An empty standard has no answer to match, so nothing counts as right; e.g. standard
		// "1,3," and chosen "3,1" both become {1, 3} and match, while chosen "1" does not.
		return !standardOptions.isEmpty() && standardOptions.equals(chosenOptions);
	}

	// ---------------- 删除一行后的重编号 ----------------
	// 与 MyMarkA1ListViewAdapter.reload/reload2 相同：按 0..size 取值，跳过 null，重编为 0..n-1

	public static HashMap<Integer, Integer> HashMapRemoveNullOfInteger(HashMap<Integer, Integer> map) {
		return removeNull(map);
	}

	public static HashMap<Integer, String> HashMapRemoveNullOfString(HashMap<Integer, String> map) {
		return removeNull(map);
	}

	public static HashMap<Integer, ArrayList<Integer>> HashMapRemoveNullOfArrayList(HashMap<Integer, ArrayList<Integer>> map) {
		return removeNull(map);
	}

	/**
	 * Visits keys 0..size inclusive; with one key removed the highest key equals size, so keys
	 * 0,1,3 (size 3) become 0,1,2. Keys above size are not visited, and map must not be null.
	 */
	private static <V> HashMap<Integer, V> removeNull(HashMap<Integer, V> map) {
		HashMap<Integer, V> newmap = new HashMap<Integer, V>();
		int j = 0;
		for (int i = 0; i <= map.size(); i++) {
			// A key mapped to a null value is dropped just like an absent key.
			if (map.get(i) != null) {
				newmap.put(j, map.get(i));
				j++;
			}
		}
		return newmap;
	}
}
