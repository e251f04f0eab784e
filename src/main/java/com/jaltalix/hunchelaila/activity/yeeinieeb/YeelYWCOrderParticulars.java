/*
 * Order detail screen for a rental, built from a YeelCarAdvocatePending passed under "ywc". It
 * shows the order's date and order number, loads the renter's name and avatar, and lays out seven
 * fixed progress stages in an expandable list. onCreate binds the views once. onResume reads the
 * extra, starts the renter request, rebuilds the stage list and picks which stage opens. getRenter
 * and getRenters send the same getRenter request with the saved member id and token: the first
 * fills the header, the second dials the renter's mobile. sp is assigned by those requests and
 * later read in onClick.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyExpandableListViewYWCAdapter;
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

public class YeelYWCOrderParticulars extends BaseActivity implements
		View.OnClickListener {
	private TextView car_returnname, advancedserch_activity_tvName,
			addcar_tv_quxiaodingdan, yeelorderparticulars_main_tvName,
			yeelorderparticulars_main_data,yeelorderparticulars_main_dingdanhao,yeelorderparticulars_main_tvckxq;
	private ImageView journeyorderparticulars_item_img;
	private YeelCarAdvocatePending pending;
	/**
	 * Assigned in getRenter, which onResume calls, so it is set before onClick reads it.
	 */
	private SharedPreferences sp = null;
	private LinearLayout journeyorderpaticulars_linear_ynwt,
			yeelorderparticulars_main_phone;
	private ExpandableListView journeyorderPaticulars_expandableListView;
	private MyExpandableListViewYWCAdapter adapter;
	/**
	 * group and child are parallel lists filled by addInfo: index i of each describes stage i, and
	 * both go to the adapter.
	 */
	private List<HashMap<String, String>> group;
	private List<List<String>> child;
	private ImageLoader imageLoder;
	/**
	 * Index of the stage group opened in onResume. It stays 0 unless the order status is 9, which
	 * sets it to 6, the last of the seven groups.
	 */
	int type = 0;
	private Renter renter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelorderparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Bundle bd = this.getIntent().getExtras();
		// The caller must pass the order under "ywc". It is read again on every resume, before
		// getRenter uses its order number.
		pending = (YeelCarAdvocatePending) bd.getSerializable("ywc");
		// getRenter is asynchronous: the date and order number below are filled at once, while the
		// name and avatar appear only when the response arrives.
		getRenter();
		if (!StringUtils.isEmpty(pending.getUse_date())) {
			yeelorderparticulars_main_data.setText(pending.getUse_date());
		}
		if (!StringUtils.isEmpty(pending.getOrder_sn())) {
			yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn().toString());
		}
		// initData builds a new adapter, so expandGroup below acts on the freshly created groups.
		initData();
		if (!StringUtils.isEmptyInt(pending.getStatus())) {
			if (pending.getStatus() == 9) {
				type = 6;
			}
			// Status 9 opens group 6, the final stage; any other set status opens group 0.
			journeyorderPaticulars_expandableListView.expandGroup(type);
			journeyorderPaticulars_expandableListView
					.setOnGroupExpandListener(new OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int arg0) {
							// With type 6, only indices above 6 would collapse, and the seven
							// groups run from 0 to 6, so the user can open any stage. With type 0
							// the test is arg0 > -1, which holds for every index, so each group
							// the user expands is collapsed at once. Only group 0, opened above
							// before this listener was set, stays open.
							if (type == 6) {
								if (arg0 > type) {
									journeyorderPaticulars_expandableListView
											.collapseGroup(arg0);
								}
							} else {
								if (arg0 > type - 1) {
									journeyorderPaticulars_expandableListView
											.collapseGroup(arg0);
								}
							}
						}
					});
		}
	}

	private void init() {
		imageLoder = ImageLoader.getInstance();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan = (TextView) findViewById(R.id.addcar_tv_quxiaodingdan);
		journeyorderPaticulars_expandableListView = (ExpandableListView) findViewById(R.id.journeyorderPaticulars_expandableListView);
		journeyorderpaticulars_linear_ynwt = (LinearLayout) findViewById(R.id.journeyorderpaticulars_linear_ynwt);
		yeelorderparticulars_main_tvckxq = (TextView)findViewById(R.id.yeelorderparticulars_main_tvckxq);
		yeelorderparticulars_main_tvName = (TextView) findViewById(R.id.yeelorderparticulars_main_tvName);
		yeelorderparticulars_main_data = (TextView) findViewById(R.id.yeelorderparticulars_main_data);
		yeelorderparticulars_main_dingdanhao = (TextView) findViewById(R.id.yeelorderparticulars_main_dingdanhao);
		journeyorderparticulars_item_img = (ImageView) findViewById(R.id.journeyorderparticulars_item_img);
		// Passing null hides the ExpandableListView's default expand arrow.
		journeyorderPaticulars_expandableListView.setGroupIndicator(null);
		yeelorderparticulars_main_phone = (LinearLayout) findViewById(R.id.yeelorderparticulars_main_phone);
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		advancedserch_activity_tvName.setText("订单详情");
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		addcar_tv_quxiaodingdan.setOnClickListener(this);
		yeelorderparticulars_main_tvckxq.setOnClickListener(this);
		yeelorderparticulars_main_phone.setOnClickListener(this);
		journeyorderpaticulars_linear_ynwt.setOnClickListener(this);
	}

	//得到联系人信息
	private void getRenter() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		// A new Renter replaces the previous one on each call, so values from an earlier response
		// are not kept.
		renter = new Renter();
		RequestParams rq = new RequestParams();
		// Missing preferences send memberid "0" and an empty access token.
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		ceartDialog();
		NearHttpClient.get("http://v4.api.example/v3/car/getRenter",rq,new AsyncHttpResponseHandler(){
					@Override
					public void onFailure(Throwable t, String arg0) {
						super.onFailure(t, arg0);
						isShowing();
						showToast();
					}
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					isShowing();
					if (!arg0.equals("")) {
						JSONObject obj;
						try {
							obj = new JSONObject(arg0.toString());
							if (obj.optString("status").equals("yes")) {
								JSONObject js = new JSONObject (obj.optString("renter"));
								renter.setRenter_id(js.optString("id"));
								renter.setRenter_realname(js.optString("realname"));
								renter.setRenter_mobile(js.optString("mobile"));
								renter.setRenter_gender(js.optString("gender"));
								renter.setRenter_avatar(js.optString("avatar"));
							}
							// These display steps run whatever the status. With a status other
							// than "yes" they read the freshly created Renter, which this response
							// never filled.
							if (!StringUtils.isEmpty(renter.getRenter_realname())) {
								yeelorderparticulars_main_tvName.setText(renter.getRenter_realname());
							}
							if (!StringUtils.isEmpty(pending.getOrder_sn())) {
								yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn().toString());
							}
							// Only a non-empty avatar URL is handed to the shared ImageLoader,
							// with options from ImageLoaderUtil.
							if (!StringUtils.isEmpty(renter.getRenter_avatar())) {
								imageLoder.displayImage(
										renter.getRenter_avatar(),
										journeyorderparticulars_item_img,
										ImageLoaderUtil
												.getDisplayImageOptions(
														0, 160));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
	}

	/**
	 * 初始化ListView
	 */
	private void initData() {
		// Both lists are recreated on each call, so a repeated resume does not append a second set
		// of seven stages.
		group = new ArrayList<HashMap<String, String>>();
		child = new ArrayList<List<String>>();
		// 设置分组以及子项数据
		addInfo("1", "租客支付订金成功", new String[] { "1" });
		addInfo("2", "车主已接受订单", new String[] { "1" });
		addInfo("3", "租客支付租金成功", new String[] { "1" });
		addInfo("4", "用车结束", new String[] { "1" });
		addInfo("5", "费用结算", new String[] { "1" });
		addInfo("6", "租客已评价", new String[] { "1" });
		addInfo("7", "订单完成", new String[] { "1" });
		adapter = new MyExpandableListViewYWCAdapter(this, group, child,
				pending);
		journeyorderPaticulars_expandableListView.setAdapter(adapter);
	}

	/**
	 * group分组添加信息 child添加子项信息
	 */
	private void addInfo(String num, String g, String[] c) {
		// Each call adds one map, under the keys "num" and "g", and one child list, keeping group
		// and child the same length.
		HashMap<String, String> groupData = new HashMap<String, String>();
		groupData.put("num", num);
		groupData.put("g", g);
		group.add(groupData);
		List<String> childData = new ArrayList<String>();
		for (int i = 0; i < c.length; i++) {
			childData.add(c[i]);
		}
		child.add(childData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.addcar_tv_quxiaodingdan:
			ActivityTools
					.goNextActivity(YeelYWCOrderParticulars.this,YeelRefuse.class);
			break;
		case R.id.journeyorderpaticulars_linear_ynwt:
			// Stores 4 under "html" in the "is_login" preferences before opening
			// YeelCarZhuActivity.
			Editor ed = sp.edit();
			ed.putInt("html", 4);
			ed.commit();
			ActivityTools.goNextActivity(this, YeelCarZhuActivity.class);
			break;
		case R.id.yeelorderparticulars_main_tvckxq:
			Bundle mBundle = new Bundle();
			// The detail screen receives the order under the key "pending", not "ywc".
			mBundle.putSerializable("pending", pending);
			ActivityTools.goNextActivity(YeelYWCOrderParticulars.this,YeelParticulars.class,mBundle);
			break;
		case R.id.yeelorderparticulars_main_phone:
			getRenters();//拨打联系人电话
			break;
		}
	}

	/**
	 * 拨打联系人电话
	 */
	private void getRenters() {
		// Repeats the getRenter request instead of reusing the renter loaded on resume, and
		// replaces that renter, so the number dialled comes from this response.
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		renter = new Renter();
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		ceartDialog();
		NearHttpClient.get("http://v4.api.example/v3/car/getRenter",rq,new AsyncHttpResponseHandler(){
					@Override
					public void onFailure(Throwable t, String arg0) {
						super.onFailure(t, arg0);
						isShowing();
						showToast();
					}
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					isShowing();
					if (!arg0.equals("")) {
						JSONObject obj;
						try {
							obj = new JSONObject(arg0.toString());
							if (obj.optString("status").equals("yes")) {
								JSONObject js = new JSONObject (obj.optString("renter"));
								renter.setRenter_id(js.optString("id"));
								renter.setRenter_realname(js.optString("realname"));
								renter.setRenter_mobile(js.optString("mobile"));
								renter.setRenter_gender(js.optString("gender"));
								renter.setRenter_avatar(js.optString("avatar"));
							}
							// The call starts only when a mobile is present. ACTION_CALL dials
							// straight away instead of opening the dialer with the number filled
							// in.
							if (!StringUtils.isEmpty(renter.getRenter_mobile())) {
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"
												+ renter.getRenter_mobile()
														.toString()));
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Unlike getRenter, a parse failure here also shows the toast.
							showToast();
						}
					}
				}
			});
	}
}
