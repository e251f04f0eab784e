/*
 * Drives the personal-center screen: it mirrors the stored login state, fetches the owner and
 * team-captain verification status from the server, and routes row taps to other screens or to
 * RegisterActivity when logged out. onResume does the work in a set order: netdata opens the
 * "is_login" preferences and starts the status request, init looks up views and attaches
 * listeners, and then the login branch fills in name, phone and avatar. The asynchronous status
 * response sets boos, is_captain and stast, which onClick and the two dialogs read later. Quit
 * undoes the logged-in state by clearing both preference files, the push alias and the image
 * caches, and by resetting the verification views.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.HomePage;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelNieeidentity;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelNieeidentityAdd;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.y;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 个人中心
 * 
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout my_main_login_relative;
	private Button my_main_buttuichu;
	private TextView my_main_tv_dengl, my_main_username, my_main_phone;
	/**
	 * Reassigned by netdata on every resume to the "is_login" file, which holds the login flag,
	 * memberid, realname, mobile and avatar read here.
	 */
	private SharedPreferences sp;
	/**
	 * Editor over sp; Quit uses it to wipe every key in the "is_login" file.
	 */
	private SharedPreferences.Editor ed;
	private RelativeLayout my_main_linear_my_zhanghao,
			my_main_linear_yaoqinghaoyou, my_main_linear_yijianfankui,
			my_main_linear_yonghu, my_main_linear_pingfen,
			my_main_linear_hunchelaila, my_main_linear_shoucang,
			my_main_linear_shequ;
	private ImageLoader imageLoder;
	private TextView my_main_team, my_main_teams, my_main_owner, my_main_owners;
	private ImageView my_main_img_head;
	private TextView advancedserch_activity_tvName;
	/**
	 * Set only by the status response: false for owner status 0, true for 100 or 200. It starts
	 * false, so a logged-in tap on the car row before any response opens AddCarActivity.
	 */
	boolean boos;
	/**
	 * radioButton1 mirrors owner verification and radioButton2 mirrors captain verification; the
	 * response checks each one only for status 200.
	 */
	private CheckBox radioButton1, radioButton2;
	// 团队数据认证
	private LinearLayout my_main_lin_team;
	// 车辆
	private LinearLayout my_main_lineacar;
	/**
	 * The "identity" preferences file, cleared on logout together with the login file.
	 */
	private SharedPreferences sp_identity;
	/**
	 * Raw is_captain value from the last status response; dialogShows compares it with 200.
	 */
	private int is_captain;
	private PushAgent mPushAgent;
	private TextView car_returnname;

	/**
	 * Only sets a title-less layout, registers with ExitApplication and gets the push agent. View
	 * lookup and listeners are left to init, which onResume runs each time the screen returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_main);
		ExitApplication.getInstance().addActivity(this);
		mPushAgent = PushAgent.getInstance(MyActivity.this);
	}

	// 是否已登陆
	private boolean bool = false;

	/**
	 * Reads sp at once, so sp must already be opened by netdata; onResume calls them in that
	 * order. The rest looks up each view and makes this activity the click listener for every
	 * tappable row.
	 */
	private void init() {
		bool = sp.getBoolean("login", false);
		// 每一行跳转
		my_main_linear_my_zhanghao = (RelativeLayout) findViewById(R.id.my_main_linear_my_zhanghao);
		my_main_linear_yaoqinghaoyou = (RelativeLayout) findViewById(R.id.my_main_linear_yaoqinghaoyou);
		my_main_linear_yijianfankui = (RelativeLayout) findViewById(R.id.my_main_linear_yijianfankui);
		my_main_linear_yonghu = (RelativeLayout) findViewById(R.id.my_main_linear_yonghu);
		my_main_linear_pingfen = (RelativeLayout) findViewById(R.id.my_main_linear_pingfen);
		my_main_linear_hunchelaila = (RelativeLayout) findViewById(R.id.my_main_linear_hunchelaila);
		my_main_linear_shequ = (RelativeLayout) findViewById(R.id.my_main_linear_shequ);
		my_main_tv_dengl = (TextView) findViewById(R.id.my_main_tv_dengl);// 登陆
		my_main_login_relative = (LinearLayout) findViewById(R.id.my_main_login_linear);// 登陆后
		my_main_img_head = (ImageView) findViewById(R.id.my_main_img_head);// 登陆后头像
		my_main_linear_shoucang = (RelativeLayout) findViewById(R.id.my_main_linear_shoucang);

		my_main_buttuichu = (Button) findViewById(R.id.my_main_buttuichu);// 退出登陆
		my_main_username = (TextView) findViewById(R.id.my_main_username);// 登陆后姓名
		my_main_phone = (TextView) findViewById(R.id.my_main_phone);// 登陆后号码
		my_main_owner = (TextView) findViewById(R.id.my_main_owner);// 车主
		my_main_owners = (TextView) findViewById(R.id.my_main_owners);// 车主
		my_main_team = (TextView) findViewById(R.id.my_main_team);// 团队
		my_main_teams = (TextView) findViewById(R.id.my_main_teams);// 团队

		radioButton1 = (CheckBox) findViewById(R.id.radioButton1);
		radioButton2 = (CheckBox) findViewById(R.id.radioButton2);

		my_main_lin_team = (LinearLayout) findViewById(R.id.my_main_lin_team);
		my_main_lineacar = (LinearLayout) findViewById(R.id.my_main_lineacar);
		sp_identity = getSharedPreferences("identity", MODE_PRIVATE);
		advancedserch_activity_tvName = (TextView)findViewById(R.id.advancedserch_activity_tvName);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		// Hidden so the shared header shows only the "我的" title.
		car_returnname.setVisibility(View.GONE);
		advancedserch_activity_tvName.setText("我的");
		my_main_buttuichu.setOnClickListener(this);
		my_main_linear_my_zhanghao.setOnClickListener(this);
		my_main_linear_yaoqinghaoyou.setOnClickListener(this);
		my_main_linear_yijianfankui.setOnClickListener(this);
		my_main_linear_yonghu.setOnClickListener(this);
		my_main_linear_pingfen.setOnClickListener(this);
		my_main_linear_hunchelaila.setOnClickListener(this);
		my_main_tv_dengl.setOnClickListener(this);
		my_main_linear_shoucang.setOnClickListener(this);
		my_main_img_head.setOnClickListener(this);
		my_main_linear_shequ.setOnClickListener(this);
		my_main_lin_team.setOnClickListener(this);
		my_main_lineacar.setOnClickListener(this);

	}

	// 生命周期的执行方法
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的页面");
		MobclickAgent.onResume(this);
		// netdata must run before init because it assigns sp, which init reads right away. The
		// status response comes back later on the main thread and updates views that init has
		// looked up by then.
		netdata();
		init();// OnResume()重新加载，把结束的变成原来的样子
		// 分享的链接，内容以及标题
		setShareContent(
				"http://www.carshare.example/index/downowner?type=ios",
				"有车、有时间？周末节假日为新人提供接亲服务，每月赚取2000元以上的额外收入，赶快加入全国最大的婚车共享平台！",
				"婚车来啦车主端---婚车抢单神器", "婚车来啦车主端---婚车抢单神器,有车、有时间？周末节假日为新人提供接亲服务，每月赚取2000元以上的额外收入，赶快加入全国最大的婚车共享平台！下载http://www.carshare.example/index/downowner?type=ios");
		// 初始化
		imageLoder = ImageLoader.getInstance();
		// Runs on every resume; getInstance returns the same process-wide loader each time.
		imageLoder.init(ImageLoaderConfiguration.createDefault(this));
		// 判断实际情况
		bool = sp.getBoolean("login", false);
		// The logged-in branch shows the logout button, name and phone and hides the login prompt.
		// The else branch is its exact inverse and makes the avatar unclickable, so it cannot open
		// PersonageMessageActivity.
		if (bool) {
			// 已登陆
			my_main_img_head.setClickable(true);
			my_main_buttuichu.setVisibility(View.VISIBLE);
			my_main_tv_dengl.setVisibility(View.GONE);
			my_main_username.setVisibility(View.VISIBLE);
			my_main_phone.setVisibility(View.VISIBLE);

			String name = sp.getString("realname", "");
			String mobile = sp.getString("mobile", "");
			String head_img = sp.getString("avatar", "");
			// Each field is written only when the stored value is non-empty; an empty value leaves
			// whatever text the view already had.
			if (!StringUtils.isEmpty(name)) {
				my_main_username.setText(name);
			}
			if (!StringUtils.isEmpty(mobile)) {
				my_main_phone.setText("" + mobile);
			}
			if (!StringUtils.isEmpty(head_img)) {
				imageLoder.displayImage(head_img, my_main_img_head,
						ImageLoaderUtil.getDisplayImageOptions(
								0, 160));
			}

		} else {
			// 未登陆
			my_main_img_head.setClickable(false);
			my_main_buttuichu.setVisibility(View.GONE);
			my_main_tv_dengl.setVisibility(View.VISIBLE);
			my_main_username.setVisibility(View.GONE);
			my_main_phone.setVisibility(View.GONE);

		}
	}

	protected void onPause() {
		super.onPause();
		// Ends the same page name that onResume started, so analytics pairs the start and end of
		// this screen.
		MobclickAgent.onPageEnd("我的页面");
		MobclickAgent.onPause(this);

	}

	/**
	 * The account, favourites, feedback, car and team rows test bool, which holds the flag read on
	 * the last resume or false after Quit, and send logged-out users to RegisterActivity. The
	 * agreement, about and invite rows need no login.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_main_img_head:
			// 跳转到个人信息
			ActivityTools.goNextActivity(this, PersonageMessageActivity.class);
			break;
		case R.id.my_main_tv_dengl:
			// 登陆
			ActivityTools.goNextActivity(this,
					RegisterActivity.class);
			break;
		// 添加车辆
		case R.id.my_main_lineacar:
			// Example: owner status 100 sets boos true and leaves the row enabled, so a logged-in
			// tap shows the toast. Status 200 disables the row, so its clicks never reach here.
			if (bool) {
				if (boos) {
					showToast("请在首页车辆管理中添加车辆或编辑资料");
				} else {
					ActivityTools.goNextActivity(this,
							AddCarActivity.class);
				}
			} else {
				ActivityTools.goNextActivity(this,
						RegisterActivity.class);
			}

			break;
		// 团队
		case R.id.my_main_lin_team:
			// stast comes from the captain status: 1 (status 0) opens the explanation dialog, 2
			// (status 100) opens YeelNieeidentity, and 3 (status 200) or 0 (no response yet) does
			// nothing.
			if (bool) {
				// 判断是否已经认证
				if (stast == 1) {
					// 未认证
					dialogShow(this, "提示",
							"如果您拥有十台以上的婚车资源请在此认证  车队队长,审核通过后进行  添加车队  操作",
							"继续认证", "取消");
				} else if (stast == 2) {
					// 认证中，跳转界面
					ActivityTools.goNextActivity(this,
							YeelNieeidentity.class);
				}

			} else {
				ActivityTools.goNextActivity(this,
						RegisterActivity.class);
			}
			break;
		// 我的账户
		case R.id.my_main_linear_my_zhanghao:
			if (bool) {
				ActivityTools.goNextActivity(this,
						MyAccount.class);
			} else {
				ActivityTools.goNextActivity(this,
						RegisterActivity.class);
			}
			break;
		// 我的收藏
		case R.id.my_main_linear_shoucang:
			if (bool) {
				ActivityTools.goNextActivity(this,
						MyEnshrineActivity.class);
			} else {
				ActivityTools.goNextActivity(this,
						RegisterActivity.class);
			}
			break;
		// 我的社区
		case R.id.my_main_linear_shequ:
			// Reads the stored flag rather than bool. Both agree after Quit, because Quit also
			// clears the stored preferences.
			if (sp.getBoolean("login", false)) {
				ActivityTools.goNextActivity(this,
						MySocialActivity.class);
			} else {
				ActivityTools.goNextActivity(this,
						RegisterActivity.class);
			}
			break;
		// 邀请好友
		case R.id.my_main_linear_yaoqinghaoyou:
			showShare();

			break;
		// 意见反馈
		case R.id.my_main_linear_yijianfankui:
			if (bool) {
				// 意见反馈
				ActivityTools.goNextActivity(this,
						OpinionFeedbackActivity.class);
			} else {
				// 去登陆
				ActivityTools.goNextActivity(this,
						RegisterActivity.class);
			}
			break;
		// 用户协议
		case R.id.my_main_linear_yonghu:
			ActivityTools.goNextActivity(this,
					UserHelp.class);
			break;
		// 关于我们
		case R.id.my_main_linear_hunchelaila:
			ActivityTools.goNextActivity(this,
					AboutWe.class);
			break;
		// 退出登陆
		case R.id.my_main_buttuichu:
			Quit();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the OK button of this confirmation logs out. setContentView is called after show() so
	 * the custom dialog_exit layout replaces the content the AlertDialog installs when shown; the
	 * button lookups below depend on that layout.
	 */
	public void Quit() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_exit);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Puts the header into the same logged-out look as the else branch of
						// onResume.
						my_main_img_head.setClickable(false);
						my_main_tv_dengl.setVisibility(View.VISIBLE);
						my_main_username.setVisibility(View.GONE);
						my_main_phone.setVisibility(View.GONE);
						my_main_buttuichu.setVisibility(View.GONE);
						bool = false;
						// A null URI leaves the avatar showing whatever image these options give
						// for an empty URI, instead of the previous photo.
						imageLoder.displayImage(null, my_main_img_head,
								ImageLoaderUtil
										.getDisplayImageOptions(R.drawable.img_my_portrait));
						try {
							// Must run before ed.clear(): once the preferences are cleared,
							// memberid would read the default 0 and the wrong alias would be
							// removed.
							mPushAgent.removeAlias(sp.getInt("memberid", 0)
									+ "", "hunchelailachezhu");
						} catch (y.e e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// commit writes synchronously, so the login flag, profile fields and
						// identity data are gone before HomePage is notified.
						ed.clear().commit();
						sp_identity.edit().clear().commit();
						imageLoder.clearDiscCache();
						imageLoder.clearMemoryCache();
						// Tells HomePage, through its static handler, with message 0 that the user
						// has logged out.
						HomePage.mhandler.sendEmptyMessage(0);
						// 未登陆
						radioButton1.setChecked(false);
						radioButton2.setChecked(false);
						my_main_team.setTextColor(getResources()
								.getColorStateList(R.color.color_bg_tv));
						my_main_teams.setTextColor(getResources()
								.getColorStateList(R.color.color_bg_tv));
						my_main_owner.setTextColor(getResources()
								.getColorStateList(R.color.color_bg_tv));
						my_main_owners.setTextColor(getResources()
								.getColorStateList(R.color.color_bg_tv));
						my_main_lin_team.setEnabled(true);
						my_main_lineacar.setEnabled(true);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	// 是否已经认证的方法
	private void netdata() {
		// Opens the login preferences here because both init and Quit depend on sp and ed.
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		RequestParams req = new RequestParams();
		req.put("method", "App.Passport.getAuthStatus");
		// Sends memberid as a string; with none stored, for example after logout, the request
		// carries "0".
		req.put("uid", sp.getInt("memberid", 0) + "");
		req.put("v", "1");

		// Failures are only passed to the superclass, so the verification views keep their
		// previous state.
		NearHttpClient.get(req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					if (null != content) {
						JSONObject ob = new JSONObject(content.toString());
						// isCode, from the base class, decides whether the response code means
						// success. "data" arrives as a JSON string and is parsed a second time.
						if (isCode(ob.optInt("code"))) {
							JSONObject json = new JSONObject(ob
									.optString("data"));
							// 车主认证状态：0 未认证，100 认证中，200 已认证
							switch (json.optInt("is_owner")) {
							case 0:
								// Status 0 resets the text, checkbox and boos but sets no colour,
								// so a red colour applied earlier stays.
								radioButton1.setChecked(false);
								my_main_owner.setText("认证");
								my_main_lineacar.setEnabled(true);
								boos = false;
								break;
							case 100:
								radioButton1.setChecked(false);
								my_main_lineacar.setEnabled(true);
								my_main_owner.setText("认证中");
								my_main_owner.setTextColor(getResources()
										.getColorStateList(R.color.red));
								my_main_owners.setTextColor(getResources()
										.getColorStateList(R.color.red));
								boos = true;
								break;
							case 200:
								radioButton1.setChecked(true);
								my_main_lineacar.setEnabled(false);
								my_main_owner.setText("已认证");
								my_main_owner.setTextColor(getResources()
										.getColorStateList(R.color.red));
								my_main_owners.setTextColor(getResources()
										.getColorStateList(R.color.red));
								boos = true;
								break;
							default:
								break;
							}
							// Kept for dialogShows, which reads it after this response has
							// arrived.
							is_captain = json.optInt("is_captain");
							// Maps captain status 0, 100 and 200 to stast 1, 2 and 3 for onClick.
							// Other values leave stast as the previous response set it.
							switch (json.optInt("is_captain")) {
							case 0:
								stast = 1;
								radioButton2.setChecked(false);
								my_main_team.setText("认证");
								break;
							case 100:
								stast = 2;
								radioButton2.setChecked(false);
								my_main_team.setText("认证中");
								my_main_team.setTextColor(getResources()
										.getColorStateList(R.color.red));
								my_main_teams.setTextColor(getResources()
										.getColorStateList(R.color.red));
								break;
							case 200:
								stast = 3;
								radioButton2.setChecked(true);
								my_main_team.setText("已认证");
								my_main_team.setTextColor(getResources()
										.getColorStateList(R.color.red));
								my_main_teams.setTextColor(getResources()
										.getColorStateList(R.color.red));
								break;
							default:
								break;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 车队队长认证状态：1 未认证，2 认证中，3 已认证
	int stast = 0;

	/**
	 * Builds a centred dialog_common dialog that closes when touched outside. An empty cancel
	 * label hides the cancel button and dialog_view; an empty ok label hides ok. ok and cenal must
	 * be non-null, because equals is called on them. Tapping ok opens a second notice through
	 * dialogShows and closes this one, so the user confirms twice before reaching the form.
	 */
	public void dialogShow(Context mContext, String title, String context,
			String ok, String cenal) {
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_common);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);

		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);

		TextView dialog_context = (TextView) dialog
				.findViewById(R.id.dialog_context);

		Button cancelbtn_cancel = (Button) dialog
				.findViewById(R.id.cancelbtn_cancel);

		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);

		View view = (View) dialog.findViewById(R.id.dialog_view);

		tv_title.setText(title.toString());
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
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(

		new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second dialog opens before this one is dismissed; the two are separate
				// windows.
				dialogShows(MyActivity.this, "提示",
						"个人车主无需在此认证，此功能只针对拥有10台以上车源的车队队长", "继续认证", "取消");
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Uses the same layout and label rules as dialogShow; only the ok action differs.
	 */
	public void dialogShows(Context mContext, String title, String context,
			String ok, String cenal) {
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_common);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);

		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);

		TextView dialog_context = (TextView) dialog
				.findViewById(R.id.dialog_context);

		Button cancelbtn_cancel = (Button) dialog
				.findViewById(R.id.cancelbtn_cancel);

		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);

		View view = (View) dialog.findViewById(R.id.dialog_view);

		tv_title.setText(title.toString());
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

		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(

		new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-in user whose is_captain is not 200 goes to YeelNieeidentityAdd, and a
				// logged-out user goes to RegisterActivity; both paths then dismiss the dialog.
				// For 200, the early return skips dismiss, so only cancel or an outside touch
				// closes it.
				if (bool) {
					if (is_captain == 200) {
						// 已认证的队长：对话框保持打开
						return;
					} else {
						ActivityTools.goNextActivity(MyActivity.this,
								YeelNieeidentityAdd.class);
					}
				} else {
					ActivityTools.goNextActivity(MyActivity.this,
							RegisterActivity.class);
				}
				dialog.dismiss();
			}
		});
		// Cancel only dismisses the dialog, without navigating anywhere.
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

}
