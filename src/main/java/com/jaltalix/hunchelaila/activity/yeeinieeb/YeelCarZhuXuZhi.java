/*
 * Shows a second help page in a WebView with JavaScript turned on, loaded once when the view is
 * created, and marks the page start and end for analytics on resume and pause.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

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

public class YeelCarZhuXuZhi extends Fragment {
	private WebView webview ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflat=LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.zukemiji, null);
		webview=(WebView) inflat.findViewById(R.id.zukeplatfrom_webview);
		ExitApplication.getInstance().addActivity(getActivity());
		// 启用支持javascript
		WebSettings settings = webview.getSettings();
		// JavaScript is turned on before loadUrl so that it applies to this page's scripts.
		settings.setJavaScriptEnabled(true);
		webview.loadUrl("http://v4.api.service.example/v3/help/owner2.html");
		return inflat;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Opens an analytics page span; onPause closes it with the same page name.
		MobclickAgent.onPageStart("接亲赚钱车主须知页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("接亲赚钱车主须知页面");
	}
}
