/*
 * Captures the current window by drawing its decor view into a bitmap and saving it under the
 * public Pictures directory, choosing JPEG or PNG from the file extension.
 */
package com.weldanex.exam.jianyan2a.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏保存到外部存储的图片目录。
 */
public class ScreenShot {

	// 保存目录，以 "/" 结尾，调用方直接接文件名
	public static String getDIR() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/";
	}

	// 把窗口的 decor view 画到图片里，保存为 getDIR()+file；.jpg/.jpeg 存 JPEG，其余存 PNG
	public static void shoot(Activity activity, String file) {
		View view = activity.getWindow().getDecorView();
		// Before layout the view has zero size and createBitmap would throw, so nothing is saved.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		String lower = file.toLowerCase();
		// The check is case-insensitive: "a.JPG" saves as JPEG, "a.webp" as PNG.
		Bitmap.CompressFormat format = (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		FileOutputStream out = null;
		try {
			File dir = new File(getDIR());
			if (!dir.exists()) {
				// The Pictures directory may not exist yet on a fresh device, so it is created
				// first.
				dir.mkdirs();
			}
			out = new FileOutputStream(new File(dir, file));
			// Quality 100 is the highest JPEG setting; PNG ignores the value.
			bitmap.compress(format, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			// Runs in finally so the bitmap's pixels are freed even when saving fails.
			bitmap.recycle();
		}
	}
}
