/*
 * Activity that shows the page named by the "url" intent extra in a full-screen WebView with
 * JavaScript on, keeping clicked links inside the view. The back label closes the screen straight
 * away, while the hardware back key first walks the page history.
 */
package com.jaltalix.hunchelaila.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

public class WebViews extends Activity {
	private WebView webviews;
	private TextView car_returnname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		init();

	}
	private void init() {
		Intent in = getIntent();
		Bundle b = in.getExtras();
		// The intent must carry extras with a non-null "url". An empty string loads nothing.
		String url = b.getString("url");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		webviews = (WebView)findViewById(R.id.webview_context);
		WebSettings webSettings = webviews.getSettings(); 
		webviews.requestFocusFromTouch(); 
		webSettings.setJavaScriptEnabled(true);
		car_returnname.setText("返回");
		if (!url.equals("")) {
			webviews.loadUrl(url);
		}
		webviews.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Reloading the link in this view and returning true keeps navigation inside the
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {
				// The activity finishes whatever the history is, so this label always leaves the
				// screen.
				webviews.goBack();
				webviews.onPause();
				WebViews.this.finish();
			}
		});
	}
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled. With page history it steps back and consumes the
		// key; otherwise it pauses the page and lets the activity close.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (webviews.canGoBack()) {
				webviews.goBack();
				return true;
			}
			webviews.onPause();
		}
		return super.onKeyDown(keyCode, event);
	}
}
