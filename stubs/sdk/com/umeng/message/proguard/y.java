// Stand-in for the Umeng push SDK's obfuscated class y; only its nested exception e (thrown by the alias calls) is used.
package com.umeng.message.proguard;

public class y {

	public static class e extends Exception {
		public e(String message) {
			super(message);
		}
	}
}
