/*
 * Stores an int list position per preferences file and key; reads default to 0 when nothing was
 * written.
 */
package com.weldanex.exam.jianyan2a.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存各列表上次看到的第一行位置（SharedPreferences，file 为文件名，key 为键）。
 */
public class HisSharedPre {
	private Context context;

	public HisSharedPre(Context context) {
		this.context = context;
	}

	// 没有记录时返回 0
	public int ShowIndex(String file, String key) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	public void Write(String file, String key, int index) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		// apply saves asynchronously, but a later ShowIndex in the same process already sees the
		// new value.
		sp.edit().putInt(key, index).apply();
	}
}
