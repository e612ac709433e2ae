package com.weldanex.exam.jianyan2a.app;

import com.weldanex.exam.jianyan2a.utils.MyBase64;

/**
 * Each getter decodes a fixed Base64 literal through MyBase64 on every call; nothing is cached.
 */
public class MyString {

	public static String getStrQueDing() {
		// The Base64 alphabet is ASCII, so getBytes gives the same bytes under any default
		// charset.
		String strQueDing = MyBase64
				.decode("56Gu5a6a".getBytes());
		return strQueDing;
	}

	public static String getStrGuanBi() {
		String strGuanBi = MyBase64
				.decode("5YWz6Zet".getBytes());
		return strGuanBi;
	}

	public static String getStr1() {
		return MyBase64
				.decode("6L2v5Lu25pyq5rOo5YaM5o+Q56S677yB".getBytes());
	}

	public static String getStr2() {
		// Changing a message means re-encoding the new text to Base64. The literal must stay valid
		// Base64, including any "=" padding.
		return MyBase64
				.decode("5pyq5rOo5YaM54mI5pys77yM5pyA5aSa5pi+56S65qih5ouf6K+V5Y2377ya"
						.getBytes());
	}

	public static String getStr3() {
		return MyBase64
				.decode("5aWXXG5ccuabtOWkmuivlemimOivt+aCqOi0reS5sOazqOWGjOeggSE="
						.getBytes());
	}

	public static String getStr4() {
		return MyBase64
				.decode("5pyq5rOo5YaM54mI5pys77yM6YOo5YiG5Yqf6IO96ZmQ5Yi277yB6K+35oKo6LSt5Lmw5rOo5YaM56CB5a6M5oiQ6L2v5Lu25rOo5YaM77yB"
						.getBytes());
	}

	public static String getStr5() {
		return MyBase64
				.decode("5pyq5rOo5YaM54mI5pys77yM5q+P5Li76aKY5pyA5aSa5pi+56S66aKY6YeP77ya"
						.getBytes());
	}

	public static String getStr6() {
		return MyBase64
				.decode("6aKY77yM5pu05aSa6aKY6YeP6K+35oKo6LSt5Lmw5rOo5YaM56CBIQ=="
						.getBytes());
	}

	public static String getStr7() {
		return MyBase64.decode("5bey5rOo5YaM".getBytes());
	}

	public static String getStr8() {
		return MyBase64.decode("5rOo5YaM5oiQ5Yqf77yB".getBytes());
	}

	public static String getStr9() {
		return MyBase64
				.decode("5rOo5YaM56CB6ZSZ6K+v77yB6K+35oKo6K6i6LSt5rOo5YaM56CB77yB"
						.getBytes());
	}

	public static String getStr10() {
		return MyBase64.decode("5aSN5Yi25oiQ5Yqf77yB".getBytes());
	}

	public static String getStr11() {
		return MyBase64.decode("5bey57uP5aSN5Yi25Yiw57KY6LS05p2/77yB".getBytes());

	}
	public static String getStr12() {
		return MyBase64.decode("5bqU55So5ZCN56ew77ya".getBytes());

	}
	public static String getStr13() {
		return MyBase64.decode("5ZSv5LiA56CB77ya".getBytes());

	}
	public static String getStr14() {
		return MyBase64.decode("5oiR5oOz6K+055qE77ya".getBytes());

	}

}
