/*
 * Screen for entering and saving a car's free-text description. onResume prefills the editor from
 * the "clms" entry in the "is_login" preferences, the same store from which the car id, member id
 * and access token are read. The save button rejects blank text; otherwise submitData posts the
 * description and closes the screen once the server reports status "yes".
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.EditTextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类描述：设置车辆描述
 */
public class YeelAddCarDescribe extends BaseActivity {

	// 返回
	private TextView car_returnname;
	// 标题
	private TextView advancedserch_activity_tvName;
	// 保存
	private TextView addcar_tv_baocun;

	/**
	 * A custom EditTextView rather than a plain EditText; only getText and setText are used here.
	 */
	private EditTextView add_car_edittext;

	private SharedPreferences sp = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.addcardescribe_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("填写车辆描述页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		// The prefill runs on every resume, so a stored "clms" value replaces whatever is
		// currently in the editor.
		if (!StringUtils.isEmpty(sp.getString("clms", ""))) {
			add_car_edittext.setText(""+sp.getString("clms", ""));
		}
	}

	private void init() {

		// Must run in onCreate before onResume, which reads clms from this object.
		sp = getSharedPreferences("is_login", MODE_PRIVATE);

		// 定义标题和返回按钮
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);

		add_car_edittext = (EditTextView) findViewById(R.id.add_car_edittext);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("车辆描述");

		addcar_tv_baocun.setVisibility(View.VISIBLE);

		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YeelAddCarDescribe.this.finish();

			}

		});

		addcar_tv_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = add_car_edittext.getText().toString().trim();

				// Text is trimmed first, so input made only of whitespace counts as empty.
				if (!StringUtils.isEmpty(text)) {
					submitData(text);
				} else
					showToast("描述不能为空");

			}
		});

	}

	/**
	 * The car and member ids default to 0 when they are missing. A successful save does not update
	 * the stored "clms" value.
	 */
	public void submitData(final String text) {

		RequestParams rq = new RequestParams();
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("description", text);

		ceartDialog();

		NearHttpClient.post(getApplicationContext(), "http://v4.api.service.example/v3/Car/setDescription", rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String arg0) {
						super.onFailure(error, arg0);
						isShowing();
						showToast();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish also calls isShowing, so on failure it runs twice: once here
						// and once in onFailure.
						isShowing();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						if (!StringUtils.isEmpty(arg0)) {
							try {
								JSONObject object = new JSONObject(arg0);
								// Any status other than "yes" shows the server's message and keeps
								// the screen open. A JSON parse error falls back to the
								// no-argument toast.
								if (object.optString("status").equals("yes")) {
									showToast("保存成功");
									finish();
								} else {
									showToast(object.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast();
							}
						}
					}
				});
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("填写车辆描述页面"); // 统计页面
		MobclickAgent.onPause(this);
	}
}
