/*
 * Tab page showing the renter tips web page. onCreateView inflates the layout with the application
 * context, turns on JavaScript in its WebView and loads a fixed help URL. It also registers the
 * hosting activity with ExitApplication. onResume and onPause mark the analytics page view, and
 * the host JourneZuKeShuoMing records session timing.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.umeng.analytics.MobclickAgent;

public class JourneZuKeMiJiFragment extends Fragment {
	private WebView webview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater from = LayoutInflater
				.from(this.getActivity().getApplicationContext());
		View inflat = from.inflate(R.layout.zukemiji, null);
		webview = (WebView) inflat.findViewById(R.id.zukeplatfrom_webview);
		ExitApplication.getInstance().addActivity(getActivity());
		WebSettings webset = webview.getSettings();
		webset.setJavaScriptEnabled(true);
		webview.loadUrl("http://v4.api.weddingcar.example/v3/help/renter1.html");
		return inflat;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的行程租客秘籍页面"); // 手动统计页面
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的行程租客秘籍页面"); // 保证 onPageEnd 在onPause 之前调用
	}
}
