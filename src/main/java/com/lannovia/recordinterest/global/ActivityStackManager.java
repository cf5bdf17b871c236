/*
 * Keeps one process-wide stack of the app's open activities, which screens push and remove, and
 * which other code reads or uses to finish screens. getInstance creates the single instance and
 * the empty stack together, so it should be called before the stack methods. Most of those
 * methods, other than pushActivity and hasActivity, use the stack without a null check. Finishing
 * goes through finishActivity, which removes the activity from the stack and then finishes it. The
 * static helpers at the end ask the system ActivityManager about the app's tasks and process.
 */
package com.lannovia.recordinterest.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 功能描述：Activity管理类
 */
public class ActivityStackManager {

	/**
	 * Static and shared by the whole process; the last element is the most recently pushed
	 * activity.
	 */
	private static Stack<Activity> activityStack;
	private volatile static ActivityStackManager instance;

	private ActivityStackManager() {

	}

	/**
	 * 功能描述：单例模式
	 */
	public static ActivityStackManager getInstance() {
		// Double-checked locking: the volatile instance lets later calls skip the lock once it is
		// set.
		if (instance == null) {
			synchronized (ActivityStackManager.class) {
				if (instance == null) {
					instance = new ActivityStackManager();
					// The stack is created here only together with the first instance, so the
					// stack methods depend on getInstance having run once.
					activityStack = new Stack<>();
				}
			}
		}
		return instance;
	}
//--------------------------------将Activity压入堆栈开始---------------------------------

	/**
	 * 功能描述：将Activity压入堆栈
	 */
	public void pushActivity(Activity activity) {
		// Creates the stack here too, so pushing works even if it was never created.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

//--------------------------------将Activity压入堆栈结束---------------------------------

//------------------------------获取Activity开始--------------------------------------

	/**
	 * 功能描述：获取栈顶Activity
	 */
	public Activity getTopActivity() {
		// Both an empty stack (lastElement throws NoSuchElementException) and a missing stack end
		// up in the catch and return null.
		try {
			return activityStack.lastElement();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 功能描述：获取上一个Activity
	 */
	public Activity getPreviousActivity() {
		// Index of the top element; the previous activity is one below it, so with 3 entries index
		// is 2 and get(1) is returned.
		int index = activityStack.size() - 1;
		// Fewer than two entries means there is no previous activity.
		if (index < 1) {
			return null;
		}
		return activityStack.get(index - 1);
	}

//------------------------------获取Activity结束--------------------------------------


//-----------------------------关闭Activity开始---------------------------------------

	/**
	 * 功能描述：结束栈顶Activity
	 * （堆栈中最后一个压入的）
	 */
	public void finishTopActivity() {
		// Reads the top without removing it; finishActivity does the removal.
		Activity activity = activityStack.lastElement();
		if (activity != null) {
			finishActivity(activity);
		}
	}

	/**
	 * 功能描述：结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removal comes before finish so the stack no longer lists an activity that is
			// closing.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 功能描述：只是移除指定的Activity
	 */
	public void removeActivity(Activity activity) {
		// Unlike finishActivity, the activity is left running and is only dropped from the stack.
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 功能描述：结束指定类名的Activity
	 */
	public void finishActivityByClass(Class<?> cls) {
		try {
			// Iterates over a copy because finishActivity removes from the live stack during the
			// loop. Only exact class matches are finished, not subclasses, and every match is
			// finished, not just the first.
			for (Activity activity : new ArrayList<>(activityStack)) {
				if (activity.getClass().equals(cls)) {
					finishActivity(activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述：结束所有Activity
	 */
	private void finishAllActivities() {
		// Finishes every entry from bottom to top and then clears the stack in one step, rather
		// than removing entries one by one during the loop.
		int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 功能描述：结束所有Activity到指定Activity
	 */
	public void finishActivitiesAbove(Class<?> cls) {
		// Finishes activities from the top down until one of exactly class cls is on top, and
		// leaves that one open. If none matches, every activity is finished and the stack ends
		// empty.
		while (true) {
			if (activityStack.size() == 0) {
				break;
			}
			Activity activity = activityStack.peek();
			if (activity.getClass() == cls) {
				break;
			}
			finishActivity(activity);
		}
	}

//-----------------------------关闭Activity结束--------------------------------------


	/**
	 * 功能描述：判断当前界面是否是指定的界面Activity
	 */
	public boolean hasActivity(Class<?> cls) {
		// True if any entry in the stack, not only the top one, is exactly of class cls.
		if (activityStack != null) {
			int size = activityStack.size();
			for (int i = 0; i < size; i++) {
				if (cls == activityStack.get(i).getClass()) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 功能描述：退出应用程序
	 */
	public void exitApp(Context context, Boolean isBackstageRunning) {
		try {
			// Closes all tracked screens first, then asks the system to kill the package's
			// background processes; any exception from these steps is ignored.
			finishAllActivities();
			ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.killBackgroundProcesses(context.getPackageName());
		} catch (Exception e) {
		} finally {
			// 注意，如果您有后台程序运行，请不要支持此句子
			if (!isBackstageRunning) {
				// Runs in finally, so the process exits even if the steps above failed, unless the
				// caller passes true. The Boolean is unboxed here, so it must not be null.
				System.exit(0);
			}
		}
	}

	/**
	 * 功能描述：判断应用程序处于前台还是后台
	 */
	public static boolean isAppOnTop(Context context) {
		boolean onTop = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 running tasks and reports true as soon as any of them has this app's
		// package as its top or base activity.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : taskList) {
			if (info.topActivity.getPackageName().equals("com.lannovia.recordinterest") ||
					info.baseActivity.getPackageName().equals("com.lannovia.recordinterest")) {
				Log.i("GifHeaderParser",info.topActivity.getPackageName() + " info.baseActivity.getPackageName()="+info.baseActivity.getPackageName());
				onTop = true;
				break;
			}
		}
		return onTop;
	}
}
