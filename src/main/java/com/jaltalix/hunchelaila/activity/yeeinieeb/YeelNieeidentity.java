/*
 * Drives a form where the user fills in identity details for a team application, then submits them
 * for review. On creation it fetches the saved record from the server and writes each text field
 * into the "identity" SharedPreferences store, which serves as the form's draft, and keeps the two
 * picture URLs in an Identity bean. onResume re-reads that store, so values written there while
 * another screen was on top appear when this one returns. A three-wheel province/city/district
 * popup fills the region fields. Tapping either picture row opens a photo dialog, and
 * onActivityResult uploads the result under the type chosen at tap time. Submission checks the
 * draft, asks for confirmation and posts it; success, the title back action and the back key all
 * clear the draft.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.Identity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.widget.OnWheelChangedListener;
import com.jaltalix.hunchelaila.widget.WheelView_City;
import com.jaltalix.hunchelaila.widget.adapters.ArrayWheelAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelNieeidentity extends BaseActivity implements OnClickListener ,OnWheelChangedListener{
	/**
	 * Read only for the "memberid" value, which every request sends as uid (0 when absent).
	 */
	private SharedPreferences loginPrefs = null;
	/**
	 * Draft store of form values; assigned in netDate, so nothing may read it before onCreate has
	 * run netDate.
	 */
	private SharedPreferences iden = null;
	/**
	 * Editor on the draft store; netDate's writes become readable through iden only after commit.
	 */
	private SharedPreferences.Editor prefsEditor = null;
	private RelativeLayout identity_contacts,identity_industry,identity_card;
	private RelativeLayout identity_name,identity_social;
	private RelativeLayout identity_city,identity_carname;
	private Button identityaddbut_carteam;
	private TextView identity_tv_carname,identity_tv_name,identity_tv_social,identity_tv_industry,identity_tv_address,identity_tv_emergency,identity_tv_city,identity_tv_card;
	private ImageView identity_tv_iv,identity_ivs;
	private RelativeLayout my_main_relative_pail;
	/**
	 * Stream opened on the chosen image and handed to the upload params.
	 */
	private FileInputStream fileStream;
	private ImageLoader Imageloder;
	/**
	 * Photo file name set once in onCreate from the current time in milliseconds, so a time of
	 * 1234 gives "1234.jpg"; every photo result in this instance reuses it.
	 */
	private String name = "";
	/**
	 * Created only in netDate's success branch; setdata reads its picture URLs, so setdata must
	 * run after that assignment.
	 */
	private Identity identity;
	/**
	 * Upload category, "id_card_pic" or "person_pic", set by the image click just before the photo
	 * dialog opens and read later in onActivityResult.
	 */
	private String type="";
	private LinearLayout identity_linearlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity);
		ExitApplication.getInstance().addActivity(this);
		name = System.currentTimeMillis() + ".jpg";
		init();
		// Must run here because onResume, which follows onCreate, dereferences iden, which only
		// netDate assigns.
		netDate();
	}
	/**
	 * Set to 0 for the ID card image and 1 for the person image, alongside type.
	 */
	int img_pic = 0;
	/**
	 * Builds the title bar, looks up every row and view, and routes their clicks to onClick;
	 * netDate calls it again when the server answers with code 400.
	 */
	private void init() {
		//初始化title
		new TitleBuilder(this)
		.setLeftText("返回")
		.setLeftImageRes(R.drawable.img_return)
		.setMiddleTitleText("身份认证").setLeftTextOrImageListener(listener);
		Imageloder = ImageLoader.getInstance();
		identity_city=(RelativeLayout) findViewById(R.id.identity_city);
		identity_name=(RelativeLayout) findViewById(R.id.identity_name);
		identity_social=(RelativeLayout) findViewById(R.id.identity_social);
		identity_industry=(RelativeLayout) findViewById(R.id.identity_industry);
		identity_contacts=(RelativeLayout) findViewById(R.id.identity_contacts);
		identity_card=(RelativeLayout) findViewById(R.id.identity_card);
		identityaddbut_carteam=(Button) findViewById(R.id.identityaddbut_carteam);
		my_main_relative_pail=(RelativeLayout) findViewById(R.id.my_main_relative_pail);
		identity_carname=(RelativeLayout) findViewById(R.id.identity_carname);
		identity_tv_city=(TextView) findViewById(R.id.identity_tv_city);
		identity_tv_name=(TextView) findViewById(R.id.identity_tv_name);
		identity_tv_social=(TextView) findViewById(R.id.identity_tv_social);
		identity_tv_industry=(TextView) findViewById(R.id.identity_tv_industry);
		identity_tv_address=(TextView) findViewById(R.id.identity_tv_address);
		identity_tv_emergency=(TextView) findViewById(R.id.identity_tv_emergency);
		identity_tv_card=(TextView) findViewById(R.id.identity_tv_card);
		identity_linearlayout=(LinearLayout) findViewById(R.id.identity_linearlayout);
		identity_tv_iv=(ImageView) findViewById(R.id.identity_tv_iv);
		identity_ivs=(ImageView) findViewById(R.id.identity_ivs);
		identity_tv_carname=(TextView) findViewById(R.id.identity_tv_carname);
		
		identity_city.setOnClickListener(this);
		identity_name.setOnClickListener(this);
		identity_social.setOnClickListener(this);
		identity_industry.setOnClickListener(this);
		identity_contacts.setOnClickListener(this);
		identityaddbut_carteam.setOnClickListener(this);
		my_main_relative_pail.setOnClickListener(this);
		identity_linearlayout.setOnClickListener(this);
		identity_tv_iv.setOnClickListener(this);
		identity_ivs.setOnClickListener(this);
		identity_card.setOnClickListener(this);
		identity_carname.setOnClickListener(this);
		
		
	}
	/**
	 * Copies each non-empty draft value into its row, leaving the layout text for empty ones, then
	 * loads both picture URLs from identity. For example, experience "3" and nature "full" show as
	 * "3 full"; if either is empty the industry row is not set.
	 */
	private void setdata(){
		if (!StringUtils.isEmpty(iden.getString("city", ""))) {
			identity_tv_carname.setText(iden.getString("city", ""));
		}
		if (!StringUtils.isEmpty(iden.getString("name", ""))) {
			identity_tv_name.setText(iden.getString("name", ""));
		}
		// The social row shows qq when present, otherwise wechat.
		if (!StringUtils.isEmpty(iden.getString("qq", ""))) {
			identity_tv_social.setText(iden.getString("qq", ""));
		}else if(!StringUtils.isEmpty(iden.getString("wechat", ""))){
			identity_tv_social.setText(iden.getString("wechat", ""));
		}
		if (!StringUtils.isEmpty(iden.getString("experience", "")) && !StringUtils.isEmpty(iden.getString("nature", ""))) {
			identity_tv_industry.setText(iden.getString("experience", "")+" "+iden.getString("nature",""));
		}
		if (!StringUtils.isEmpty(iden.getString("address", ""))) {
			identity_tv_address.setText(iden.getString("address", ""));
		}
		if (!StringUtils.isEmpty(iden.getString("id_card", ""))) {
			identity_tv_card.setText(iden.getString("id_card", ""));
		}
		if (!StringUtils.isEmpty(iden.getString("emergency_name", "")) && !StringUtils.isEmpty(iden.getString("emergency_mobile", ""))) {
			identity_tv_emergency.setText(iden.getString("emergency_name", "")+" "+iden.getString("emergency_mobile", ""));
		}
		if (!StringUtils.isEmpty(identity.getPerson_pic())) {
			Imageloder.displayImage(identity.getPerson_pic(), identity_ivs);
		}
		if (!StringUtils.isEmpty(identity.getId_card_pic())) {
			Imageloder.displayImage(identity.getId_card_pic(), identity_tv_iv);
		}
	}
	/**
	 * Title back action: wipes every key in the draft store so the next visit starts from server
	 * data, then closes.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			iden.edit().clear().commit();
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Same text refresh as setdata but without the pictures; runs again each time a launched
		// screen returns here.
		if (!StringUtils.isEmpty(iden.getString("city", ""))) {
			identity_tv_carname.setText(iden.getString("city", ""));
		}
		if (!StringUtils.isEmpty(iden.getString("name", ""))) {
			identity_tv_name.setText(iden.getString("name", ""));
		}
		if (!StringUtils.isEmpty(iden.getString("qq", ""))) {
			identity_tv_social.setText(iden.getString("qq", ""));
		}else if(!StringUtils.isEmpty(iden.getString("wechat", ""))){
			identity_tv_social.setText(iden.getString("wechat", ""));
		}
		if (!StringUtils.isEmpty(iden.getString("experience", "")) && !StringUtils.isEmpty(iden.getString("nature", ""))) {
			identity_tv_industry.setText(iden.getString("experience", "")+" "+iden.getString("nature",""));
		}
		if (!StringUtils.isEmpty(iden.getString("address", ""))) {
			identity_tv_address.setText(iden.getString("address", ""));
		}
		if (!StringUtils.isEmpty(iden.getString("id_card", ""))) {
			identity_tv_card.setText(iden.getString("id_card", ""));
		}
		if (!StringUtils.isEmpty(iden.getString("emergency_name", "")) && !StringUtils.isEmpty(iden.getString("emergency_mobile", ""))) {
			identity_tv_emergency.setText(iden.getString("emergency_name", "")+" "+iden.getString("emergency_mobile", ""));
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_main_relative_pail:
			ActivityTools.goNextActivity(this, IdentityFamily.class);
			break;
		case R.id.identity_social:
			Bundle mBundles=new Bundle();
			// IdentitySocial receives type 1 in its bundle.
			mBundles.putInt("type", 1);
			ActivityTools.goNextActivity(this, IdentitySocial.class,mBundles);
			break;
		case R.id.identity_city:
			popupWindow();
			break;
		case R.id.identity_name:// 真实姓名
			ActivityTools.goNextActivity(this, IdentityAddName.class);
			break;
		case R.id.identity_carname:// 车队名称
			ActivityTools.goNextActivity(this, IdentityAddCity.class);
			break;
		case R.id.identity_card:// 身份证
			ActivityTools.goNextActivity(this, IdentityAddCard.class);
			break;
		case R.id.identity_industry:// 行业经验
			ActivityTools.goNextActivity(this, IdentityIndustry.class);
			break;
		case R.id.identity_contacts:// 紧急联系人
			ActivityTools.goNextActivity(this, IdentityContacts.class);
			break;
		case R.id.identity_tv_iv:// 身份证正反面
			// type must be set before the dialog because the photo result reaches
			// onActivityResult, which reads it, only later.
			img_pic = 0;
			type="id_card_pic";
			showPhotoDialog(this);
			break;
		case R.id.identity_ivs:// 车队成员
			img_pic = 1;
			type="person_pic";
			showPhotoDialog(this);
			break;
		case R.id.identity_linearlayout:
			Bundle mBundle=new Bundle();
			mBundle.putString("url", "http://v4.api.app.example/v3/help/carteam-privacy.html");
			ActivityTools.goNextActivity(this,WebViews.class,mBundle);
			break;
		case R.id.identityaddbut_carteam:
			
			// Checks the draft in a fixed order; the first empty field shows its message and
			// stops. The social check passes when either qq or wechat is filled.
			String city = iden.getString("city", "");
			String name = iden.getString("name", "");
			String qq = iden.getString("qq", "");
			String wei = iden.getString("wechat", "");
			String experience = iden.getString("experience", "");
			String nature = iden.getString("nature", "");
			String address = iden.getString("address", "");
			String emergency_name = iden.getString("emergency_name", "");
			String emergency_mobile = iden.getString("emergency_mobile", "");
			String id_card=iden.getString("id_card","");
			if (StringUtils.isEmpty(city)) {
				showToast("请输入所在车队名称！");
				return;
			}
			if (StringUtils.isEmpty(name)) {
				showToast("请填写真实姓名！");
				return;
			}
			if (StringUtils.isEmpty(id_card)) {
				showToast("请填写真实身份证号码！");
				return;
			}
			if (StringUtils.isEmpty(qq) && StringUtils.isEmpty(wei)) {
				showToast("请填写社交账号！");
				return;
			}
			if (StringUtils.isEmpty(experience)) {
				showToast("请选择行业经验！");
				return;
			}
			if (StringUtils.isEmpty(nature)) {
				showToast("请选择工作性质！");
				return;
			}
			if (StringUtils.isEmpty(address)) {
				showToast("请填写家庭地址！");
				return;
			}
			if (StringUtils.isEmpty(emergency_name)) {
				showToast("请填写紧急联系人！");
				return;
			}
			if (StringUtils.isEmpty(emergency_mobile)) {
				showToast("请填写紧急联系人电话！");
				return;
			}
			// Nothing is sent here; the dialog's confirm button calls subIndentityDate.
			dialogShow(YeelNieeidentity.this, "提交审核被认为您已同意平台的车队协议内容", "确定","取消");
			break;
		}
	}

	private TextView popuwindow_cancel, popuwindow_confirm;

	private PopupWindow popupWindow = null;
	private View view = null;
	/**
	 * The popup and its view are inflated once and reused, but its settings, wheel references,
	 * listeners and data are set again on each show, so the wheels return to their first entries
	 * each time.
	 */
	private void popupWindow() {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取LayoutInflater实例
			view = inflater.inflate(R.layout.popuwindow_city, null);// 这里pupupwindow是你要弹出的布局
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);// 创建PopupWindow实例,宽度和高度
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		// The background drawable lets outside touches dismiss the focusable popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int xPos = (wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2);
		
		// Anchored to the bottom of the screen with zero offsets.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
		popuwindow_cancel = (TextView) view.findViewById(R.id.advancedsarch_cancel);
		popuwindow_confirm = (TextView) view.findViewById(R.id.advancedsarch_confirm);
		mViewProvince = (WheelView_City) view.findViewById(R.id.id_province);
		mViewCity = (WheelView_City) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView_City) view.findViewById(R.id.id_district);
		setUpListener();
		setUpData();
		popuwindow_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm copies the current wheel choices into the region fields; cancel leaves
				// them unchanged.
				showSelectedResult();
				popupWindow.dismiss();
			}
		});
		popuwindow_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
	}
	/**
	 * Takes the selected province index, looks up that province's cities, and substitutes a
	 * one-entry array holding an empty string when there are none, so index 0 stays valid. It then
	 * resets the city wheel to 0 and cascades into updateAreas.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}
	/**
	 * Picks the city at the city wheel's index, looks up its districts with the same empty-string
	 * fallback, resets the district wheel to 0, and records the first district and its zip code as
	 * current.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		mCurrentDistrictName = areas[0];
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
	}
	/**
	 * Region parts, filled from the server in netDate or from the popup on confirm, and sent by
	 * subIndentityDate.
	 */
	private String Provice = "";
	private String citys = "";
	private String Distric = "";
	private void showSelectedResult() {
		Provice = mCurrentProviceName;
		citys = mCurrentCityName;
		Distric = mCurrentDistrictName;
		// The parts are joined with no separator.
		identity_tv_city.setText(Provice  + citys + Distric);
	}
	/**
	 * Loads province data, sets seven visible rows per wheel, then cascades; updateCities already
	 * ends with updateAreas, so the second call recomputes the same district state.
	 */
	private void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-null path starts an upload; null means there is nothing to send.
		String bitmap = showResultString(requestCode, resultCode, data, 3, 2, name);
		if (bitmap != null) {
			AjaxParams params = new AjaxParams();
			params.put("method", "app.carTeam.uploadAuthPic");
			params.put("uid", "" + loginPrefs.getInt("memberid", 0));
			params.put("v", "1");
			params.put("app_version", "1.3.6");
			params.put("client_type", "android");
			params.put("os_version", Build.BRAND.trim() + Build.MODEL.trim());
			params.put("hcll_project", "czd");
			params.put("type", type);
			// Captured so the callback shows the image in the row that was tapped, even if type
			// changes before the response arrives.
			final String uploadType = type;
			// Any of these exceptions is only printed; the request is still sent with whatever
			// params were added before it.
			try {
				// The secret is computed from the params as they are at this point, holding all
				// text fields but not the picture, so params added above this line change what it
				// receives.
				params.put("client_secret", NearHttpClient.submitPic(params));
				File file = new File(bitmap);
				fileStream = new FileInputStream(file);
				params.put("pic", fileStream, bitmap, "image/jpeg");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Each request opens the progress dialog first, and both callbacks call isShowing.
			ceartDialog();
			FinalHttp fh = new FinalHttp();
			fh.post("http://new.api.app.example/", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					isShowing();
					try {
						// The data field is itself a JSON string, so it is parsed again to read
						// img_url.
						JSONObject json = new JSONObject(t + "");
						if (isCode(json.optInt("code"))) {
							String avatar = new JSONObject(json.optString("data")).optString("img_url");
							// uploadType decides which view shows the returned image and which
							// placeholder drawable it uses.
							if (uploadType.equals("id_card_pic")) {
								Imageloder.displayImage(avatar, identity_tv_iv, ImageLoaderUtil.
										getDisplayImageOptions(R.drawable.identity_y));
							}
							if (uploadType.equals("person_pic")) {
								Imageloder.displayImage(avatar, identity_ivs,ImageLoaderUtil.
										getDisplayImageOptions(R.drawable.identity_n));
							}
						} else {
							// When isCode rejects the code, the server's message is shown as a
							// toast.
							String message = json.optString("message");
							showToast("" + message.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("上传失败");
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					showToast("上传失败,请检查你的网络!");
					isShowing();
				}

			});
		}
	}

	/**
	 * Opens both preference stores, then requests getPassport for the member id. When isCode
	 * accepts the response, it writes the fields into the draft, commits, and only then calls
	 * setdata, since uncommitted edits are not visible through iden.
	 */
	private void netDate() {
		loginPrefs = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		iden = getSharedPreferences("identity", Context.MODE_PRIVATE);
		prefsEditor = iden.edit();
		RequestParams req = new RequestParams();
		req.put("method", "app.carTeam.getPassport");
		req.put("uid", "" + loginPrefs.getInt("memberid", 0));
		req.put("v", "1");
		ceartDialog();
		NearHttpClient.get(req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast();
				isShowing();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				isShowing();
				if (response != null) {
					try {
						JSONObject ob = new JSONObject(response);
						if (isCode(ob.optInt("code"))) {
							JSONObject json = new JSONObject(ob.optString("data"));
							identity = new Identity();
							identity.setId(json.optString("id"));
							// The team name is stored under the "city" key; the region's city goes
							// to citys instead.
							prefsEditor.putString("city", json.optString("team_name"));
							prefsEditor.putString("name", json.optString("name"));
							prefsEditor.putString("mobile", json.optString("mobile"));
							prefsEditor.putString("experience", json.optString("experience"));
							prefsEditor.putString("nature", json.optString("nature"));
							prefsEditor.putString("emergency_name", json.optString("emergency_name"));
							prefsEditor.putString("address", json.optString("address"));
							prefsEditor.putString("emergency_mobile", json.optString("emergency_mobile"));
							prefsEditor.putString("qq", json.optString("qq"));
							prefsEditor.putString("wechat", json.optString("wechat"));
							prefsEditor.putString("id_card", json.optString("id_card"));
							// The region is kept only in fields, not in the draft store, so it
							// lasts only as long as this activity instance.
							Provice=json.optString("province");
							citys=json.optString("city");
							Distric=json.optString("county");
							identity_tv_city.setText(Provice+citys+Distric);
							prefsEditor.commit();
							identity.setPerson_pic(json.optString("person_pic"));
							identity.setId_card_pic(json.optString("id_card_pic"));
							identity.setStatus(json.optInt("status"));
							setdata();
						} else if (ob.optInt("code") == 400) {
							init();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Reads the same draft keys that onClick validated and posts them to addPassport, sending the
	 * team name as team_name.
	 */
	public void subIndentityDate() {
		String city = iden.getString("city", "");
		String name = iden.getString("name", "");
		String qq = iden.getString("qq", "");
		String wei = iden.getString("wechat", "");
		String experience = iden.getString("experience", "");
		String nature = iden.getString("nature", "");
		String address = iden.getString("address", "");
		String emergency_name = iden.getString("emergency_name", "");
		String emergency_mobile = iden.getString("emergency_mobile", "");
		String id_card=iden.getString("id_card","");
		
		RequestParams req = new RequestParams();
		req.put("method", "App.carTeam.addPassport");
		req.put("uid", "" + loginPrefs.getInt("memberid", 0));
		req.put("name", name);
		req.put("qq", qq);
		req.put("wechat", wei);
		req.put("experience", experience);
		req.put("nature", nature);
		req.put("address", address);
		req.put("emergency_name", emergency_name);
		req.put("id_card", id_card);
		req.put("emergency_mobile", emergency_mobile);
		req.put("v", "1");
		req.put("team_name", city);
		// replace drops every occurrence of the character, not only a trailing one, so a name
		// ending in 省 loses that ending.
		req.put("province", Provice.replace("省", ""));
		req.put("city",citys.replace("市", ""));
		req.put("county", Distric.replace("县", ""));
		NearHttpClient.post(this, req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast("提交失败,请检查你的网络!");
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				if (response != null) {
					try {
						JSONObject ob = new JSONObject(response.toString());
						// On success the draft is cleared and the screen closes; on failure the
						// server message is shown and the draft is kept for another try.
						if (isCode(ob.optInt("code"))) {
							iden.edit().clear().commit();
							finish();
						} else {
							showToast("" + ob.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Shows a centered two-button dialog; an empty label hides its button, and for cancel also
	 * hides the divider view. The confirm button always calls subIndentityDate, whatever text is
	 * passed in.
	 */
	public void dialogShow(Context mContext,  String context, String ok,String cenal) {
		final android.app.AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		// The custom layout is set after show(), and every findViewById below depends on it being
		// in place.
		dialog.setContentView(R.layout.dialog_common);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);

		TextView dialog_context = (TextView) dialog.findViewById(R.id.dialog_context);
		Button cancelbtn_cancel = (Button) dialog.findViewById(R.id.cancelbtn_cancel);
		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
		View view = (View) dialog.findViewById(R.id.dialog_view);
		dialog_context.setText(context.toString());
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

		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subIndentityDate();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	/**
	 * A back-key press clears the draft through prefsEditor, finishes, and returns true so the
	 * event is consumed. The back key's release and all other keys go to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag=true;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			prefsEditor.clear().commit();
			finish();
		} else {
			flag=super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * 省份选择ScrollView
	 */
	private WheelView_City mViewProvince;
	/**
	 * 市选择ScrollView
	 */
	private WheelView_City mViewCity;
	/**
	 * 地区选择ScrollView
	 */
	private WheelView_City mViewDistrict;
	/**
	 * A province change rebuilds cities and districts, and a city change rebuilds districts. A
	 * district change reads the name at newValue from the current city's district array and looks
	 * up its zip code.
	 */
	@Override
	public void onChanged(WheelView_City wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}
	}

}
