/*
 * Lists the user's car teams and lets a verified captain add more. onCreate opens the "price"
 * preferences and calls netdate, which sends two independent GET requests: one reads is_captain
 * from the auth status, and the other fills mList with CarTremBean rows, after which init builds
 * the XListView, its adapter and the add-button footer. The footer button branches on login and
 * is_captain into a verification prompt, a call dialog, or AddCarTeams, and tapping a row with
 * status 100 opens AddCarTream with type 1. The two replies can arrive in either order, so
 * is_captain may still be 0 when the list first appears.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.CarTeamAdapter;
import com.jaltalix.hunchelaila.bean.CarTremBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelNieeCarTeam extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	/**
	 * sp is the login store, assigned in netdate and read by the footer click; shap is the "price"
	 * store, cleared before AddCarTeams opens.
	 */
	private SharedPreferences sp, shap;
	private XListView carteam_listview;
	/**
	 * Handed by reference to each CarTeamAdapter; netdate empties it and the list reply refills
	 * it.
	 */
	private List<CarTremBean> mList = new ArrayList<CarTremBean>();
	/**
	 * Captain status from the server: 0 prompts verification, 100 offers the call dialog, 200
	 * allows adding; it stays 0 until the auth reply with code 200 arrives.
	 */
	private int is_captain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yeelnieecarteam_main);
		ExitApplication.getInstance().addActivity(this);
		shap = getSharedPreferences("price", MODE_PRIVATE);
		// refreshType 0 marks the first load, which has no refresh indicator to stop.
		netdate(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called only from the list request's success callback; each call makes a fresh adapter over
	 * mList and adds the footer.
	 */
	private void init() {
		carteam_listview = (XListView) findViewById(R.id.carteam_listview);
		carteam_listview.setPullRefreshEnable(false);
		carteam_listview.setPullLoadEnable(false);
		carteam_listview.setXListViewListener(this);
		CarTeamAdapter team = new CarTeamAdapter(getApplicationContext(), mList);
		carteam_listview.setAdapter(team);
		View view = LayoutInflater.from(this).inflate(R.layout.carteam_addbut,
				null);
		Button but = (Button) view.findViewById(R.id.addbut_carteam);
		but.setOnClickListener(this);
		carteam_listview.addFooterView(view);

		carteam_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are read at position - 1, so position 0 maps to no team; only rows with
				// status 100 react to a tap.
				if (mList.get(position - 1).getStatus() == 100) {
					Bundle mBundle = new Bundle();
					mBundle.putString("id", mList.get(position - 1).getId());
					mBundle.putInt("type", 1);
					ActivityTools.goNextActivity(YeelNieeCarTeam.this,
							AddCarTream.class, mBundle);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		carteam_listview.removeAllViews();
		// Reloads with refreshType 1 so both callbacks stop the refresh indicator.
		netdate(1);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void cancellationOrder() {
		// Offers to call a fixed service number; ACTION_CALL dials at once and needs the
		// CALL_PHONE permission.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_cancel_team);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:400-0000-000"));
						startActivity(intent);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addbut_carteam:
			// Logged-out users go to RegisterActivity whatever is_captain holds; a logged-in user
			// whose status is anything but 0, 100 or 200 gets no response.
			if (sp.getBoolean("login", false)) {
				if (is_captain == 0) {
					dialogClean("提示", "认证队长身份后才能添加车队，是否去认证", "是", "否");
				} else if (is_captain == 100) {
					cancellationOrder();
				} else if (is_captain == 200) {
					// Clears the "price" store so the add screen starts without earlier values.
					shap.edit().clear().commit();
					ActivityTools.goNextActivity(YeelNieeCarTeam.this,
							AddCarTeams.class);
				}
			} else {
				ActivityTools.goNextActivity(YeelNieeCarTeam.this,
						RegisterActivity.class);
			}
			break;
		}
	}

	private void netdate(final int refreshType) {
		// sp is assigned here, so the footer click depends on netdate having run first, as
		// onCreate ensures.
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		RequestParams rq = new RequestParams();
		rq.put("method", "App.Passport.getAuthStatus");
		rq.put("uid", "" + sp.getInt("memberid", 0));
		rq.put("v", "1");
		NearHttpClient.get(rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String message) {
				super.onFailure(error, message);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (content != null) {
					try {
						JSONObject ob = new JSONObject(content);
						// Only code 200 updates is_captain; any other code, a parse error or a
						// failure leaves the previous value.
						if (ob.optInt("code") == 200) {
							JSONObject json = new JSONObject(ob
									.optString("data"));
							is_captain = json.optInt("is_captain");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// The list is emptied when the request is sent, not when its reply arrives.
		mList.clear();
		RequestParams req = new RequestParams();
		req.put("method", "App.carTeam.getProfileList");
		req.put("uid", "" + sp.getInt("memberid", 0));
		req.put("v", "1");
		NearHttpClient.get("http://new.api.rentalapp.example/", req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String message) {
				super.onFailure(error, message);
				if (refreshType == 1) {
					carteam_listview.stopRefresh();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (refreshType == 1) {
					carteam_listview.stopRefresh();
				}
				if (content != null) {
					try {
						JSONObject ob = new JSONObject(content.toString());
						// "data" has to hold a JSON array, and each element becomes one bean;
						// optInt gives status 0 when it is missing or not a number.
						JSONArray array = new JSONArray(ob.optString("data"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = new JSONObject(array.optString(i));
							CarTremBean bean = new CarTremBean();
							bean.setId(json.optString("id"));
							bean.setBrand_name(json.optString("brand_name"));
							bean.setCar_count(json.optString("car_count"));
							bean.setSeries_name(json.optString("series_name"));
							bean.setColor(json.optString("color"));
							bean.setModel(json.optString("model"));
							bean.setPrice(json.optString("price"));
							bean.setStatus(json.optInt("status"));
							bean.setThumb_img(json.optString("thumb_img"));
							mList.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// init runs even for a null reply or a parse error, but not after a network
				// failure, so a failed first load leaves the list unbound.
				init();
			}
		});
	}

	/**
	 * Two-button prompt: an empty ok or cenal hides that button, and an empty cenal also hides
	 * dialog_view. Whatever the texts, OK opens YeelNieeidentityAdd and the other button only
	 * closes the dialog.
	 */
	public void dialogClean(String title, String context, String ok,
			String cenal) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_pic);
		// A tap outside the dialog also closes it, with no navigation.
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);
		ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
		TextView dialog_context = (TextView) dialog
				.findViewById(R.id.dialog_context);

		Button cancelbtn_cancel = (Button) dialog
				.findViewById(R.id.cancelbtn_cancel);
		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
		View view = dialog.findViewById(R.id.dialog_view);
		tv_title.setText(title.toString());
		dialog_context.setText(context.toString());
		iv.setVisibility(View.GONE);

		if (!cenal.equals("")) {
			cancelbtn_cancel.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			cancelbtn_cancel.setText(cenal);
		} else {
			cancelbtn_cancel.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}

		if (!ok.equals("")) {
			cancelbtn_ok.setVisibility(View.VISIBLE);
			cancelbtn_ok.setText(ok);
		} else {
			cancelbtn_ok.setVisibility(View.GONE);
		}

		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityTools.goNextActivity(YeelNieeCarTeam.this,
								YeelNieeidentityAdd.class);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
}
