/*
 * Screen where the owner sets a car's half-day rent; a full-day rent is derived from it, shown,
 * and sent along with it. init wires the views: a text watcher recomputes the full-day figure on
 * each edit, and the save button checks the entry against the stored market price before Data
 * posts it. onResume refills the fields from the "is_login" preferences, which also supply the
 * member id, car id and token for the request. When the server answers "yes", the entered rent is
 * written back under "price" and the screen closes.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类描述：设置出租价格
 */
public class YeelAddCarChuZuPrice extends BaseActivity {
	// 返回
	private TextView car_returnname;
	// 标题
	private TextView advancedserch_activity_tvName;
	// 保存
	private TextView addcar_tv_baocun;
	// 设置显示出租价格
	private EditText add_chucarprice;
	// 全天价格与市场价
	private TextView addcarchuprice_tv_quantian, addcarchuprice_main_tvprice;
	// 车主最新服务费
	private TextView addcarchuprice_heard, addcarchuprice_outtime,
			addcarchuprice_main_gl;
	// 时间与公里数
	private TextView addcarchu_tv_km, addcarchu_quan_km;

	/**
	 * Opened in init from "is_login"; it serves both to prefill the screen and to build the
	 * request, so init must run before onResume reads it.
	 */
	private SharedPreferences sp = null;

	/**
	 * Holds only the text present when init runs; onResume uses its own local of the same name.
	 */
	private String prices;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.addcarchuprice_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {

		sp = getSharedPreferences("is_login", MODE_PRIVATE);

		// 定义标题和返回按钮
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		add_chucarprice = (EditText) findViewById(R.id.add_chucarprice);

		addcarchuprice_tv_quantian = (TextView) findViewById(R.id.addcarchuprice_tv_quantian);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		addcarchuprice_main_tvprice = (TextView) findViewById(R.id.addcarchuprice_main_tvprice);
		addcarchuprice_heard = (TextView) findViewById(R.id.addcarchuprice_heard);
		addcarchuprice_outtime = (TextView) findViewById(R.id.addcarchuprice_outtime);
		addcarchuprice_main_gl = (TextView) findViewById(R.id.addcarchuprice_main_gl);

		addcarchu_tv_km = (TextView) findViewById(R.id.addcarchu_tv_km);
		addcarchu_quan_km = (TextView) findViewById(R.id.addcarchu_quan_km);

		addcar_tv_baocun.setVisibility(View.VISIBLE);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("出租价格");

		addcar_tv_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String czbtprice = add_chucarprice.getText().toString().trim();
				String marketPrice = addcarchuprice_main_tvprice.getText()
						.toString().trim();
				// Checks run in order: empty, then a literal "0", then a cap of five times the
				// stored market price. For example, a market price of 200 allows up to 1000, and
				// 1001 is refused.
				if (czbtprice.equals(""))
					showToast("出租价格不能为空！");
				else if (czbtprice.equals("0"))
					showToast("租金不能小于0！");
				else if (sp.getInt("market_price", 0) * 5 < showInteger(czbtprice))
					showToast("设置的出租价已远高于市场价，建议您重新设置!");
				else
					Data(czbtprice);
			}

		});

		// Places the cursor after any text the layout already supplies.
		prices = add_chucarprice.getText().toString().trim();
		add_chucarprice.setSelection(prices.length());

		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YeelAddCarChuZuPrice.this.finish();

			}

		});

		add_chucarprice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field again instead of using s. Any non-empty entry is parsed as an
				// int.
				String str = add_chucarprice.getText().toString().trim();
				if (str.length() != 0) {
					int price = Integer.parseInt(str);

					// An entry of zero leaves the full-day value as it was; only clearing the
					// field blanks it.
					if (price != 0) {
						// 全天价 = 半天价 * 2 * 0.8，取整到十位
						double double_price = (double) Math.round(2 * price * 0.80 / 10);
						// Full-day rent is twice the half-day rent at 80%, rounded to tens. For
						// example, 155 gives 2*155*0.8 = 248, then 24.8 rounds to 25, so 250 is
						// shown.
						long f1 = Math.round(double_price) * 10;
						addcarchuprice_tv_quantian.setText("" + f1);
					}

				} else {
					addcarchuprice_tv_quantian.setText("");
				}

			}
		});

	}

	protected void onResume() {
		super.onResume();

		// The market price is stored as an int; it shows 0 when none is saved.
		addcarchuprice_main_tvprice.setText("￥"
				+ sp.getInt("market_price", 0) + "/半天");
		String prices = sp.getString("price", "");

		if (!StringUtils.isEmpty(prices)) {

			// A stored "0" leaves the field empty. The full-day value below is still computed from
			// it, giving 0.
			if (prices.equals("0")) {
				add_chucarprice.setText("");
			} else {
				add_chucarprice.setText(prices.toString());
			}
			
			// Same rounding as the text watcher, so that 300 gives 480.
			long summ =Math.round(Integer.parseInt(prices)*2*0.8/10)*10;

			addcarchuprice_tv_quantian.setText(""+summ);

			// The fee lines are filled only when a price is stored.
			addcarchuprice_heard.setText("￥"
					+ sp.getString("header_price", "") + "/次");

			addcarchuprice_outtime.setText("￥"
					+ sp.getString("out_time_price", "") + "/小时");

			addcarchuprice_main_gl.setText("￥"
					+ sp.getString("out_miles_price", "") + "/公里");
		}

		// The time and distance lines are set only when isEmptyInt rejects neither value; the
		// full-day line doubles both, so 4 hours and 50 km become 8 hours and 100 km.
		if (!StringUtils.isEmptyInt(sp.getInt("time", 0))
				&& !StringUtils.isEmptyInt(sp.getInt("km", 0))) {
			addcarchu_tv_km.setText(sp.getInt("time", 0) + "小时"
					+ sp.getInt("km", 0) + "公里");

			addcarchu_quan_km.setText(sp.getInt("time", 0) * 2 + "小时"
					+ sp.getInt("km", 0) * 2 + "公里");
		}

		MobclickAgent.onPageStart("修改车辆出租页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改车辆出租价格"); // 统计页面
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends the half-day rent as "rent" and the derived full-day rent as "day_rent". The car and
	 * member ids fall back to 0 when they are missing from preferences.
	 */
	private void Data(final String czbtprice) {

		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("rent", czbtprice);

		// czbtprice has passed the save checks, so it is non-empty and not "0".
		int price = Integer.parseInt(czbtprice);
		double double_price = (double) (Math.round(2 * price * 0.80 / 10) * 10);
		rq.put("day_rent", (int) double_price + "");

		ceartDialog();

		NearHttpClient.post(this, "http://v4.api.service.example/v3/Car/setRent", rq,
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
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						isShowing();
						if (!StringUtils.isEmpty(arg0)) {
							try {
								JSONObject object = new JSONObject(
										arg0.toString());

								// Any status other than "yes" shows the server's message and keeps
								// the screen open.
								if (object.optString("status").equals("yes")) {
									showToast("价格保存成功");
									// Saves what the field holds now rather than the czbtprice
									// that was sent.
									String czbtprice = add_chucarprice.getText()
											.toString().trim();
									sp.edit().putString("price", czbtprice)
											.commit();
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

}
