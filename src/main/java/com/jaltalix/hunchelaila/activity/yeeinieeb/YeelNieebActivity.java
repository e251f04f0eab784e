/*
 * Shows the logged-in member's cars in a list and lets the user add a car, open the cooperation
 * web page, or pick a car to keep editing. init reads the preferences, builds the list with a
 * footer holding two buttons, and loads the data. onResume empties the list and reloads it each
 * time the screen returns. carData sends the member id and token from the is_login preferences,
 * turns each returned entry into a My_Car and rebinds the adapter. The item click listener uses
 * the editor that carData creates, and init calls carData before the list can be clicked.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.AddCarActivity;
import com.jaltalix.hunchelaila.adapter.My_CarAdapter;
import com.jaltalix.hunchelaila.bean.My_Car;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelNieebActivity extends BaseActivity implements
		View.OnClickListener {

	private XListView yeeinieeb_main_listview;
	private LinearLayout advancedserch_activity_return, my_car_addbut_relative;
	private Button but, my_car_motorcadecooperation;

	/**
	 * Holds the car being built inside the parse loop; each pass replaces it with a new object
	 * before adding it to mList.
	 */
	private My_Car my_car;
	/**
	 * Backing list for every adapter created here. It is cleared on resume, and again just before
	 * a successful response refills it.
	 */
	private List<My_Car> mList;
	private SharedPreferences sp = null;
	/**
	 * Editor for the is_login preferences. carData assigns it, and the item click listener uses it
	 * to store carid.
	 */
	private SharedPreferences.Editor ed;
	private TextView advancedserch_activity_tvName;
	private ImageLoader imageLoder = null;

	/**
	 * Preferences named price; edstyle writes style_type into them before AddCarActivity opens.
	 */
	private SharedPreferences share = null;
	SharedPreferences.Editor edstyle;

	/**
	 * Preferences named addcar_pic, wiped whenever a car row is clicked.
	 */
	private SharedPreferences sp_addimg;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to come before setContentView, so these two calls
		// must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeeinieeb_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("接亲赚钱页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// Emptying the list and binding a fresh adapter shows an empty list until carData's
		// response arrives and rebinds it.
		mList.clear();
		yeeinieeb_main_listview.setAdapter(new My_CarAdapter(
				YeelNieebActivity.this, mList));
		carData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("接亲赚钱页面");
		MobclickAgent.onPause(this);
	}

	private void carData() {
		// The editor is created here, so item clicks can save carid only after this method has run
		// once.
		ed = sp.edit();
		RequestParams rq = new RequestParams();
		// If no login data is stored, the defaults are sent as they are: memberid "0" and an empty
		// token.
		rq.put("memberid", "" + sp.getInt("memberid", 0));
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.get("http://v4.api.wedcar.example/v3/My/car", rq,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// isShowing is called on failure, on finish and on success, each time
						// paired with the ceartDialog call made before the request.
						isShowing();
						showToast();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						isShowing();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						// A null body skips parsing but still reaches the adapter rebinding below,
						// which then shows whatever mList already holds.
						if (content != null) {
							try {
								JSONObject json = new JSONObject(content);
								String status = json.optString("status");
								// Only status yes replaces the list. Any other status leaves mList
								// unchanged and shows the server's message.
								if (status.equals("yes")) {
									mList.clear();
									String cars = json.optString("cars");
									int count = json.optInt("count");
									// cars and each of its entries arrive as JSON text, so each
									// level is parsed again from its string form. A malformed
									// level throws JSONException and ends the loop, which keeps
									// the cars parsed so far in mList.
									JSONArray array = new JSONArray(cars);

									for (int i = 0; i < array.length(); i++) {
										my_car = new My_Car();
										JSONObject obs = new JSONObject(array
												.optString(i));
										// Fields come from two levels: the outer entry obs (count,
										// pic, price, schedule, status and the info flags) and its
										// nested car_info object ob (car details, location and
										// pricing).
										my_car.setCount(obs.optInt("count"));
										String car_info = obs
												.optString("car_info");
										JSONObject ob = new JSONObject(car_info);
										my_car.setId(ob.optInt("id"));
										my_car.setName(ob.optString("name"));
										my_car.setColor(ob.optString("color"));
										my_car.setNumber(ob.optString("number"));
										my_car.setType(ob.optString("type"));

										// brand and series are objects nested inside car_info; the
										// id and name of each go into separate My_Car fields.
										JSONObject js = new JSONObject(ob
												.optString("brand"));
										my_car.setBrand_id(js.optInt("id"));
										my_car.setBrand_name(js
												.optString("name"));

										JSONObject js1 = new JSONObject(ob
												.optString("series"));
										my_car.setSeries_id(js1.optInt("id"));
										my_car.setSeries_name(js1
												.optString("name"));

										my_car.setMarket_price(ob.optInt("market_price"));
										my_car.setDisplacement(ob
												.optString("displacement"));
										my_car.setProvince(ob
												.optString("province"));
										my_car.setCity(ob.optString("city"));

										my_car.setTown(ob.optString("town"));

										my_car.setAddress(ob
												.optString("address"));
										// optDouble gives NaN when latitude or longitude is
										// missing, and the optInt price fields give 0.
										my_car.setLatitude(ob
												.optDouble("latitude"));
										my_car.setLongitude(ob
												.optDouble("longitude"));

										my_car.setBasic_time(ob
												.optInt("basic_time"));
										my_car.setBasic_miles(ob
												.optInt("basic_miles"));
										my_car.setOut_time_price(ob
												.optInt("out_time_price"));
										my_car.setOut_miles_price(ob
												.optInt("out_miles_price"));
										my_car.setHeader_price(ob
												.optInt("header_price"));

										my_car.setIsblock(ob
												.optString("isblock"));
										my_car.setSeats(ob.optString("seats"));
										my_car.setRegistered_year(ob
												.optString("registered_year"));
										my_car.setRef_price(ob
												.optInt("ref_price"));
										my_car.setDriver_license(ob
												.optString("license"));
										my_car.setDeposit(ob
												.optString("deposit"));
										my_car.setThumb_url(ob
												.optString("thumb_url"));

										// The raw pic text is stored whole. After that, only the
										// first element's img_url is kept, because the loop reads
										// index 0 and breaks after one pass; an empty array leaves
										// img_url unset.
										my_car.setPic(obs.optString("pic"));
										JSONArray arrays = new JSONArray(
												obs.optString("pic"));
										if (arrays.length() >= 0)
											for (int j = 0; j < arrays.length(); j++) {
												JSONObject js_pic = new JSONObject(
														arrays.optString(0));

												my_car.setImg_url(js_pic
														.optString("img_url"));
												break;
											}

										my_car.setPrice(obs.optString("price"));
										my_car.setSchedule(obs
												.optString("schedule"));
										my_car.setDescription(obs
												.optString("description"));

										my_car.setIdent(obs.optString("ident"));
										my_car.setStatus(obs.optString("status"));

										// info_status_description reads the same description key
										// as setDescription above, and info_status_ident reads the
										// same ident key as setIdent.
										my_car.setInfo_status_rent(obs
												.optString("rent"));
										my_car.setInfo_status_img(obs
												.optString("img"));
										my_car.setInfo_status_description(obs
												.optString("description"));
										my_car.setInfo_status_indentify(obs
												.optString("indentify"));
										my_car.setInfo_status_ident(obs
												.optString("ident"));

										mList.add(my_car);

									}

								} else {
									String message = json.optString("message");
									showToast(message);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						// A new adapter is bound on every success callback, including after a
						// status other than yes or a parse error.
						My_CarAdapter my_adapter = new My_CarAdapter(
								YeelNieebActivity.this, mList);
						yeeinieeb_main_listview.setAdapter(my_adapter);

					}

				});
	}

	private void init() {
		// Three preference files are used: addcar_pic, price, and is_login, which holds memberid,
		// access_token and carid.
		sp_addimg = this.getSharedPreferences("addcar_pic", Context.MODE_PRIVATE);
		
		
		mList = new ArrayList<My_Car>();
		imageLoder = ImageLoader.getInstance();

		// The shared ImageLoader singleton is set up with default settings before any adapter asks
		// it for images.
		imageLoder.init(ImageLoaderConfiguration.createDefault(this));

		share = this.getSharedPreferences("price", Context.MODE_PRIVATE);

		sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		edstyle = share.edit();

		yeeinieeb_main_listview = (XListView) findViewById(R.id.yeeinieeb_main_listview);
		advancedserch_activity_return = (LinearLayout) findViewById(R.id.advancedserch_activity_return);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		// The footer with the add and cooperation buttons is inflated on its own and attached to
		// the list, so its buttons are looked up on that view and not on the activity.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.my_car_addbut, null);

		my_car_addbut_relative = (LinearLayout) view
				.findViewById(R.id.my_car_addbut_relative);

		but = (Button) view.findViewById(R.id.my_car_addbuts);
		my_car_motorcadecooperation = (Button) view
				.findViewById(R.id.my_car_motorcadecooperation);
		but.setBackgroundResource(R.drawable.my_text_sharp);
		yeeinieeb_main_listview.addFooterView(view);

		but.setOnClickListener(this);
		my_car_motorcadecooperation.setOnClickListener(this);

		// Pull-to-refresh and load-more are both turned off, so the list reloads only through
		// onResume and init.
		yeeinieeb_main_listview.setPullRefreshEnable(false);
		yeeinieeb_main_listview.setPullLoadEnable(false);

		yeeinieeb_main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions are offset by one row ahead of the cars, so position 1 maps to mList
				// index 0.
				My_Car my = mList.get(position - 1);
				ed.putInt("carid", my.getId());

				// Pending pictures in addcar_pic are cleared and carid is committed before the
				// status check, so both happen even when the car does not open the editor.
				sp_addimg.edit().clear().commit();
				
				ed.commit();

				// Only a car whose status is process opens YeelCompileData; for any other status
				// the click stops after saving carid.
				if (my.getStatus().equals("process")) {
					ActivityTools
							.goNextActivity(YeelNieebActivity.this, YeelCompileData.class);

				}

			}
		});

		carData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.marrycar_activity_sousuo:

			String url_bir = "http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID";

			UrlData(url_bir);

			break;

		case R.id.my_car_addbuts:

			// style_type 3 is written to the price preferences before AddCarActivity opens.
			edstyle.putInt("style_type", 3);
			edstyle.commit();
			ActivityTools.goNextActivity(YeelNieebActivity.this,
					AddCarActivity.class);

			break;
		case R.id.my_car_motorcadecooperation:

			Bundle mBundle = new Bundle();

			// The page address goes into the bundle under the key url for WebViews to read.
			mBundle.putString("url", "http://www.wedcar.example/Wap/cars");

			ActivityTools.goNextActivity(this, WebViews.class, mBundle);

			break;

		}

	}

	/**
	 * Sends the member id to the change-info endpoint. It opens YeelInformationActivity only when
	 * the response code is 200; any other code shows the server's message.
	 */
	private void netDate() {

		RequestParams req = new RequestParams();
		req.put("uid", "" + sp.getInt("memberid", 0));
		NearHttpClient.get("http://v4.api.wedcar.example/v3/WebsitesInfo/changeInfo", req,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						showToast();
					}

					// 成功后调用
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						String strs = content.toString().trim();
						// A response that is blank after trimming is ignored without any toast.
						if (!StringUtils.isEmpty(strs)) {
							try {
								JSONObject json = new JSONObject(strs);
								if (json.optInt("code") == 200) {
									ActivityTools
											.goNextActivity(
													YeelNieebActivity.this, YeelInformationActivity.class);
								} else {
									showToast(json.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				});
	}

}
