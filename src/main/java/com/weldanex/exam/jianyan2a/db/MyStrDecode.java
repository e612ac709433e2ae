/*
 * Passes text through unchanged. Callers such as ZhentiPagerDetail2Activity hand the result
 * straight to setText.
 */
package com.weldanex.exam.jianyan2a.db;

/**
 * 题库文字的解码：原样返回，null 返回 ""。
 */
public class MyStrDecode {

	public static String getDecodedString(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

}
