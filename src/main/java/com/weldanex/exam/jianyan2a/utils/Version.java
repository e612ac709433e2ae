/*
 * Reads the installed package's versionCode, used by Upgrader and the usage report; 0 when the
 * package lookup fails.
 */
package com.weldanex.exam.jianyan2a.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Version {

	// 取不到包信息时返回 0
	@SuppressWarnings("deprecation")
	public static int getversionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
