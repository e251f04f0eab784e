/*
 * Supplies a list of YeelInformationBean rows to an AdapterView, one freshly inflated row per
 * position, showing brand and series, number and price, plus one button. When a row's status is 1,
 * its button posts a request through NearHttpClient with the stored memberid and the row's car_id.
 * A reply whose status is "yes" sets that row's status to 2 and calls notifyDataSetChanged, so
 * getView redraws the row with the button disabled by SwitType. The list passed to the constructor
 * is held by reference, not copied, so the caller and the adapter share it. myaccount_Dialog
 * builds a separate one-button message dialog.
 */
package com.jaltalix.hunchelaila.bean;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资金账户：保证金列表
 * 
 */
public class MyGuaranteeCashAdapter extends BaseAdapter {
	Dialog customDialog;
	Context mConterxt;
	List<YeelInformationBean> mListl;
	/**
	 * Reassigned on every getView call, so it only points at the button of the most recently built
	 * row.
	 */
	Button item_but = null;
	/**
	 * Opened once in the constructor from the "is_login" preferences file; netPost reads memberid
	 * from it.
	 */
	private SharedPreferences sp = null;

	/**
	 * 解冻是否禁用，申请解冻
	 * 
	 * @param type
	 *            1可以申请解冻；2申请中，禁止点击
	 * @param item_but
	 *            解冻
	 */
	public void SwitType(int type, Button item_but) {
		// Any type other than 1 or 2 leaves the button unchanged. getView calls this only for
		// status 2, so a status 1 row keeps the look its layout gives it.
		switch (type) {
		case 1:
			item_but.setClickable(true);
			item_but.setText("申请解冻");
			item_but.setBackgroundResource(R.drawable.my_text_sharp);
			break;
		case 2:
			item_but.setText("解冻申请中...");
			item_but.setClickable(false);
			item_but.setBackgroundResource(R.drawable.my_account_sharp);
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * @param mListl
	 *            解冻item和解冻按钮，以及解冻状态
	 */
	public MyGuaranteeCashAdapter(Context mConterxt,
			List<YeelInformationBean> mListl) {
		super();
		this.mConterxt = mConterxt;
		this.mListl = mListl;
		// The context must be non-null here, because it is used at once to open the preferences.
		this.sp = this.mConterxt.getSharedPreferences("is_login",
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return mListl.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean, so a caller must look the row up in the list
		// by position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no recycled view can
		// carry over an old listener, text or button state.
		View view = LayoutInflater.from(mConterxt).inflate(
				R.layout.myguaranteecashadapter_item, null);
		item_but = (Button) view
				.findViewById(R.id.guaranteecash_main_buts_item_but);
		TextView myguaranteecashadapter_tv_brand_name = (TextView) view
				.findViewById(R.id.myguaranteecashadapter_tv_brand_name);
		TextView myguaranteecashadapter_tv_number = (TextView) view
				.findViewById(R.id.myguaranteecashadapter_tv_number);
		TextView myguaranteecashadapter_tv_price = (TextView) view
				.findViewById(R.id.myguaranteecashadapter_tv_price);
		YeelInformationBean info = mListl.get(position);
		// Status 1 gets a click listener and status 2 gets a disabled button; any other status
		// gets neither, so the button stays as inflated.
		if (info.getStatus() == 1) {
			item_but.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					netPost(position);
				}
			});
		} else if (info.getStatus() == 2) {
			SwitType(info.getStatus(), item_but);
		}
		// The series name is appended after a space with no emptiness check of its own; only the
		// brand name decides whether the text is set.
		if (!StringUtils.isEmpty(info.getBrand_name())) {
			myguaranteecashadapter_tv_brand_name.setText(info.getBrand_name()
					+ " " + info.getSeries_name());
		}
		if (!StringUtils.isEmpty(info.getNumber())) {
			myguaranteecashadapter_tv_number.setText(info.getNumber());
		}
		if (!StringUtils.isEmpty(info.getPrice())) {
			myguaranteecashadapter_tv_price.setText(info.getPrice());
		}

		return view;
	}
	/**
	 * 申请解冻
	 */
	public void netPost(final int position) {
		RequestParams rq = new RequestParams();
		// If memberid was never stored, getInt falls back to 0, and the request sends it as the
		// text "0".
		rq.put("memberid", "" + sp.getInt("memberid", 0));
		// car_id is read from the list at the moment of the click, so it is the row's current bean
		// at that time.
		rq.put("car_id", mListl.get(position).getCar_id());
		NearHttpClient.post(mConterxt,
				"http://v4.api.example/v3/Account/applyDeposit", rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						 // An empty reply is ignored. A reply that is not JSON is only printed as
						 // a stack trace, and in both other cases the server's message is shown as
						 // a toast.
						 if(!arg0.equals("")) {
							 try {
								JSONObject json=new JSONObject(arg0);
								 if(json.optString("status").equals("yes")) {
								
									 ActivityTools.toastShow(mConterxt, json.optString("message"));
									 // The bean is changed before notifyDataSetChanged, so the
									 // redraw takes the status 2 branch and greys out the button.
									 mListl.get(position).setStatus(2);
									 notifyDataSetChanged();
								
								 }else {
									ActivityTools.toastShow(mConterxt, json.optString("message"));
									 }
							} catch (JSONException e) {
								e.printStackTrace();
							}	 
						 }
						

					}

				});

	}
	
	// 自定义dialog
		protected Dialog myaccount_Dialog(String str) {
			// Stored in the field so that the OK button's listener can dismiss this same dialog.
			customDialog = new Dialog(mConterxt);
			View mView = LayoutInflater.from(mConterxt).inflate(R.layout.dialog_carparticulars, null);
			Window dialogWindow;
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(mView);
			customDialog.show();
			dialogWindow = customDialog.getWindow();
			dialogWindow.getAttributes();
			// Puts the dialog window centred vertically and against the left edge; this runs after
			// show, on the window that is already displayed.
			dialogWindow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			TextView tv = (TextView) mView.findViewById(R.id.tv_tishis_);
			tv.setText(str);

			Button but = (Button) mView.findViewById(R.id.cancelbtn_ok);

			but.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});

			return customDialog;
		}
	
}
