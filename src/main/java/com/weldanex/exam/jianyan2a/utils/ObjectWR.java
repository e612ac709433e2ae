/*
 * Persists small values by Java-serialising each to its own file named by the key in the app's
 * private files directory; read gives null when the file is missing or unreadable.
 */
package com.weldanex.exam.jianyan2a.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 小的持久值：每个 key 一个文件（context.getFilesDir() 下），内容为序列化的对象。
 */
public class ObjectWR {

	// 没有保存过或读失败时返回 null
	public static Object read(Context context, String key) {
		// key is used directly as a file name under getFilesDir().
		File file = new File(context.getFilesDir(), key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	// value 须可序列化（String、Boolean 等）
	public static void write(Context context, Object value, String key) {
		ObjectOutputStream out = null;
		try {
			// Each write replaces the whole file; a failure is only printed, so callers cannot
			// tell the value was not saved.
			out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
