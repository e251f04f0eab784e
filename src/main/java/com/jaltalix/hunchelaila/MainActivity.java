/*
 * Shows the fading welcome page, tries to log in again with saved credentials, and after a fixed
 * delay moves on to either the first-run guide or the main tabs. onCreate calls init first,
 * because LoginData and the fade both use the fields it fills. LoginData sends the saved mobile
 * and password to the login endpoint. On "status":"no" it wipes the saved account, and otherwise
 * it saves the returned profile and reports the device through netData. The timed move to the next
 * screen does not wait for that response, so the saved data may be updated after this screen has
 * closed.
 */
package com.jaltalix.hunchelaila;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面
 **/
public class MainActivity extends BaseActivity {
	/**
	 * Runs the delayed move to the next screen on its own background thread. onDestroy cancels it
	 * so a pending move does not fire after the screen is gone.
	 */
	public Timer timer = new Timer();

	private LinearLayout activity_welcome_id;
	// 储存
	private SharedPreferences sp = null;
	/**
	 * Editor for the "is_login" preferences, created once in init. The login callback reuses it to
	 * clear or rewrite the saved account.
	 */
	SharedPreferences.Editor ed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		//添加队列
		ExitApplication.getInstance().addActivity(this);
		//关闭默认的页面统计
		MobclickAgent.openActivityDurationTrack(false);
		//更新在线参数
		MobclickAgent.updateOnlineConfig(this);
		// Must run before LoginData and welcomeAlphaAnimation, which read sp, ed and the layout
		// field set here. Otherwise they would fail on null.
		init();
		// 登录判断
		LoginData();
		// 渐渐显示方法
		welcomeAlphaAnimation();


	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("欢迎页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("欢迎页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	/**
	 * 初始化
	 */
	private void init() {
		sp = getSharedPreferences(ConstantValue.LOGIN, MODE_PRIVATE);
		activity_welcome_id = (LinearLayout) findViewById(R.id.activity_welcome_id);
		ed = sp.edit();
	}

	/**
	 * @describe渐渐显示Activity
	 */
	private void welcomeAlphaAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		// The fade lasts 1000 ms while the task waits 3500 ms, so the page stays fully visible for
		// about 2.5 s.
		animation.setDuration(1000);// 设置动画显示时间
		activity_welcome_id.setAnimation(animation);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences(ConstantValue.ISFIRST, MODE_PRIVATE);
				// The default is true, so a device with no saved flag (a fresh install) is sent to
				// NavigationActivity.
				boolean isFirst = sp.getBoolean("first", true);
				if (isFirst) {
					ActivityTools.goNextActivity(MainActivity.this, NavigationActivity.class);
					// Closes the welcome page so pressing Back does not return to it.
					finish();
				} else {
					Bundle mBundle=new Bundle();
					mBundle.putInt("first",0);
					ActivityTools.goNextActivity(MainActivity.this, MainTabActivity.class,mBundle);
					finish();
				}
			}
		};
		timer.schedule(task, 3500);// 设置延时
	}
	/**
	 * 登陆
	 */
	private void LoginData() {
		/**
		 * @param mobile 手机号
		 * @param passwd 密码
		 */
		RequestParams rq = new RequestParams();
		// With the default "", a user who never logged in sends empty mobile and password values.
		rq.put("mobile", sp.getString("mobile", ""));
		rq.put("passwd", sp.getString("passwd", ""));
		NearHttpClient.get(ConstantValue.REGISTER, rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String message) {
				super.onFailure(error, message);
				ActivityTools.toastShow(MainActivity.this.getApplicationContext());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				boolean empty = StringUtils.isEmpty(content);

				try {
					if (empty == false) {
						JSONObject js = new JSONObject(content.toString().trim());
						// ed.clear() removes every entry in "is_login", including mobile and
						// passwd. The next launch therefore sends empty credentials.
						if (js.optString("status").equals("no")) {
							//用户不存在，清除登录信息
							String message=js.optString("message");

							ed.clear();
							ed.commit();

						} else {
							int memberid = 0;
							String gender=null;
							 String mobile=null;
							 String realname=null;
							 String avatar=null;
							String access_token=null;
							 int car_status=0;
							 // optInt yields 0 and optString yields "" when a field is missing, so
							 // absent data is saved as those values rather than failing.
							 memberid = js.optInt("memberid");
							 gender = js.optString("gender");
							 mobile = js.optString("mobile");
							 realname = js.optString("realname");
							avatar = js.optString("avatar");
							 access_token = js.optString("access_token");
							try {
								netData(memberid, access_token);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// car_status 车认证的返回值
							car_status = js.optInt("car_status");

							//是不是登陆ture
							ed.putBoolean(ConstantValue.BOOLEANLOGIN, true);
							//账号ID
							ed.putInt("memberid", memberid);
							//性别
							ed.putString("gender",gender);
							//手机号码
							ed.putString("mobile",mobile);
							//真实姓名
							ed.putString("realname",realname);
							//通行证
							ed.putString("access_token",access_token);
							ed.putString("avatar",avatar);
							//进行车主认证
							ed.putInt("car_status", car_status);
							ed.commit();

						}
					}
				} catch (JSONException e) {
					// Malformed JSON leaves the saved account exactly as it was.
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Sends memberid (as a string), the push registration id, the token and the app version to the
	 * Car/getDevice address held in ConstantValue.PHONE. Both callbacks only call super, so the
	 * reply is not used.
	 */
	private void netData(final int memberid, String access_token) throws Exception {

        /*
		 * @param memberid 用户ID
		 * @param device 推送设备号
		 * @param app_version 版本号
		 * @param access_token 通行证*/
		RequestParams rq = new RequestParams();
		rq.put("memberid",memberid + "");
		rq.put("device", UmengRegistrar.getRegistrationId(this));

		rq.put("access_token", access_token);
		rq.put("app_version", getVersionName());
		NearHttpClient.get(ConstantValue.PHONE, rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String message) {
				super.onFailure(error, message);

			}


			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

			}
		});
	}

}
