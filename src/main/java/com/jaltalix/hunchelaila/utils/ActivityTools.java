/*
 * Static helpers start pages with a Bundle of extras and show short toasts; two instance methods
 * open a rule page in WebViews by passing its address under the key url.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ConstantValue;

/**
 * 页面跳转和提示
 */
public class ActivityTools {

	/**
	 * 跳转；带一个空的 Bundle，很多页面直接读 getIntent().getExtras()
	 */
	public static void goNextActivity(Context context, Class<?> cls) {
		goNextActivity(context, cls, new Bundle());
	}

	// 跳转并传值
	public static void goNextActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	// 网络请求失败的提示
	public static void toastShow(Context context) {
		// Same text as BaseActivity.showToast(), but shown with the passed context rather than the
		// application context.
		Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
	}

	public static void toastShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 保证金规则
	public void UrlData(Context context) {
		// These are instance methods, unlike the static helpers above, so callers need an
		// ActivityTools object.
		Bundle mBundle = new Bundle();
		mBundle.putString("url", ConstantValue.BZJGZ);
		goNextActivity(context, WebViews.class, mBundle);
	}

	// 违约金规则
	public void breakUrlData(Context context) {
		Bundle mBundle = new Bundle();
		mBundle.putString("url", ConstantValue.WYJ);
		goNextActivity(context, WebViews.class, mBundle);
	}
}
