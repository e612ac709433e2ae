/*
 * A lazily created singleton with no state. Its only operation, stopTackingService, does nothing.
 */
package com.weldanex.exam.jianyan2a.app;

/**
 * AppManager.AppExit 退出前调用 stopTackingService。
 * 本应用没有跟踪服务，所以这里什么也不停止；AppApplication 才是 Application 类。
 */
public class AppContext {
	private static AppContext instance;

	private AppContext() {
	}

	public static AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	/**
	 * 没有跟踪服务可停，故不做任何事。
	 */
	public void stopTackingService() {
	}
}
