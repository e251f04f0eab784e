/*
 * Shows one car team profile, chosen by the "id" extra, and lets the user edit it. On create,
 * netdate() sets up the image loader, the bean and both preference files, then asks
 * App.carTeam.retInfo for the city, hour/km, passport id and color choices. netdate(id) then asks
 * App.carTeam.getProfileInfo: it copies the editable values into the "price" preferences and the
 * rest into bean, and setData shows them. The dispatch price screen writes its value to the same
 * preferences, and onResume redraws the rows from them each time the screen returns. Photos picked
 * for one of four slots are uploaded at once in onActivityResult, and the submit button sends the
 * whole profile to App.carTeam.addProfile.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.BrandCarActivity;
import com.jaltalix.hunchelaila.activity.my.AddYearActivity;
import com.jaltalix.hunchelaila.bean.AddCarTremBean;
import com.jaltalix.hunchelaila.bean.Img;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车队
 */
public class AddCarTream extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds city, brand, series, status, hour and km from getProfileInfo. netdate() creates it, so
	 * it is non-null before onResume or any response handler reads it.
	 */
	private AddCarTremBean bean = null;

	/** 所属城市 */
	private TextView addcartream_tv_city;
	/** 车型 */
	private TextView addcartream_brandname;
	/** 车转牌，车系 */
	private RelativeLayout addcartream_brund;
	/** 车型年款 */
	private RelativeLayout addcartream_tv_carentertain;
	/** 车外颜色 */
	private RelativeLayout addcartream_tv_color;
	/** 车外颜色(显示) */
	private TextView addcartream_tv_colors;
	/** 车辆数 */
	private RelativeLayout addcartream_carcounts;
	/** 车辆数(显示) */
	private TextView addcartream_tv_count;
	/** 出车价格 */
	private RelativeLayout addcartream_price;
	/** 小时公里数 */
	private TextView addcartream_hourkm;
	/** 出车价格(显示) */
	private TextView addcartrem_tv_prices;
	/** 其他说明 */
	private RelativeLayout addcartream_qtsm;
	/** 其他说明(显示) */
	private TextView addcarteram_remark;
	/** 提交 */
	private Button addcartream_but;
	/** 车前摆拍 */
	private ImageView addcartream_iv_cara;
	/** 车左侧摆拍 */
	private ImageView addcartream_iv_carb;
	/** 车右侧摆拍 */
	private ImageView addcartream_iv_carc;
	/** 成员照片 */
	private ImageView addcartream_iv_card;
	/** 车牌名称 */
	private String carpai = "";
	/** 车系名称 */
	private String carxi = "";
	/** 车型年款 */
	private int year_name = 0;
	/** 车外颜色 */
	private String color = "";
	/** 车辆数 */
	private String lang = "";
	/** 出车价格 */
	private String carprice = "";
	/** 其他说明 */
	private String remark = "";
	/**
	 * Intent extras. Their "id" is the profile id, sent to getProfileInfo and the picture upload
	 * as profile_id and to addProfile as id.
	 */
	private Bundle mBundles = null;
	/** 车队图片 */
	private List<Img> imgList = new ArrayList<Img>();
	/**
	 * Set once in onCreate from the current time, so every photo taken on this screen reuses the
	 * same file name.
	 */
	private String name = "";
	/** 类型 */
	private int type = 0;
	/** 颜色集合 */
	private ArrayList<String> mList;
	/**
	 * Login preferences. Only memberid is read from it and sent as uid, which becomes "0" when the
	 * key is absent.
	 */
	private SharedPreferences sp;
	/**
	 * Filled from the retInfo answer and sent with addProfile. It stays 0 until that answer
	 * arrives, or if the color array in it fails to parse.
	 */
	private int passport_id;
	/**
	 * The "price" preferences. getProfileInfo seeds them, the dispatch price screen overwrites
	 * team_carprice, onResume and the submit read them, and a successful submit clears them.
	 */
	private SharedPreferences share = null;
	ImageLoader imageLoder;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcartream);
		ExitApplication.getInstance().addActivity(this);
		mBundles = getIntent().getExtras();
		// netdate() must run first, because it assigns sp, share, bean and imageLoder, which
		// netdate(id) and both response handlers use. The two requests are asynchronous, so either
		// answer may arrive first.
		netdate();
		netdate(mBundles.getString("id"));// 获取车队详情

		name = System.currentTimeMillis() + ".jpg";
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Runs from onResume and again from both response handlers. Each run looks the views up again,
	 * rebuilds the title bar and re-registers this activity as the click listener.
	 */
	private void init() {
		TitleBuilder builder = new TitleBuilder(this)
				.setLeftImageRes(R.drawable.img_return).setLeftText("返回")
				.setLeftTextOrImageListener(listener).setMiddleTitleText("添加车队");

		addcartream_brund = (RelativeLayout) findViewById(R.id.addcartream_brund);//车转牌
		addcartream_tv_carentertain = (RelativeLayout) findViewById(R.id.addcartream_tv_carentertain);//车转牌年款
		addcartream_tv_color = (RelativeLayout) findViewById(R.id.addcartream_tv_color);//车颜色
		addcartream_carcounts = (RelativeLayout) findViewById(R.id.addcartream_carcounts);
		addcartream_price = (RelativeLayout) findViewById(R.id.addcartream_price);

		addcartream_qtsm = (RelativeLayout) findViewById(R.id.addcartream_qtsm);
		addcartream_tv_city = (TextView) findViewById(R.id.addcartream_tv_city);
		addcartream_hourkm = (TextView) findViewById(R.id.addcartream_hourkm);
		addcartrem_tv_prices = (TextView) findViewById(R.id.addcartrem_tv_prices);
		addcarteram_remark = (TextView) findViewById(R.id.addcarteram_remark);
		addcartream_but = (Button) findViewById(R.id.addcartream_but);
		addcartream_brandname = (TextView) findViewById(R.id.addcartream_brandname);
		addcartream_model = (TextView) findViewById(R.id.addcartream_model);
		addcartream_tv_colors = (TextView) findViewById(R.id.addcartream_tv_colors);
		addcartream_tv_count = (TextView) findViewById(R.id.addcartream_tv_count);
		addcartream_iv_cara = (ImageView) findViewById(R.id.addcartream_iv_cara);
		addcartream_iv_carb = (ImageView) findViewById(R.id.addcartream_iv_carb);
		addcartream_iv_carc = (ImageView) findViewById(R.id.addcartream_iv_carc);
		addcartream_iv_card = (ImageView) findViewById(R.id.addcartream_iv_card);

		addcartream_brund.setOnClickListener(this);
		addcartream_tv_carentertain.setOnClickListener(this);
		addcartream_tv_color.setOnClickListener(this);
		addcartream_carcounts.setOnClickListener(this);
		addcartream_price.setOnClickListener(this);
		addcartream_qtsm.setOnClickListener(this);
		addcartream_but.setOnClickListener(this);
		addcartream_iv_cara.setOnClickListener(this);
		addcartream_iv_carb.setOnClickListener(this);
		addcartream_iv_carc.setOnClickListener(this);
		addcartream_iv_card.setOnClickListener(this);
	}

	/**
	 * 获取车队列表得到的数据
	 */
	private void setData() {
		// Fills the rows from bean and from the "price" preferences that getProfileInfo has just
		// committed. Each row is written only when its source is non-empty.
		if (!StringUtils.isEmpty(bean.getCity())) {
			
			addcartream_tv_city.setText(bean.getCity());
		}
		if (!StringUtils.isEmpty(bean.getBrand_name())
				|| !StringUtils.isEmpty(bean.getSeries_name())) {
			
			addcartream_brandname.setText(bean.getBrand_name()+" "+ bean.getSeries_name());
			
		}
		if(!StringUtils.isEmptyInt(share.getInt("model", 0))){
			addcartream_model.setText(share.getInt("model", 0)+"款");
		}
		if(!StringUtils.isEmpty(share.getString("color", ""))){
			addcartream_tv_colors.setText(share.getString("color", ""));
		}
		if(!StringUtils.isEmpty(share.getString("counts", ""))){
			addcartream_tv_count.setText(share.getString("counts", "")+"辆");
		}
		// The row is shown when either part is non-empty, so a missing part prints as nothing. For
		// example, hour "4" and km "" give "4小时公里".
		if (!StringUtils.isEmpty(bean.getHour())
				|| !StringUtils.isEmpty(bean.getKm())) {
			
			addcartream_hourkm.setText(bean.getHour() + "小时" + bean.getKm()
					+ "公里");
		}
		if (!StringUtils.isEmpty(share.getString("team_carprice", ""))) {
			
			addcartrem_tv_prices.setText(share.getString("team_carprice", "")
					+ "元/辆");
		}
		if (!StringUtils.isEmpty(share.getString("remark", ""))) {
			
			addcarteram_remark.setText(share.getString("remark", ""));
		}
		// Each picture goes to the slot that matches its type: 1 front, 2 left, 3 right, 4 member.
		// Other types are skipped, and a later picture with the same type is loaded into the same
		// view after the earlier one.
		for (int i = 0; i < imgList.size(); i++) {
			Img pic = imgList.get(i);
			switch (pic.getType()) {
			case 1:
				imageLoder.displayImage(pic.getImg_url(), addcartream_iv_cara,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				break;
			case 2:
				imageLoder.displayImage(pic.getImg_url(), addcartream_iv_carb,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				break;
			case 3:
				imageLoder.displayImage(pic.getImg_url(), addcartream_iv_carc,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				break;
			case 4:
				imageLoder.displayImage(pic.getImg_url(), addcartream_iv_card,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Each photo slot stores its number in type before the photo dialog opens.
		// onActivityResult reads it to tag the upload and to pick the view that shows the result.
		case R.id.addcartream_iv_cara:
			type = 1;
			showPhotoDialog(this);
			break;
		case R.id.addcartream_iv_carb:
			type = 2;
			showPhotoDialog(this);
			break;
		case R.id.addcartream_iv_carc:
			type = 3;
			showPhotoDialog(this);
			break;
		case R.id.addcartream_iv_card:
			type = 4;
			showPhotoDialog(this);
			break;
		case R.id.addcartream_brund:// 具体的品牌,车系
			ActivityTools.goNextActivity(this, BrandCarActivity.class);
			break;
		case R.id.addcartream_tv_carentertain:// 车型年款
			ActivityTools.goNextActivity(this, AddYearActivity.class);
			break;
		case R.id.addcartream_tv_color:// 车型颜色
			// Passes the color choices from the retInfo answer under "list". mList is assigned
			// only once that answer has been parsed.
			Bundle mBundle = new Bundle();
			mBundle.putStringArrayList("list", mList);
			ActivityTools.goNextActivity(this, AddCarTeamColor.class, mBundle);
			break;
		case R.id.addcartream_carcounts:// 车辆数
			ActivityTools.goNextActivity(this, AddCarTeamCount.class);
			break;
		case R.id.addcartream_price:// 出车价格
			ActivityTools.goNextActivity(this, AddCarTreamDispatchPrice.class);
			break;
		case R.id.addcartream_qtsm:// 其他说明
			ActivityTools.goNextActivity(this, AddCarTeamRemark.class);
			break;
		case R.id.addcartream_but:// 传数据
			// Brand, series, model, color, count, price and remark come from the "price"
			// preferences, which the profile's answer and the sub-screens fill. City, hour and km
			// come from bean, and id comes from the intent extras.
			RequestParams rq = new RequestParams();
			rq.put("method", "App.carTeam.addProfile");
			// A missing memberid, brand id, series id or model is sent as "0", because the int
			// lookups default to 0.
			rq.put("uid", "" + sp.getInt("memberid", 0));
			rq.put("v", "1");
			rq.put("city", bean.getCity());
			rq.put("passport_id", "" + passport_id);
			rq.put("brand_id", "" + share.getInt("carpai_id", 0));
			rq.put("series_id", "" + share.getInt("carxi_id", 0));
			rq.put("car_count", share.getString("counts", ""));
			rq.put("model", "" + share.getInt("model", 0));
			rq.put("color", share.getString("color", ""));
			rq.put("hour", bean.getHour());
			rq.put("km", bean.getKm());
			rq.put("remark", share.getString("remark", ""));
			rq.put("price", share.getString("team_carprice", ""));
			rq.put("id", mBundles.getString("id"));
			NearHttpClient.get(rq, new AsyncHttpResponseHandler() {
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					// Only a non-empty response whose code passes isCode counts as success.
					if (!StringUtils.isEmpty(content.toString())) {
						try {
							JSONObject json = new JSONObject(content);
							if (isCode(json.optInt("code"))) {
								// Clearing the "price" preferences on success means the next visit
								// starts from the server's profile instead of from values edited
								// here.
								share.edit().clear().commit();
								finish();
							} else {
								showToast(json.optString("message") + "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			break;

		}

	}

	/**
	 * 上传图片
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// showResultString returns the path of the chosen image, or null. On null, nothing is
		// uploaded and no message is shown.
		final String bitmap = showResultString(requestCode, resultCode, data,
				3, 2, name);
		if (bitmap != null) {
			try {
				final int uploadType = type;
				AjaxParams params = new AjaxParams();
				params.put("method", "app.carTeam.uploadCarteamPic");
				params.put("profile_id", mBundles.getString("id"));
				params.put("v", "1");
				params.put("type", "" + type);
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", Build.BRAND.trim()
						+ Build.MODEL.trim());
				params.put("hcll_project", "czd");
				// client_secret is computed by passing the params put so far. Because pic is added
				// after this line, the file is not among the fields it receives.
				params.put("client_secret", NearHttpClient.submitPic(params));
				// If the file cannot be opened, the exception reaches the catch before
				// ceartDialog runs. No dialog is shown, nothing is sent and a failure toast is shown.
				params.put("pic", new FileInputStream(new File(bitmap)),
						bitmap, "image/jpeg");
				ceartDialog();
				FinalHttp fh = new FinalHttp();
				fh.post("http://new.api.carteam.example/", params,
						new AjaxCallBack<Object>() {
							public void onSuccess(Object t) {
								super.onSuccess(t);
								// isShowing runs on both the success and the failure path before
								// anything else is handled.
								isShowing();
								JSONObject json;
								try {
									json = new JSONObject(t + "");
									if (isCode(json.optInt("code"))) {
										// 清除缓存图片
										imageLoder.clearDiscCache();
										imageLoder.clearMemoryCache();
										// The data field must itself be a JSON object string
										// holding img_url. If it is not, the JSONException is
										// caught and the failure toast is shown.
										JSONObject ob = new JSONObject(json
												.optString("data"));
										String avatar = ob.optString("img_url");
										// This uses type as captured when the upload starts, so the
										// slot tapped for this upload receives the image.
										ImgPic(avatar,uploadType);
									} else {
										String message = json
												.optString("message");
										showToast(message.toString() + "");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									showToast("上传失败");
								}
							}

							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								showToast("上传失败,请检查你的网络!");
								isShowing();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				showToast("上传失败");
			}

		}
	}

	// 设定背景图片
	private void ImgPic(String avatar,int num) {
		// Uses the same slot numbering as setData, but with the add_car_bg placeholder. Numbers
		// outside 1 to 4 display nothing.
		switch (num) {
		case 1:
			imageLoder.displayImage(avatar, addcartream_iv_cara,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 2:
			imageLoder.displayImage(avatar, addcartream_iv_carb,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 3:
			imageLoder.displayImage(avatar, addcartream_iv_carc,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 4:
			imageLoder.displayImage(avatar, addcartream_iv_card,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		default:
			break;
		}
		
	}

	/**
	 * Year row text, looked up in init like the other row views.
	 */
	private TextView addcartream_model;

	/**
	 * 添加车队数据到用户操作界面
	 */
	protected void onResume() {
		// Redraws the rows from the "price" preferences on every return to the screen, so a value
		// saved by the dispatch price screen replaces what setData showed.
		super.onResume();
		init();
		
		carpai = share.getString("carpai", "");
		carxi = share.getString("carxi", "");		
		year_name = share.getInt("model", 0);// 年款
		color = share.getString("color", "");// 颜色
		lang = share.getString("counts", "");// 车辆数
		carprice = share.getString("team_carprice", "");// 出车价
		
		remark = share.getString("remark", "");// 其他说明		
		// The stored carpai and carxi names are used only when both are set, and they are joined
		// without a space. If either is empty, bean's names joined by a space are used, and
		// failing those, the row is blanked.
		if (!StringUtils
				.isEmpty(carpai)&&!StringUtils
				.isEmpty(carxi)) {
			addcartream_brandname.setText(carpai + carxi);
		}else if (!StringUtils.isEmpty(bean.getBrand_name())
				|| !StringUtils.isEmpty(bean.getSeries_name())) {
			addcartream_brandname.setText(bean.getBrand_name()+" "+ bean.getSeries_name());
		}else{
			addcartream_brandname.setText("");
		}	
		if(!StringUtils.isEmptyInt(year_name)){
			
			addcartream_model.setText(year_name+"款");
		}else{
			addcartream_model.setText("");
		}
		if(!StringUtils.isEmpty(color)){
			
			addcartream_tv_colors.setText(color);
		}else{
			addcartream_tv_colors.setText("");
		}
		if(!StringUtils.isEmpty(lang)){
			
			addcartream_tv_count.setText(lang+"辆");
		}else{
			addcartream_tv_count.setText("");
		}
		if (!StringUtils.isEmpty(carprice)) {
			addcartrem_tv_prices.setText(carprice + "元/辆");
		}else{
			addcartrem_tv_prices.setText("");
		}
		// Unlike the other rows, an empty remark leaves the current text in place instead of
		// blanking it.
		if (!StringUtils.isEmpty(remark)) {
			addcarteram_remark.setText(remark);
		}

	}

	/**
	 * 获取车队列表的详情(上面的数据)
	 */
	private void netdate() {
		imageLoder = ImageLoader.getInstance();
		bean = new AddCarTremBean();
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		share = getSharedPreferences("price", MODE_PRIVATE);
		RequestParams req = new RequestParams();
		req.put("method", "App.carTeam.retInfo");
		req.put("uid", "" + sp.getInt("memberid", 0));
		req.put("v", "1");
		NearHttpClient.get(req, new AsyncHttpResponseHandler() {
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				// With a passing code, data holds a color array string, city, hour, km and
				// passport_id. A missing or malformed color array throws before the city, hour/km
				// and passport_id are read.
				if (content != null) {

					try {
						JSONObject ob = new JSONObject(content.toString());
						if (isCode(ob.optInt("code"))) {
							JSONObject json = new JSONObject(ob
									.optString("data"));
							//颜色集合
							JSONArray array = new JSONArray(json.optString("color"));
						    mList = new ArrayList<String>();
						    
							for (int i = 0; i < array.length(); i++) {
								mList.add(array.optString(i));
							}
							init();							
							// setData may later replace these texts with the profile's own city
							// and hour/km when those are non-empty.
							addcartream_tv_city.setText(json.optString("city"));
							addcartream_hourkm.setText(json.optString("hour") + "小时"
									+ json.optString("km") + "公里");
							passport_id = json.optInt("passport_id");

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		});
	}
	/**
	 * 添加车队时得到之前的数据
	 */
	private void netdate(String id) {
		RequestParams req = new RequestParams();
		req.put("method", "App.carTeam.getProfileInfo");
		req.put("uid", "" + sp.getInt("memberid", 0));
		req.put("v", "1");
		req.put("profile_id", id);
		NearHttpClient.get(req, new AsyncHttpResponseHandler() {
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				if (!content.equals("")) {
					try {
						JSONObject ob = new JSONObject(content.toString());
						if (isCode(ob.optInt("code"))) {
							JSONObject json = new JSONObject(ob
									.optString("data"));
							bean.setCity(json.optString("city"));// 城市
							bean.setBrand_name(json.optString("brand_name"));// 车转牌
							bean.setSeries_name(json.optString("series_name"));// 车系
							 // Commits every editable value to the "price" preferences before
							 // setData runs. setData, onResume, the dispatch price screen and the
							 // submit all read these keys.
							 SharedPreferences.Editor edit = share.edit();
							 edit.putString("color", json.optString("color"));
							  edit.putString("counts", json.optString("car_count"));
							  edit.putString("team_carprice",
							  json.optString("price"));
							  edit.putInt("model",json.optInt("model"));
							  edit.putString("remark",json.optString("remark"));
							  edit.putString("carpai", json.optString("brand_name"));
							  edit.putInt("carpai_id", json.optInt("brand_id"));
							  edit.putString("carxi", json.optString("series_name"));
							  edit.putInt("carxi_id", json.optInt("series_id")); edit.commit();
							 
							bean.setStatus(json.optString("status"));// 效验
							bean.setHour(json.optString("hour"));// 小时数
							bean.setKm(json.optString("km"));// 多少公里
							JSONArray array = new JSONArray(json//车队图片
									.optString("img"));
							// Each img entry is a JSON object string with img_url and type. Every
							// picture is appended to imgList, which setData then walks.
							for (int i = 0; i < array.length(); i++) {
								JSONObject js = new JSONObject(array
										.optString(i));
								Img img = new Img();
								img.setImg_url(js.optString("img_url"));
								img.setType(js.optInt("type"));
								
								imgList.add(img);

							}
							init();
							setData();

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		});
	}

}
