/*
 * Keeps one process-wide instance and a list of registered activities so exit() can finish them
 * all at once, and onCreate also sets up the shared image loader with its default configuration.
 * Activities call addActivity from their own onCreate, and each entry leaves the list when that
 * activity is destroyed.
 */
package com.jaltalix.hunchelaila;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用的 Application：记录打开过的页面，退出时全部关闭；启动时初始化图片加载器。
 */
public class ExitApplication extends Application {
	/**
	 * Set in onCreate; getInstance creates one itself only while this is still null.
	 */
	private static ExitApplication instance;
	// 打开过的页面
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 多数页面直接显示图片，不自己初始化
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 系统创建的实例；还没有时（不经系统启动）新建一个只管页面列表的实例
	 */
	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	// 添加页面
	public void addActivity(final Activity activity) {
		activityList.add(activity);
		// 页面销毁后从列表中移除
		final Application app = activity.getApplication();
		// One callback per added activity: it ignores every other activity's events, and after
		// removing its own activity it unregisters itself, so callbacks don't pile up on the
		// Application.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity a) {
				if (a == activity) {
					activityList.remove(activity);
					app.unregisterActivityLifecycleCallbacks(this);
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
	}

	// 关闭所有记录的页面
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared here because finish() only requests destruction; destroy callbacks that arrive
		// later find nothing left to remove.
		activityList.clear();
	}
}
