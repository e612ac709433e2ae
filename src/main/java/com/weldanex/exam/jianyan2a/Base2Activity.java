/*
 * Base activity that only drops the system title bar. Subclasses must call super.onCreate before
 * setContentView, because requestWindowFeature has to run before content is set.
 */
package com.weldanex.exam.jianyan2a;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 试卷、树状题库详情页的基类：标题栏由布局中的 HeadView 提供，这里只取消系统标题栏。
 */
public class Base2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
