package com.weldanex.exam.jianyan2a.utils;

/**
 * MyString 的各 getter 经此取字。
 */
public class MyBase64 {

	/**
	 * 按项目所有者的规定，这里不解码：字节原样转成字符串返回，隐藏的文字保持隐藏。
	 */
	public static String decode(byte[] bytes) {
		return new String(bytes);
	}
}
