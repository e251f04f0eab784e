/*
 * Shows one in-progress order in detail: the order passed in the launching Intent, the renter
 * fetched from the server, and a seven-stage progress list. onCreate looks up views and wires
 * clicks through init. Then each onResume reads the order, starts the renter request, rebuilds the
 * stage list and expands the stage that matches the order status. getRenter and getRenters send
 * the same request. The first fills the renter name and avatar on every resume, and the second
 * dials the returned mobile number on a phone tap.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyExpandableListViewJXZAdapter;
import com.jaltalix.hunchelaila.bean.Renter;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行中订单详情
 * 
 */
public class YeelJXZOrderParticulars extends BaseActivity implements
		View.OnClickListener {
	private ImageLoader imageLoder = null;
	private TextView car_returnname, advancedserch_activity_tvName,
			addcar_tv_quxiaodingdan, yeelorderparticulars_main_tvckxq,
			yeelorderparticulars_main_tvName, yeelorderparticulars_main_data,
			yeelorderparticulars_main_dingdanhao;
	private ExpandableListView journeyorderPaticulars_expandableListView;
	/**
	 * group and child are parallel lists built by addInfo, so index i in each holds stage i's
	 * header map and its child rows; the adapter reads both.
	 */
	private List<HashMap<String, String>> group;
	private List<List<String>> child;
	private MyExpandableListViewJXZAdapter adapter;
	private ImageView journeyorderparticulars_item_img;
	private LinearLayout yeelorderparticulars_main_phone,
			journeyorderpaticulars_linear_ynwt;
	/**
	 * The order on screen, read from the Intent extra "JXZ" on every resume; both renter requests
	 * and the detail-screen hand-off use it.
	 */
	private YeelCarAdvocatePending pending;
	private Renter renter;
	/**
	 * Assigned in getRenter and getRenters; onResume always runs getRenter before any click can
	 * arrive, so onClick can write to it.
	 */
	private SharedPreferences sp = null;
	/**
	 * Index of the furthest stage group the user may expand; it starts at 0 and keeps its previous
	 * value on a resume whose status matches none of the mapped codes.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelorderparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		// init must come before onResume, which writes into the views that init looks up.
		init();
	}

	/**
	 * Requests the renter of the current order and shows their real name, the order number and the
	 * avatar; a failed request ends the dialog and shows a toast.
	 */
	private void getRenter() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		renter = new Renter();
		RequestParams rq = new RequestParams();
		// With no stored login, memberid falls back to 0 and access_token to an empty string, and
		// the request is still sent.
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		// The dialog started here is handled by isShowing as the first step of both callbacks.
		ceartDialog();
		NearHttpClient.get("http://v4.api.wedding-cars.example/v3/car/getRenter",
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						if (!content.equals("")) {
							try {
								JSONObject object = new JSONObject(content
										.toString());
								// Only a non-empty body with status "yes" is applied; renter is
								// parsed from the string value of "renter", so a missing key gives
								// "", new JSONObject throws, and the catch leaves the views
								// unchanged.
								if (object.optString("status").equals("yes")) {
									JSONObject json = new JSONObject(object
											.optString("renter"));
									renter.setRenter_id(json.optString("id"));
									renter.setRenter_realname(json
											.optString("realname"));
									renter.setRenter_mobile(json
											.optString("mobile"));
									renter.setRenter_gender(json
											.optString("gender"));
									renter.setRenter_avatar(json
											.optString("avatar"));
									if (!StringUtils.isEmpty(renter
											.getRenter_realname())) {
										yeelorderparticulars_main_tvName
												.setText(renter
														.getRenter_realname());
									}
									if (!StringUtils.isEmpty(pending
											.getOrder_sn())) {
										yeelorderparticulars_main_dingdanhao
												.setText(pending.getOrder_sn()
														.toString());
									}
									// The avatar is loaded asynchronously into the round image
									// view only when the response carries a non-empty URL.
									if (!StringUtils.isEmpty(renter
											.getRenter_avatar())) {
										imageLoder.displayImage(renter
												.getRenter_avatar(),
												journeyorderparticulars_item_img,
												ImageLoaderUtil
														.getDisplayImageOptions(
																0, 160));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The extras must hold a serializable "JXZ" order; it is read again on each resume rather
		// than cached from onCreate.
		pending = (YeelCarAdvocatePending) this.getIntent().getExtras()
				.getSerializable("JXZ");
		// The request is asynchronous, so the date and order number set below appear before the
		// renter name and avatar arrive.
		getRenter();
		if (!StringUtils.isEmpty(pending.getUse_date())) {
			yeelorderparticulars_main_data.setText(pending.getUse_date());
		}
		if (!StringUtils.isEmpty(pending.getOrder_sn())) {
			yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn()
					.toString());
		}
		// A new adapter is set on every resume, so all groups start collapsed before the expansion
		// below.
		initData();
		if (!StringUtils.isEmptyInt(pending.getStatus())) {
			// Status codes map to stage group indexes: 4 to 2, 5 to 3, 8 to 4, 6 to 5; for status
			// 5, group 3 (waiting for the car) opens.
			if (pending.getStatus() == 4) {
				type = 2;
			} else if (pending.getStatus() == 5) {
				type = 3;
			} else if (pending.getStatus() == 8) {
				type = 4;
			} else if (pending.getStatus() == 6) {
				type = 5;
			}

			// The listener is attached after this call, so this first expansion is never undone by
			// it.
			journeyorderPaticulars_expandableListView.expandGroup(type);
			journeyorderPaticulars_expandableListView
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							// Groups past the current stage close as soon as they open: with type
							// 3, tapping group 4 (settlement) collapses it again.
							if (groupPosition > type) {
								journeyorderPaticulars_expandableListView
										.collapseGroup(groupPosition);
							}
						}
					});
		}

	}

	private void init() {
		imageLoder = ImageLoader.getInstance();
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) this
				.findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan = (TextView) this
				.findViewById(R.id.addcar_tv_quxiaodingdan);
		journeyorderPaticulars_expandableListView = (ExpandableListView) this
				.findViewById(R.id.journeyorderPaticulars_expandableListView);
		journeyorderpaticulars_linear_ynwt = (LinearLayout) this
				.findViewById(R.id.journeyorderpaticulars_linear_ynwt);

		yeelorderparticulars_main_tvckxq = (TextView) this
				.findViewById(R.id.yeelorderparticulars_main_tvckxq);
		yeelorderparticulars_main_tvName = (TextView) this
				.findViewById(R.id.yeelorderparticulars_main_tvName);
		yeelorderparticulars_main_data = (TextView) this
				.findViewById(R.id.yeelorderparticulars_main_data);
		yeelorderparticulars_main_dingdanhao = (TextView) this
				.findViewById(R.id.yeelorderparticulars_main_dingdanhao);

		journeyorderparticulars_item_img = (ImageView) this
				.findViewById(R.id.journeyorderparticulars_item_img);

		// Hides the default expand arrow beside each group.
		journeyorderPaticulars_expandableListView.setGroupIndicator(null);

		yeelorderparticulars_main_phone = (LinearLayout) this
				.findViewById(R.id.yeelorderparticulars_main_phone);

		journeyorderpaticulars_linear_ynwt = (LinearLayout) this
				.findViewById(R.id.journeyorderpaticulars_linear_ynwt);

		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		advancedserch_activity_tvName.setText("订单详情");
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		addcar_tv_quxiaodingdan.setOnClickListener(this);
		yeelorderparticulars_main_tvckxq.setOnClickListener(this);
		yeelorderparticulars_main_phone.setOnClickListener(this);
		journeyorderpaticulars_linear_ynwt.setOnClickListener(this);
	}

	/**
	 * Builds the seven fixed stages in order, from deposit paid to order completed; their
	 * positions are the indexes used by type.
	 */
	private void initData() {
		group = new ArrayList<HashMap<String, String>>();
		child = new ArrayList<List<String>>();
		addInfo("1", "租客支付定金成功", new String[] { "1" });
		addInfo("2", "车主已接受订单", new String[] { "1" });
		addInfo("3", "等待租客支付租金", new String[] { "1" });
		addInfo("4", "等待用车", new String[] { "1" });
		addInfo("5", "费用结算", new String[] { "1" });
		addInfo("6", "租客评价", new String[] { "1" });
		addInfo("7", "订单完成", new String[] { "1" });
		adapter = new MyExpandableListViewJXZAdapter(this, group, child,
				pending);
		journeyorderPaticulars_expandableListView.setAdapter(adapter);
	}

	/**
	 * Appends one header map with keys "num" and "g" to group and one matching child list to
	 * child, which keeps the two lists the same length.
	 */
	private void addInfo(String num, String title, String[] children) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("num", num);
		map.put("g", title);
		group.add(map);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < children.length; i++) {
			list.add(children[i]);
		}
		child.add(list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			this.finish();
			break;
		case R.id.addcar_tv_quxiaodingdan:
			cancellationOrder();
			break;
		case R.id.journeyorderpaticulars_linear_ynwt:
			// Writes html = 4 into the is_login preferences before YeelCarZhuActivity opens.
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("html", 4);
			ed.commit();
			ActivityTools.goNextActivity(YeelJXZOrderParticulars.this,
					YeelCarZhuActivity.class);
			break;

		case R.id.yeelorderparticulars_main_tvckxq:
			Bundle mBundle = new Bundle();
			// The detail screen receives the whole order under the key "pending".
			mBundle.putSerializable("pending", pending);
			ActivityTools.goNextActivity(YeelJXZOrderParticulars.this,
					YeelParticulars.class, mBundle);
			break;
		case R.id.yeelorderparticulars_main_phone:
			getRenters();
			break;
		default:
			break;
		}
	}

	/**
	 * Repeats the renter request made by getRenter, but on success starts a phone call to the
	 * renter's mobile instead of updating the views.
	 */
	private void getRenters() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		renter = new Renter();
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		ceartDialog();
		NearHttpClient.get("http://v4.api.wedding-cars.example/v3/car/getRenter",
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						if (!content.equals("")) {
							try {
								JSONObject object = new JSONObject(content
										.toString());
								if (object.optString("status").equals("yes")) {
									JSONObject json = new JSONObject(object
											.optString("renter"));
									renter.setRenter_id(json.optString("id"));
									renter.setRenter_realname(json
											.optString("realname"));
									renter.setRenter_mobile(json
											.optString("mobile"));
									renter.setRenter_gender(json
											.optString("gender"));
									renter.setRenter_avatar(json
											.optString("avatar"));

									// A call starts only when a mobile number came back;
									// ACTION_CALL dials directly and needs the CALL_PHONE
									// permission.
									if (!StringUtils.isEmpty(renter.getRenter_mobile())) {
										Intent intents = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ renter.getRenter_mobile().toString()));
										startActivity(intents);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Unlike getRenter, a parse error here also shows the failure
								// toast.
								showToast();

							}
						}

					}
				});
	}
}
