/*
 * Lists the owner's cars with their deposit details. When created, it asks `account/getOwnerInfo`
 * for the stored member id. When the reply has code 200, it turns each element of the "data" array
 * into a `YeelInformationBean` and shows the list through `MyGuaranteeCashAdapter` in an
 * `XListView` with pull refresh and load-more turned off. Any other code shows the server message.
 * A separate dialog helper shows a text with two buttons that only dismiss it.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.MyAccountMolde;
import com.jaltalix.hunchelaila.bean.MyGuaranteeCashAdapter;
import com.jaltalix.hunchelaila.bean.YeelInformationBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuaranteeCash extends BaseActivity {
	private SharedPreferences sp = null;
	/**
	 * Filled only by the single request from `onCreate`; entries are appended, never cleared.
	 */
	private List<YeelInformationBean> mList = new ArrayList<YeelInformationBean>();
	private MyAccountMolde my;
	private XListView guaranteecash_main_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guaranteecash_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		netDate();
	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		guaranteecash_main_listview = (XListView) this
				.findViewById(R.id.guaranteecash_main_listview);
		guaranteecash_main_listview.setPullRefreshEnable(false);
		guaranteecash_main_listview.setPullLoadEnable(false);
	}

	private void netDate() {
		RequestParams req = new RequestParams();
		// A missing member id is sent as "0".
		req.put("uid", "" + sp.getInt("memberid", 0));
		NearHttpClient.get(
				"http://v4.api.weddingcars.example/v3/account/getOwnerInfo", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// An empty body ends handling silently, with no toast.
						if (content.equals(""))
							return;
						try {
							JSONObject ob = new JSONObject(content.toString());
							int code = ob.optInt("code");
							if (code == 200) {
								String data = ob.optString("data");
								JSONArray array = new JSONArray(data);
								// Each element is read as a JSON string and parsed again. A
								// malformed element aborts the whole list with a toast, and no
								// adapter is set.
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = new JSONObject(
											array.optString(i));
									YeelInformationBean bean = new YeelInformationBean();
									bean.setCar_id(json.optString("car_id"));
									bean.setBrand_name(json
											.optString("brand_name"));
									bean.setSeries_name(json
											.optString("series_name"));
									bean.setNumber(json.optString("number"));
									bean.setPrice(json.optString("price"));
									bean.setStatus(json.optInt("status"));
									mList.add(bean);
								}
								// The adapter is attached once, after the loop, so the list
								// appears complete or not at all.
								guaranteecash_main_listview
										.setAdapter(new MyGuaranteeCashAdapter(
												getApplicationContext(), mList));
							} else {
								String message = ob.optString("message");
								showToast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast();
						}
					}
				});
	}

	/**
	 * Builds a notice dialog showing `text`; the OK and cancel buttons both only dismiss it.
	 */
	public void myaccount_Dialog(String text) {
		AlertDialog dialog = new AlertDialog.Builder(GuaranteeCash.this)
				.create();
		dialog.show();
		// The custom layout is set after `show()`, because `AlertDialog` installs its own content
		// when first shown and would replace a layout set earlier.
		dialog.setContentView(R.layout.dialog_carparticulars);
		// A final copy so the anonymous click listeners can capture the dialog.
		final AlertDialog alert = dialog;
		TextView tv = (TextView) dialog.findViewById(R.id.tv_tishis_);
		tv.setText(text);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
	}
}
