// Stand-in for afinal's AjaxCallBack: the callbacks FinalHttp delivers on the main thread; callers override them.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
