/*
 * Collects a car's details and submits them to the server. The picker screens opened from onClick
 * write their choices into the "price" preferences (share). onResume reads those choices back into
 * the labels each time this screen returns to the front. Data checks them in a fixed order, puts
 * them into the shared RequestParams and calls NeearHttp. On a "yes" reply the screen either
 * finishes or moves on to the picture upload. The plate prefix comes from a two-wheel dialog, the
 * suffix field is forced to upper case, and onDestroy wipes "price".
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AdvancedCarType;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.BrandCarActivity;
import com.jaltalix.hunchelaila.activity.yeeinieeb.IdentitySocial;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelSubmitpicturedata;
import com.jaltalix.hunchelaila.adapter.ArrayWheelAdapter;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.WheelView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarActivity extends BaseActivity implements View.OnClickListener {
	// 返回
	private TextView car_returnname;
	// 标题
	private TextView advancedserch_activity_tvName;
	// 下一步
	private Button style_but;
	// 身份认证
	private RelativeLayout identity_social;
	// 车牌前缀选择
	private ImageView btn_select;
	private TextView identity_tv_social;
	// 注册年份
	private RelativeLayout my_main_relativezhucenianfen;
	private AutoCompleteTextView et_account_registers;// 车牌后五位
	private RelativeLayout my_main_linear_brand;
	private RelativeLayout my_main_relative_kzrs;
	// 排量
	private RelativeLayout my_main_relative_pail;
	// 车身颜色
	private RelativeLayout my_main_relative_color;
	// 车辆地点
	private RelativeLayout my_main_relative_cldd;
	// 车天窗
	private RelativeLayout my_main_relative_cltc;
	private TextView addcar_item_tv;// 排量
	private TextView addcar_main_carkzrs;
	private TextView addcar_main_carpx;
	private TextView addcar_main_cartype_color;
	private TextView addcar_main_cartc;
	private TextView addcar_main_cartype_zhucenianfen;
	private EditText advancedsearch_carprice;
	private TextView addcar_main_cartype;
	private LinearLayout addcar_linear;
	private TextView et;
	private RequestParams rq;
	private TextView edittext;
	/**
	 * Holds 31 one-character province prefixes, indexed directly by the province wheel's current
	 * item.
	 */
	String[] array_provinces = new String[] { "京", "津", "沪", "渝", "冀", "豫", "云",
			"辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙",
			"陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼" };
	/**
	 * Holds the 26 letters A to Z, indexed directly by the letter wheel's current item.
	 */
	String[] array_letters = new String[] { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	private AlertDialog dialog;
	// sp
	private SharedPreferences.Editor ed,img_ed;
	/**
	 * share ("price") holds the form choices and style_type. sp ("is_login") supplies memberid and
	 * access_token and receives carid. sp_identity ("identity") holds wechat. sp_img and sp_add_rz
	 * hold picture state and are cleared before the picture step.
	 */
	private SharedPreferences share = null, sp_identity, shar = null, sp = null,sp_img,sp_add_rz;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcar_main);
		ExitApplication.getInstance().addActivity(this);
		init();

	}

	private void init() {
		rq = new RequestParams();
		share = getSharedPreferences("price", MODE_PRIVATE);
		sp_identity = getSharedPreferences("identity", MODE_PRIVATE);
		// When style_type is 3, every stored choice in "price" is wiped before anything reads it,
		// so the form starts empty.
		if (share.getInt("style_type", 0) == 3) {
			share.edit().clear().commit();
		}
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		sp_img = getSharedPreferences("addcar_pic",MODE_PRIVATE);
		sp_add_rz = getSharedPreferences("addcar_authentication_pic",MODE_PRIVATE);
		img_ed = sp_img.edit();
		ed = share.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		style_but = (Button) findViewById(R.id.style_but);
		style_but.setText("下一步");
		et_account_registers = (AutoCompleteTextView) findViewById(R.id.et_account_registers);
		my_main_linear_brand = (RelativeLayout) findViewById(R.id.my_main_linear_brand);
		my_main_relative_pail = (RelativeLayout) findViewById(R.id.my_main_relative_pail);
		my_main_relative_color = (RelativeLayout) findViewById(R.id.my_main_relative_color);
		my_main_relative_cldd = (RelativeLayout) findViewById(R.id.my_main_relative_cldd);
		my_main_relative_cltc = (RelativeLayout) findViewById(R.id.my_main_relative_cltc);
		my_main_relative_kzrs = (RelativeLayout) findViewById(R.id.my_main_relative_kzrs);
		identity_social = (RelativeLayout) findViewById(R.id.identity_social);
		addcar_item_tv = (TextView) findViewById(R.id.addcar_pailiang);
		identity_tv_social = (TextView) findViewById(R.id.identity_tv_social);
		edittext = (TextView) findViewById(R.id.edittext);
		btn_select = (ImageView) findViewById(R.id.btn_select);
		addcar_main_carpx = (TextView) findViewById(R.id.addcar_main_carpx);
		addcar_main_cartype_color = (TextView) findViewById(R.id.addcar_main_cartype_color);
		addcar_main_cartc = (TextView) findViewById(R.id.addcar_main_cartc);

		addcar_main_carkzrs = (TextView) findViewById(R.id.addcar_main_carkzrs);
		my_main_relativezhucenianfen = (RelativeLayout) findViewById(R.id.my_main_relativezhucenianfen);
		addcar_main_cartype_zhucenianfen = (TextView) findViewById(R.id.addcar_main_cartype_zhucenianfen);
		advancedsearch_carprice = (EditText) findViewById(R.id.advancedsearch_carprice);
		addcar_main_cartype = (TextView) findViewById(R.id.addcar_main_cartype);
		car_returnname.setOnClickListener(this);
		style_but.setOnClickListener(this);
		my_main_linear_brand.setOnClickListener(this);
		my_main_relative_pail.setOnClickListener(this);
		my_main_relative_color.setOnClickListener(this);
		my_main_relative_cldd.setOnClickListener(this);
		my_main_relative_cltc.setOnClickListener(this);
		my_main_relative_kzrs.setOnClickListener(this);
		identity_social.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		my_main_relativezhucenianfen.setOnClickListener(this);

		// 编辑框输入大写转换
		editUpper();
		// This value is only staged on ed. It reaches the file with the next commit on ed, such as
		// the brand row's commit or a car_xuan commit.
		ed.putInt("addcartype", 1);
	}

	public void onClick(View v) {
		Bundle mBundle;
		switch (v.getId()) {
		case R.id.my_main_relative_pail:
			ActivityTools.goNextActivity(this, AddPaiLiangActivity.class);
			break;
		case R.id.btn_select:
			showCityDialog();
			break;
		case R.id.my_main_linear_brand:
			// Flushes the edits pending on ed, including addcartype, before the brand screen
			// starts.
			ed.commit();
			ActivityTools.goNextActivity(this, BrandCarActivity.class);
			break;
		case R.id.my_main_relative_color:
			// car_xuan is committed before AdvancedCarType starts, so the value (2 here, 5 for
			// kzrs, 3 for cltc) is already on disk when that screen opens.
			ed.putInt("car_xuan", 2).commit();
			ActivityTools.goNextActivity(this, AdvancedCarType.class);
			break;
		case R.id.my_main_relativezhucenianfen:
			ActivityTools.goNextActivity(this, AddYearActivity.class);
			break;
		case R.id.my_main_relative_kzrs:
			ed.putInt("car_xuan", 5).commit();
			ActivityTools.goNextActivity(this, AdvancedCarType.class);
			break;
		case R.id.my_main_relative_cltc:
			ed.putInt("car_xuan", 3).commit();
			ActivityTools.goNextActivity(this, AdvancedCarType.class);
			break;
		case R.id.my_main_relative_cldd:
			ActivityTools.goNextActivity(this, AddCarMap.class);
			break;
		case R.id.identity_social:
			mBundle = new Bundle();
			mBundle.putInt("type", 2);
			ActivityTools.goNextActivity(this, IdentitySocial.class, mBundle);
			break;
		case R.id.car_returnname:
			finish();
			break;
		case R.id.style_but:
			Data();
			break;
		}
	}

	/**
	 * Runs the checks in this order: plate, brand and series, color, wechat, registration year,
	 * location. The first failure shows a toast and returns before any request is sent. rq is a
	 * field, so each attempt puts its keys again and replaces the values from earlier attempts.
	 */
	private void Data() {
		String car_p = edittext.getText().toString().trim();
		String car_hao = et_account_registers.getText().toString().trim();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		if (StringUtils.isEmpty(car_p) || StringUtils.isEmpty(car_hao)) {
			showToast("车牌号不能为空！");
			return;
		}
		// The prefix from the wheel dialog and the typed suffix are joined with no separator. For
		// example, "冀C" and "12345" give "冀C12345".
		rq.put("number", car_p.trim() + car_hao.trim());
		boolean carpai_isEmpty = !share.getString("carpai", "").equals("");
		boolean carxi_isEmpty = !share.getString("carxi", "").equals("");

		// Both flags are true when the stored value is non-empty, so this check passes only when
		// both brand and series were picked.
		if (!(carpai_isEmpty & carxi_isEmpty)) {
			showToast("品牌与车系不能为空！");
			return;
		}
		rq.put("brand[id]", share.getInt("carpai_id", 0) + "");
		rq.put("brand[name]", share.getString("carpai", ""));
		rq.put("series[id]", share.getInt("carxi_id", 0) + "");
		rq.put("series[name]", share.getString("carxi", ""));
		if (StringUtils.isEmpty(share.getString("color", ""))) {
			showToast("颜色不能为空！");
			return;
		}
		rq.put("color", share.getString("color", ""));// 颜色
		if (StringUtils.isEmpty(sp_identity.getString("wechat", ""))) {
			showToast("请填写微信账号");
			return;
		}
		rq.put("wechat", sp_identity.getString("wechat", ""));// 微信账号
		
		// year_name falls back to 0 when no year was stored; StringUtils.isEmptyInt decides
		// whether that counts as missing.
		if (StringUtils.isEmptyInt(share.getInt("year_name", 0))) {
			showToast("注册年份不能为空！");
			return;
		}
		rq.put("registered_year", share.getInt("year_name", 0) + "");
		
		// Only latitude and longitude are required. address, city and province are sent as stored,
		// even if they are empty.
		if (share.getString("latitude", "").equals("")
				|| share.getString("longitude", "").equals("")) {
			showToast("请选择车辆地点！");
			return;
		}
		
		rq.put("address", share.getString("address", ""));// 车辆地点
		rq.put("latitude", share.getString("latitude", ""));// 纬度
				rq.put("longitude", share.getString("longitude", ""));// 经度
				rq.put("city", share.getString("city", ""));// 城市
				rq.put("province", share.getString("province", ""));// 省份
				NeearHttp(rq);

	}

	
	/**
	 * ceartDialog is called before the post, and isShowing is called first in both onFailure and
	 * onSuccess, so every outcome passes through it before the result is handled.
	 */
	void NeearHttp(RequestParams params) {
		ceartDialog();
		NearHttpClient.post(this, "http://v4.api.weddingcar.example/v3/Car/setInfo", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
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
						JSONObject json = new JSONObject(arg0);
						// On "yes", the identity preferences (including wechat) are cleared and
						// the returned carid is saved to "is_login" for later screens.
						if (json.optString("status").equals("yes")) {
							sp_identity.edit().clear().commit();
							int carid = json.optInt("carid");
							sp.edit().putInt("carid", carid).commit();
							// With style_type 1 the screen just finishes. Otherwise both picture
							// preference files are cleared, so the upload step starts from
							// nothing.
							if (share.getInt("style_type", 0) == 1) {
								finish();
							} else {
								img_ed.clear().commit();
								sp_add_rz.edit().clear().commit();
								ActivityTools.goNextActivity(AddCarActivity.this,YeelSubmitpicturedata.class);
							}
						} else {
							// For any other status the server message is shown. Unparseable JSON
							// shows the network-failure toast, and an empty body does nothing.
							showToast(json.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast();
					}

				}
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		// Clears every key in "price" through ed, so choices made here do not carry over to the
		// next visit.
		ed.clear().commit();

	}

	/**
	 * Runs on every return from a picker screen, so the labels always show what is currently
	 * stored in "price".
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("上传车辆基本详情页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		if (share.getInt("style_type", 0) == 1) {
			advancedserch_activity_tvName.setText("车辆资料");
			// With style_type 1, carid is added to the request, so the later submit carries the id
			// of the existing car.
			rq.put("carid", sp.getInt("carid", 0) + "");
		} else {
			advancedserch_activity_tvName.setText("提交车辆资料");
		}

		final String mContent = share.getString("mContent", "");
		String type = share.getString("pailiang", "");
		final int carpai_id = share.getInt("carpai_id", 0);
		int carxi_id = share.getInt("carxi_id", 0);
		final String carpai = share.getString("carpai", "");
		final String carxi = share.getString("carxi", "");
		final String color = share.getString("color", "");
		String tc = share.getString("tianchuang", "");
		final int year_id = share.getInt("year_id", 0);
		final int year_name = share.getInt("year_name", 0);
		final int market_price = share.getInt("market_price", 0);
		final String number = share.getString("number", "");
		final String address = share.getString("address", "");
		
		// 排量
		if (!StringUtils.isEmpty(type)) {
			addcar_item_tv.setText(type);
		}
		// 品牌车系
		if (!StringUtils.isEmpty(carpai) && !StringUtils.isEmpty(carxi)) {
			// Brand and series are joined with no separator. The label is cleared when either one
			// is missing, so a removed choice is also removed from the screen.
			addcar_main_carpx.setText(carpai + carxi);
		} else {
			addcar_main_carpx.setText("");
		}
		// 车身颜色
		if (!StringUtils.isEmpty(color)) {
			addcar_main_cartype_color.setText(color);
		} else {
			addcar_main_cartype_color.setText("");
		}
		// 车天窗
		if (!StringUtils.isEmpty(tc)) {
			addcar_main_cartc.setText(tc);
		} else {
			addcar_main_cartc.setText("");
		}
		// 车注册年份
		if (!StringUtils.isEmptyInt(year_name)) {
			addcar_main_cartype_zhucenianfen.setText(year_name + "");
		} else {
			addcar_main_cartype_zhucenianfen.setText("");
		}

		// 车牌号
		if (!StringUtils.isEmpty(number)
				&& StringUtils.isEmpty(edittext.getText().toString())
				&& StringUtils.isEmpty(et_account_registers.getText().toString())) {
			// The stored number is split as 2 + 5 characters: province and letter, then the rest.
			edittext.setText("" + number.substring(0, 2));// 前两位
			et_account_registers.setText("" + number.substring(2));// 后五位字母和数字
		}

		// 车价格
		if (market_price != 0) {
			advancedsearch_carprice.setText(market_price + "");
			advancedsearch_carprice.setSelection(advancedsearch_carprice
					.getText().length());
		}

		// 车辆地点
		if(!address.equals("")){
			// Addresses of 10 or more characters are cut to their first 9. A 12-character address
			// shows 9 characters, and a 9-character address is shown whole.
			if(address.length() >= 10){
				addcar_main_cartype.setText(address.substring(0, 9));
			}else{
				addcar_main_cartype.setText(address);
			}
		}else{
			addcar_main_cartype.setText("");
		}
			
		// 微信
		if (!StringUtils.isEmpty(sp_identity.getString("wechat", ""))) {
			identity_tv_social.setText(sp_identity.getString("wechat", ""));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("上传车辆基本详情页面");
		MobclickAgent.onPause(this);
	};

	/**
	 * 车牌
	 */
	private void showCityDialog() {
		dialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because AlertDialog builds its own content when it is
		// shown, which would replace a layout set any earlier.
		dialog.show();
		dialog.setContentView(R.layout.chepai_layout);
		setFullAndBottom(dialog);
		TextView ib_ok = (TextView) dialog.findViewById(R.id.ib_ok);
		TextView ib_close = (TextView) dialog.findViewById(R.id.ib_close);
		final WheelView province = (WheelView) dialog
				.findViewById(R.id.province);
		final WheelView letter = (WheelView) dialog.findViewById(R.id.letter);
		province.setVisibleItems(3);
		letter.setVisibleItems(5);
		ArrayWheelAdapter<String> adapter_province = new ArrayWheelAdapter<String>(
				AddCarActivity.this, array_provinces);
		ArrayWheelAdapter<String> adapter_letter = new ArrayWheelAdapter<String>(
				AddCarActivity.this, array_letters);
		adapter_province.setTextSize(19);
		adapter_letter.setTextSize(19);
		adapter_province.setTextColor(getResources().getColor(
				R.color.grey_text));
		adapter_letter
				.setTextColor(getResources().getColor(R.color.grey_text));
		province.setViewAdapter(adapter_province);
		letter.setViewAdapter(adapter_letter);
		// The province wheel opens at index 4, which is "冀", and the letter wheel opens at "A".
		province.setCurrentItem(4);
		ib_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String province_name = array_provinces[province
						.getCurrentItem()];
				String letter_name = array_letters[letter.getCurrentItem()];
				// Joins the two picks into the plate prefix read by Data. For example, province
				// index 4 with letter index 2 gives "冀C".
				String chepai = province_name + letter_name;
				edittext.setText(chepai);
				dialog.dismiss();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void setFullAndBottom(AlertDialog dialog_birth) {
		WindowManager wManager = getWindowManager();
		Display display = wManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog_birth.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog_birth.getWindow().setAttributes(lp);
		dialog_birth.getWindow().setGravity(Gravity.BOTTOM);
	}

	
	// 编辑框输入大写转换
	private void editUpper() {
		et_account_registers.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final String temp = s.toString();
				// Only the last character is checked, so a lowercase a to z typed at the end
				// triggers the conversion.
				if (temp.length() > 0) {
					String tem = temp.substring(temp.length() - 1,
							temp.length());
					int mid = tem.toCharArray()[0];
					if (mid >= 'a' && mid <= 'z') {
						// After 300 ms the whole text is replaced with its upper-case form and the
						// cursor is moved to the end. For example, "12b" becomes "12B". Because
						// the last character is then upper case, the setText call triggers the
						// watcher again without scheduling another conversion.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								String current = et_account_registers.getText().toString();
								et_account_registers.setText(current.toUpperCase());
								et_account_registers.setSelection(current.length());
							}
						}, 300);
					}
				}
			}
		});
	}
}
