/*
 * Shows and edits the signed-in member's profile (avatar, real name, gender and mobile number),
 * all read from the "is_login" preferences. init wires the views and loads the stored avatar once.
 * onResume re-reads name, gender and mobile each time the screen returns. Tapping a row opens the
 * name, gender or mobile editor, and the save button posts name and gender to the member info
 * endpoint. The avatar row starts a photo pick whose result arrives in onActivityResult and is
 * uploaded, after which the returned avatar URL is stored and shown.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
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

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonageMessageActivity extends BaseActivity implements OnClickListener
{

	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private RelativeLayout personagemessage_name,personagemessage_relative_head,personagemessage_linear_sex,personagemessage_linear_phone;
	private ImageView my_main_img_head;
	private Button my_main_buttuichu;
	private TextView personagemessage_main_user_name, personagemessage_main_phone, personagemessage_main_sex;
	/**
	 * Handle to the "is_login" preferences; reassigned in onResume, and a successful avatar upload
	 * writes the new URL back through it.
	 */
	private SharedPreferences shar = null;
	/**
	 * One Bundle is reused for every editor launch, so after tapping both rows it carries both the
	 * "name" and "sex" keys.
	 */
	private Bundle bundle = null;
	private int memberid;
	private String avatar_url;
	/**
	 * Refreshed in onResume, keeping its previous value if the key is missing; it is sent with
	 * both the save and the avatar upload.
	 */
	private String access_token = null;
	private ImageLoader imageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personagemessage_main);
		ExitApplication.getInstance().addActivity(this);
		// Timestamped file name, for example 12345.jpg, handed to showResultString in
		// onActivityResult so each instance of the screen gets its own image name.
		name = System.currentTimeMillis() + ".jpg";
		init();
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("我的个人信息页面");
		MobclickAgent.onPause(this);
	}

	private void init()
	{
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared loader with the default configuration before the first
		// displayImage call below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		shar = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		memberid = shar.getInt("memberid", 0);
		bundle = new Bundle();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		personagemessage_name = (RelativeLayout) findViewById(R.id.personagemessage_name);
		personagemessage_linear_sex = (RelativeLayout) findViewById(R.id.personagemessage_linear_sex);
		
		personagemessage_main_user_name = (TextView) findViewById(R.id.personagemessage_main_user_name);
		personagemessage_main_phone = (TextView) findViewById(R.id.personagemessage_main_phone);
		personagemessage_main_sex = (TextView) findViewById(R.id.personagemessage_main_sex);

		personagemessage_relative_head = (RelativeLayout) findViewById(R.id.personagemessage_relative_head);
		personagemessage_linear_phone = (RelativeLayout) findViewById(R.id.personagemessage_linear_phone);

		my_main_img_head = (ImageView) findViewById(R.id.my_main_img_head);

		my_main_buttuichu = (Button) findViewById(R.id.my_main_buttuichu);

		advancedserch_activity_tvName.setText("个人信息");
		car_returnname.setText("返回");

		car_returnname.setOnClickListener(this);
		personagemessage_name.setOnClickListener(this);
		personagemessage_linear_sex.setOnClickListener(this);
		personagemessage_relative_head.setOnClickListener(this);
		personagemessage_linear_phone.setOnClickListener(this);

		my_main_buttuichu.setOnClickListener(this);

		// Falls back to an empty string when no avatar is stored, and that value still goes to
		// displayImage.
		String avatar_url = shar.getString("avatar", "");
		if (!(avatar_url.length() > 0))
		{
			if (!StringUtils.isEmpty(shar.getString("avatar", "")))
			{
				avatar_url = shar.getString("avatar", "");
			}
		}
		// The avatar is shown once here; onResume does not reload it, and only a successful upload
		// replaces it while the screen is open.
		imageLoader.displayImage(avatar_url, my_main_img_head,ImageLoaderUtil.getDisplayImageOptions(0, 200));
	}

	// 把个人信息设初始值
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("我的个人信息页面");
		MobclickAgent.onResume(this);
		// Re-read on every resume; an empty stored value leaves whatever text the view already
		// shows.
		shar = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		String name = shar.getString("realname", "");
		String sex = shar.getString("gender", "");
		access_token = shar.getString("access_token", access_token);
		String mobile = shar.getString("mobile", "");
		if (!mobile.equals(""))
		{
			personagemessage_main_phone.setText(mobile);
		}
		if (!StringUtils.isEmpty(name))
		{
			personagemessage_main_user_name.setText(name + "");
		}
		if (!StringUtils.isEmpty(sex))
		{
			// Stored codes "m" and "f" become 男 and 女; any other code leaves the label unchanged.
			if (sex.equalsIgnoreCase("m"))
			{
				personagemessage_main_sex.setText("男");
			}
			else if (sex.equalsIgnoreCase("f"))
			{
				personagemessage_main_sex.setText("女");
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.car_returnname:// 返回
				finish();
				break;
			case R.id.my_main_buttuichu:// 保存
				// Name and gender come from the labels, not from preferences, so the save sends
				// whatever the screen currently displays.
				String names = personagemessage_main_user_name.getText().toString().trim();
				String sexs = personagemessage_main_sex.getText().toString().trim();
				// Turns the labels back into the "m"/"f" codes; a label that is neither is sent as
				// it reads.
				if (sexs.equals("男"))
				{
					sexs = "m";
				}
				else if (sexs.equals("女"))
				{
					sexs = "f";
				}
				changeMessage(names, sexs);
				break;
			case R.id.personagemessage_relative_head:// 头像
				showPhotoDialog(PersonageMessageActivity.this);
				break;
			case R.id.personagemessage_name:// 姓名
				String name = personagemessage_main_user_name.getText().toString().trim();
				bundle.putString("name", name);
				ActivityTools.goNextActivity(PersonageMessageActivity.this, UserNameActivity.class, bundle);
				break;
			case R.id.personagemessage_linear_sex:// 性别
				String sex = personagemessage_main_sex.getText().toString().trim();
				bundle.putString("sex", sex);
				ActivityTools.goNextActivity(PersonageMessageActivity.this, UserSexActivity.class, bundle);
				break;
			case R.id.personagemessage_linear_phone:// 电话
				ActivityTools.goNextActivity(PersonageMessageActivity.this, MyModificationMobile.class);
				break;
			default:
				break;
		}
	}

	/** 姓名，性别，保存 */
	private void changeMessage(String username,String sex)
	{
		// Posts member id, token, real name and gender code; ceartDialog runs before the request,
		// and isShowing runs on failure and on a non-empty success reply.
		RequestParams rq = new RequestParams();
		rq.put("memberid", memberid + "");
		rq.put("realname", username);
		rq.put("access_token", access_token);
		rq.put("gender", sex);
		ceartDialog();
		NearHttpClient.post(PersonageMessageActivity.this, "http://v4.api.weddingcar.example/v3/Member/info", rq, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(Throwable arg0, String arg1)
			{
				super.onFailure(arg0, arg1);
				showToast("请求网络失败");
				isShowing();
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
			}

			@Override
			public void onSuccess(String arg0)
			{
				super.onSuccess(arg0);
				if (!StringUtils.isEmpty(arg0))
				{
					isShowing();
					JSONObject json;
					try
					{
						json = new JSONObject(arg0);
						String status = json.optString("status");
						String message = json.optString("message");
						// Only status "yes" closes the screen; any other status shows the server's
						// message and keeps the screen open.
						if (status.equals("yes"))
						{
							finish();
						}
						else
						{
							showToast(message.toString() + "");
						}
					}
					catch (JSONException e)
					{
						// A reply that is not JSON is only logged, and the screen stays as it is.
						e.printStackTrace();
					}
				}
			}
		});
	}

	private File file;
	private String name;

	// 重写结果返回方法
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the request and result codes with 1, 1 and the timestamped name; a null result
		// means no image came back, and nothing is uploaded.
		String bitmap = showResultString(requestCode, resultCode, data, 1, 1, name);
		if (bitmap != null)
		{
			// 把图片上传到服务器
			AjaxParams params = new AjaxParams();
			params.put("memberid", memberid + "");
			params.put("access_token", access_token);
			file = new File(bitmap);
			// The avatar part is added only when the file exists; otherwise the post still goes
			// out with just memberid and access_token.
			if (file != null && file.exists())
			{
				try
				{
					params.put("avatar", file);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			}

			ceartDialog();
			FinalHttp fh = new FinalHttp();
			fh.post("http://upload.weddingcar.example/Member/avatar", params, new AjaxCallBack<Object>()
			{
				@Override
				public void onSuccess(Object t)
				{
					super.onSuccess(t);
					isShowing();
					JSONObject json;
					try
					{
						json = new JSONObject(t + "");
						String status = json.optString("status");
						String memberid = json.optString("memberid");
						String avatar = json.optString("avatar");
						if (status.equals("yes"))
						{
							// On "yes" the returned URL replaces the stored avatar, so init shows
							// it the next time this screen is created; it is also displayed right
							// away.
							shar.edit().putString("avatar", avatar).commit();
							ImageLoader.getInstance().displayImage(avatar, my_main_img_head,ImageLoaderUtil.getDisplayImageOptions(0, 200));
						}
						else
						{
							showToast(json.optString("message") + "");
						}

					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
					// On a network failure only a toast appears and isShowing runs; the stored
					// avatar is left as it was.
					super.onFailure(t, errorNo, strMsg);
					showToast("上传失败,请检查你的网络!");
					isShowing();
				}
			});
		}
	}

}
