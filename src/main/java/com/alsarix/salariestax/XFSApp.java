/*
 * Application class that, at start, sets up xUtils in debug mode and the app's storage, service
 * and activity-tracking helpers, and initialises TaxDataManager only when running in the main
 * process.
 */
package com.alsarix.salariestax;

import android.app.ActivityManager;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.expense.TaxDataManager;
import service.ServiceHub;
import app.storage.ActivityTracker;
import app.storage.AppInitializer;

import java.util.List;

import org.xutils.x;

/**
 * 自定义Application
 * 实现初始化功能
 */
public class XFSApp extends MultiDexApplication {

	/**
	 * 获取当前进程名
	 */
	public static String getCurrentProcessName(Context context) {
		// Finds this process's name by matching its pid among the running app processes; returns
		// null when that list is null or has no named match.
		ActivityManager mManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = mManager.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
			if (proInfo.pid == android.os.Process.myPid()) {
				if (proInfo.processName != null) {
					return proInfo.processName;
				}
			}
		}
		return null;
	}

	private void initSdks() {
		x.Ext.setDebug(true);
		x.Ext.init(this);
		AppInitializer.init(this);
		ServiceHub.INSTANCE.init(this);
		ActivityTracker.init(this);

		// TaxDataManager is initialised only in the main process, whose name equals the package name;
		// other processes initialise everything else.
		if (isMainProcess(this)) {
			TaxDataManager.getInstance().initialize(this);
		}

	}

	public static boolean isMainProcess(Context context) {
		String processName = getCurrentProcessName(context);
		// A null process name compares unequal, so an unknown process counts as not main.
		boolean defaultProcess = context.getPackageName().equals(processName);
		return defaultProcess;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		initSdks();
	}

}
