/*
 * Collects a quick car-booking form and sends it to a remote order endpoint. init stores today's
 * date, binds the views and attaches the listeners. The date field opens a date picker seeded with
 * that stored date and writes the chosen date back into the field. The submit button checks the
 * required fields in a fixed order, builds RequestParams and hands them to submitData. submitData
 * sends a GET through NearHttpClient and opens the confirmation dialog from Quits when the JSON
 * reply has code 200; otherwise it shows the server's message.
 */
package com.jaltalix.hunchelaila.activity.marrycar.onekeydrawcar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryOneKeyDrawCar extends BaseActivity {
	private TextView advancedserch_activity_tvName, car_returnname;
	private EditText marryonkeydrawcar_main_city, marryonkeydrawcar_main_phone, marryonkeydrawcar_main_userperser, marryonkeydrawcar_main_data,
	marryonkeydrawcar_main_color,marryonkeydrawcar_main_number,marryonkeydrawcar_main_budget,marryonkeydrawcar_main_remark;
	private Button marryonekey_my_main_buttuichu;
	private TextView marryonekeydrawcar_main_phone;
	/**
	 * Today's date, captured once in init and used only as the date first shown by the picker;
	 * monthOfYear is zero-based as Calendar.MONTH returns it, so January is 0.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marryonekeydrawcar_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		monthOfYear = c.get(Calendar.MONTH);
		dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marryonekey_my_main_buttuichu = (Button) findViewById(R.id.marryonekey_my_main_buttuichu);
		marryonkeydrawcar_main_city = (EditText) findViewById(R.id.marryonkeydrawcar_main_city);
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(marryonkeydrawcar_main_city.getWindowToken(), 0);
		marryonkeydrawcar_main_phone = (EditText) findViewById(R.id.marryonkeydrawcar_main_phone);
		marryonkeydrawcar_main_userperser = (EditText) findViewById(R.id.marryonkeydrawcar_main_userperser);
		marryonkeydrawcar_main_data = (EditText) findViewById(R.id.marryonkeydrawcar_main_data);
		// Input type 0 (TYPE_NULL) keeps the soft keyboard from opening for this field, so the
		// date is entered through the picker dialog only.
		marryonkeydrawcar_main_data.setInputType(0);
		marryonkeydrawcar_main_color = (EditText)findViewById(R.id.marryonkeydrawcar_main_color);
		marryonkeydrawcar_main_number = (EditText)findViewById(R.id.marryonkeydrawcar_main_number);
		marryonkeydrawcar_main_budget= (EditText)findViewById(R.id.marryonkeydrawcar_main_budget);
		marryonkeydrawcar_main_remark= (EditText)findViewById(R.id.marryonkeydrawcar_main_remark);
		
		
		marryonekeydrawcar_main_phone = (TextView) findViewById(R.id.marryonekeydrawcar_main_phone);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("一键订车");
		car_returnname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		marryonekeydrawcar_main_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hands the current text of the phone TextView to the inherited Quit method.
				Quit(marryonekeydrawcar_main_phone.getText().toString());

			}
		});
		marryonkeydrawcar_main_data.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用系统日期选择对话框
				DatePickerDialog dialog = new DatePickerDialog(MarryOneKeyDrawCar.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						// 格式化传递进来的参数
						String formatStr = "yyyy-M-d";
						String dateFromatStr = "yyyy-MM-dd";
						// The picker reports a zero-based month, so one is added before building
						// the string; a picked monthOfYear of 2 becomes "3" in the yyyy-M-d text,
						// which StringToDate receives with the yyyy-MM-dd pattern, and its result
						// goes into the field.
						String date = StringToDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, formatStr, dateFromatStr);
						marryonkeydrawcar_main_data.setText(date);
					}
				}, year, monthOfYear, dayOfMonth);
				dialog.show();
				

			}
		});
		marryonekey_my_main_buttuichu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String city = marryonkeydrawcar_main_city.getText().toString().trim();
				String phone = marryonkeydrawcar_main_phone.getText().toString().trim();
				String user = marryonkeydrawcar_main_userperser.getText().toString().trim();
				String data = marryonkeydrawcar_main_data.getText().toString().trim();
				String color = marryonkeydrawcar_main_color.getText().toString().trim();
				String number = marryonkeydrawcar_main_number.getText().toString().trim();
				String budget = marryonkeydrawcar_main_budget.getText().toString().trim();
				String remark = marryonkeydrawcar_main_remark.getText().toString().trim();
				// Required fields are checked in the order city, contact, phone, date, each after
				// trim; the first empty one gets its own toast and nothing is sent.
				if (!city.equals("")) {
					if (!user.equals("")) {
						if (!phone.equals("")) {
							if (!data.equals("")) {
								// Color, number, budget and remark are optional and are sent even
								// when empty; the contact goes out as contacts, the phone as
								// mobile and the date as use_date.
								RequestParams req = new RequestParams();
								req.put("city", city);
								req.put("contacts", user);
								req.put("mobile", phone);
								req.put("use_date", data);
								req.put("color", color);
								req.put("number", number);
								req.put("budget", budget);
								req.put("remark", remark);
								submitData(req);

							} else {
								showToast("请填写用车日期！");
							}
						} else {
							showToast("请填写电话！");
						}
					} else {
						showToast("请填写联系人！");
					}
				} else {
					showToast("请填写城市！");
				}
			}
		});

	}
	protected void submitData(RequestParams req) {
		ceartDialog();
		// With loopj's GET, the RequestParams are appended to the URL as a query string.
		NearHttpClient.get("http://v4.api.example/v3/PackageOrder/quickOrder", req, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Paired with the ceartDialog call made before the request, and called on both the
				// failure and the success path.
				isShowing();
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				try {
					JSONObject json = new JSONObject(content.toString());
					// optInt yields 0 when code is absent, so a reply without it falls into the
					// message branch; optString gives an empty message in that case.
					if (json.optInt("code") == 200) {
						Quits();
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Shows the booking-confirmation dialog; setContentView runs after show() so the custom layout
	 * replaces the content the dialog sets up when shown. The OK button only dismisses it, and the
	 * activity stays open.
	 */
	public void Quits() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_onekeydraw);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				
			}
		});
	}
}
