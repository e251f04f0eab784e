// Stand-in for the Umeng update SDK's UmengUpdateAgent: no update check is made.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
