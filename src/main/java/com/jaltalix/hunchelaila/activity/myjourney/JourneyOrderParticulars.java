/*
 * Shows one journey order. init reads the serialized "mycar" and "book" extras, binds the header
 * views and calls setTextOrderData. That method fills the car, driver and order-number fields,
 * builds an eight-stage progress list through initData and addInfo, then expands the stage
 * matching the order status. The type field links that status mapping to a group-expand listener
 * that refuses later stages. onClick handles back, cancel and the explanation link, and a separate
 * listener dials the driver's mobile.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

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
import com.jaltalix.hunchelaila.adapter.MyJouneyReserveBooked;
import com.jaltalix.hunchelaila.adapter.MyJourneyExpandableListViewAdapter;
import com.jaltalix.hunchelaila.adapter.MyJourneyParticulars;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JourneyOrderParticulars extends BaseActivity implements View.OnClickListener {
	
	private TextView car_returnname,advancedserch_activity_tvName,addcar_tv_quxiaodingdan;
	private LinearLayout journeyorderpaticulars_linear_ynwt,journeyprderparticulars_main_phone;
	private TextView journeyorderpaticulars_main_tvname,journeyorderpaticulars_main_carname,journeyorderpaticulars_main_carnumb,journeyorderpaticulars_main_order;
	private ImageView journeyorderpaticulars_main_img;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	private List<HashMap<String, String>> group;
	private List<List<String>> child;
	private MyJourneyExpandableListViewAdapter adapter;
	private ExpandableListView journeyorderPaticulars_expandableListView;
	private MyJourneyParticulars mycar;
	private MyJouneyReserveBooked book;
	private ImageLoader imageLoader;
	/**
	 * Index of the furthest progress group the user may open. It stays 0 unless setTextOrderData
	 * maps a known status, and the expand listener reads it.
	 */
	int type =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeyorderparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	
	private void init(){
		imageLoader = ImageLoader.getInstance();
		// The editor is used later to pass "html" on to the explanation screen.
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		Bundle mBundle = this.getIntent().getExtras();
		// Both objects go to the list adapter. mycar also feeds every text field and the phone
		// listener, so this screen expects the extra to carry it.
		mycar = (MyJourneyParticulars) mBundle.getSerializable("mycar");
		book = (MyJouneyReserveBooked) mBundle.getSerializable("book");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan = (TextView) findViewById(R.id.addcar_tv_quxiaodingdan);
		journeyorderPaticulars_expandableListView = (ExpandableListView) findViewById(R.id.journeyorderPaticulars_expandableListView);
		journeyorderpaticulars_linear_ynwt = (LinearLayout) findViewById(R.id.journeyorderpaticulars_linear_ynwt);
		journeyorderpaticulars_main_tvname = (TextView) findViewById(R.id.journeyorderpaticulars_main_tvname);
		journeyorderpaticulars_main_img = (ImageView) findViewById(R.id.journeyorderpaticulars_main_img);
		journeyorderpaticulars_main_carname = (TextView) findViewById(R.id.journeyorderpaticulars_main_carname);
		journeyorderpaticulars_main_carnumb = (TextView) findViewById(R.id.journeyorderpaticulars_main_carnumb);
		// A null indicator removes the list's default expand arrow from every group.
		journeyorderPaticulars_expandableListView.setGroupIndicator(null);
		journeyorderpaticulars_main_order = (TextView) findViewById(R.id.journeyorderpaticulars_main_order);
		journeyprderparticulars_main_phone = (LinearLayout) findViewById(R.id.journeyprderparticulars_main_phone);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("订单详情");
		car_returnname.setOnClickListener(this);
		addcar_tv_quxiaodingdan.setOnClickListener(this);
		// Unlike the combo screen, the cancel button is shown here for every order status.
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		journeyorderpaticulars_linear_ynwt.setOnClickListener(this);
		setTextOrderData();
				journeyprderparticulars_main_phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty mobile does nothing. Otherwise ACTION_CALL places the call
						// straight away, which Android allows only with the CALL_PHONE permission.
						if (!mycar.getMobile().equals("")) {
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mycar.getMobile()));
							startActivity(intent);
						}
					}
				});
	}
	/**
	 * Each field is set only when its value is non-empty, so missing data leaves the layout's own
	 * text or image.
	 */
	private void setTextOrderData(){
		if (!StringUtils.isEmpty(mycar.getCar_name())) {
			journeyorderpaticulars_main_tvname.setText(mycar.getCar_name()+"  "+mycar.getNumber());
		}
		if (!StringUtils.isEmpty(mycar.getImg_url())) {
			imageLoader.displayImage(mycar.getImg_url(),journeyorderpaticulars_main_img,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		}
		if (!StringUtils.isEmpty(mycar.getRealname())) {
			journeyorderpaticulars_main_carname.setText(mycar.getRealname());
		}
		if (!StringUtils.isEmpty(mycar.getMobile())) {
			journeyorderpaticulars_main_carnumb.setText(mycar.getMobile());
		}
		if (!StringUtils.isEmpty(mycar.getOrder_sn())) {
			journeyorderpaticulars_main_order.setText(mycar.getOrder_sn());
		}
		// The adapter must be attached before expandGroup below, since expanding needs the groups
		// that initData creates.
		initData();
		// Status maps to a group index: 2→2, 4→3, 5→4, 8→5, 6→6, 9→7. For example, status 4 gives
		// type 3 and opens the fourth group, "租客支付租金". Any other status keeps type at 0 and opens
		// the first group.
		if (!StringUtils.isEmptyInt(mycar.getStatus())) {
			if (mycar.getStatus()==2) {
				type = 2;
			}else if (mycar.getStatus()==4) {// 如果是该子项,应该展开、
				type = 3;
			}else if (mycar.getStatus()==5) {
				type = 4;
			}else if (mycar.getStatus()==8) {
				type = 5;
			}else if (mycar.getStatus()==6) {
				type = 6;
			}else if (mycar.getStatus()==9) {
				type = 7;
			}
			journeyorderPaticulars_expandableListView.expandGroup(type);
			// 不允许展开当前进度之后的分组
			journeyorderPaticulars_expandableListView
			.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					// Expansions beyond the current stage are undone at once. With type 3, groups
					// 0 to 3 stay open and groups 4 to 7 collapse again.
					if (groupPosition > type) {
						journeyorderPaticulars_expandableListView.collapseGroup(groupPosition);
					}
				}
			});
		}
	}
	private void initData() {
		// Eight groups (indices 0 to 7) are built, covering every type value that setTextOrderData
		// can set.
		group = new ArrayList<HashMap<String, String>>();
		child = new ArrayList<List<String>>();
		addInfo("1", "租车订单提交成功", new String[] { "1" });
		addInfo("2", "等待租客支付订金", new String[] { "1" });
		addInfo("3", "车主支付保证金", new String[] { "1" });
		addInfo("4", "租客支付租金", new String[] { "1" });
		addInfo("5", "等待用车", new String[] { "1" });
		addInfo("6", "费用结算", new String[] { "1" });
		addInfo("7", "租客评价", new String[] { "1" });
		addInfo("8", "订单完成", new String[] { "1" });
		adapter = new MyJourneyExpandableListViewAdapter(JourneyOrderParticulars.this, group, child,mycar,book);
		journeyorderPaticulars_expandableListView.setAdapter(adapter);
	}
	/**
	 * Each group map holds its number under "num" and its title under "g". The matching child list
	 * is appended in the same call, so group and child positions stay aligned.
	 */
	private void addInfo(String num, String g, String[] c) {
		HashMap<String, String> groups = new HashMap<String, String>();
		groups.put("num", num);
		groups.put("g", g);
		group.add(groups);
		List<String> children = new ArrayList<String>();
		for (int i = 0; i < c.length; i++) {
			children.add(c[i]);
		}
		child.add(children);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname://标题栏左侧“返回”按钮
			finish();
			break;
		case R.id.addcar_tv_quxiaodingdan:
			cancellationOrder();
			break;
		case R.id.journeyorderpaticulars_linear_ynwt:
			// The value 7 is committed under "html" before the next screen starts, so that screen
			// can read it from the "is_login" preferences. This screen then closes.
			ed.putInt("html", 7);
			ed.commit();
			ActivityTools.goNextActivity(this, JourneZuKeShuoMing.class);
			finish();
			break;
		default:
			break;
		}
	}
}
