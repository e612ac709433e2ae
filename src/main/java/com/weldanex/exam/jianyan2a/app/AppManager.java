package com.weldanex.exam.jianyan2a.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.weldanex.exam.jianyan2a.MainActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Lazy singleton without locking. Both stacks are static and created only by the add methods.
 */
public class AppManager {
	// 单实例模式，getAppManager有则返回，没有就new
	private static Stack<Activity> activityStack;
	private static Stack<MainActivity> mainActivityStack;
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加主界面Activity到堆栈
	 */
	public void addMainActivity(MainActivity mainActivity) {
		if (mainActivityStack == null) {
			mainActivityStack = new Stack<MainActivity>();
		}
		mainActivityStack.add(mainActivity);
	}

	/**
	 * 获取主界面Activity
	 */
	public Activity getMainActivity(Class<?> cls) {
		// Precondition: addMainActivity must have been called, otherwise mainActivityStack is
		// null.
		for (Activity activity : mainActivityStack) {
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity currentActivity() {
		// lastElement throws on an empty stack; the stack must also exist first.
		return activityStack.lastElement();
	}

	/**
	 * 获取指定类名的Activity
	 */
	public Activity getActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishActivity() {
		finishActivity(activityStack.lastElement());
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			try {
				// Removal uses equals. finish is still called when the activity was not in the
				// stack.
				activityStack.remove(activity);
			} catch (Exception e) {
				System.out.println(e.toString());
			}
			activity.finish();
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		// 遍历副本，结束时会从堆栈中移除
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有主界面Activity
	 */
	public void finishAllMainActivity() {
		// The size is read once, and the stack is cleared after every entry is finished.
		for (int i = 0, size = mainActivityStack.size(); i < size; i++) {
			if (null != mainActivityStack.get(i)) {
				mainActivityStack.get(i).finish();
			}
		}
		mainActivityStack.clear();
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 结束MainActivity以外的activity
	 */
	public void finishToHome() {
		// This compares the exact class, so subclasses of MainActivity are finished too. Entries
		// stay in the stack.
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			Class<?> cls = activityStack.get(i).getClass();
			if (MainActivity.class != cls) {
				activityStack.get(i).finish();
			}
		}
	}

	/**
	 * 结束堆栈中所有Activity，返回是否全部正在结束
	 */
	public boolean exitAllActivity() {

		// Entries are finished but not removed.
		for (Activity activity : activityStack) {
			if (null != activity) {
				activity.finish();
			}
		}
		int num_finished = 0;
		for (Activity activity : activityStack) {
			if (true == activity.isFinishing()) {
				num_finished = num_finished + 1;
			}
		}
		// An empty stack gives 0 == 0 and returns true.
		if (num_finished == activityStack.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 退出应用程序
	 */
	public void AppExit(Context context) {
		try {
			/**
			 * 停止服务
			 */
			AppContext.getInstance().stopTackingService();
			finishAllMainActivity();
			finishAllActivity();

			ActivityManager activityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			// finishAllActivity has already cleared the stack, so this sees it empty, returns
			// true, and the process exits.
			if (exitAllActivity()) {
				// 结束进程
				System.exit(0);
			}

		} catch (Exception e) {
			StackTraceElement[] stackTrace = e.getStackTrace();
			StringBuffer writeBuffer = new StringBuffer();
			for (int i = 0, size_interest = stackTrace.length; i < size_interest; i++) {
				writeBuffer.append(stackTrace[i].toString() + "\n");
			}

		}
	}
}
