/*
 * Builds a registration code's prefix from the product code; codes of one or two characters are
 * used whole, and "" gives "-".
 */
package com.weldanex.exam.jianyan2a.utils;

public class StringHelper {

	/**
	 * 注册码的固定前缀：产品代码（Pre）前两个字符大写加 "-"，如 "jianyan2a" → "JI-"。
	 */
	public static String getRegCodePreString(String pre) {
		if (pre == null) {
			pre = "";
		}
		pre = pre.trim();
		String head = pre.length() > 2 ? pre.substring(0, 2) : pre;
		return head.toUpperCase() + "-";
	}
}
