// Stand-in for the Umeng push SDK's PushAgent: no push service here, so every call does nothing.
package com.umeng.message;

import org.json.JSONException;

import android.content.Context;

import com.umeng.message.proguard.y;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void enable() {
	}

	// 别名:不注册到任何服务,返回 false
	public boolean addAlias(String alias, String aliasType) throws y.e, JSONException {
		return false;
	}

	public boolean addExclusiveAlias(String alias, String aliasType) throws y.e, JSONException {
		return false;
	}

	public boolean removeAlias(String alias, String aliasType) throws y.e, JSONException {
		return false;
	}
}
