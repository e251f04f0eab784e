package com.jaltalix.hunchelaila.activity.yeeinieeb;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.content.Context;
import android.content.Intent;

/**
 * YeelNieeCar 用 LocalActivityManager 在自己里面开页面。SDK 35 开页面时先问包管理器这是不是 SDK 沙盒的页面，
 * Robolectric 的包管理器答不了；这里答“不是”（Owner.allowHostedScreens 另给 ActivityThread 一个 Context）。
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
