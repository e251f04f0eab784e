/*
 * Shows grab-order entries in a list and turns a tap on a row's action text into navigation: to
 * the order details screen when the stored login flag is set, otherwise to registration. A
 * separate request path starts in netDatas. It builds a grab request from the member id and city
 * in shared preferences and from the entry at index positions. Single type 1 is sent at once, and
 * other types first open a bottom dialog that asks for a price. sbmitData sends the request and
 * reacts to the server code. It shows the message in a popup for 200, opens the add-car screen for
 * 411, or shows a toast.
 */
package com.jaltalix.hunchelaila.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.robsingle.RobSingleParticulars;
import com.jaltalix.hunchelaila.activity.my.AddCarActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.bean.RobSingBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @effect 抢单适配器
 * 
 */
public class RobSingleAdapter extends BaseAdapter {

	/**
	 * Used to inflate row and dialog layouts, open preference files, show toasts and start
	 * activities.
	 */
	private Context mContext;
	private List<RobSingBean> mList;
	private ImageLoader imgaeLoader = null;
	/**
	 * Preference file "map_xy". netDatas reads the city from it under "map_city" and sends "" when
	 * the key is absent.
	 */
	private SharedPreferences sp = null;
	/**
	 * Preference file "is_login". Its "login" flag picks the row button's target, and "memberid"
	 * (0 when absent) becomes the uid request parameter.
	 */
	private SharedPreferences share = null;
	/**
	 * Index into mList of the entry that netDatas builds its request from and that sbmitData
	 * checks when the response arrives; it starts at 0.
	 */
	private int positions = 0;
	/**
	 * Created by onCreateDialog. sbmitData dismisses it after a successful type 2 submission, so
	 * that path relies on onCreateDialog having run first.
	 */
	Dialog customDialog; // 自定义对话框
	Button btn_reply; // 回复按钮
	private EditText edt_reply; // 回复内容
	/**
	 * Progress dialog that sbmitData opens before each request.
	 */
	ProgressDialogActivity dialog = null; 
	/**
	 * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
	 * for rows to match.
	 */
	public RobSingleAdapter(Context mContext, List<RobSingBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imgaeLoader = ImageLoader.getInstance();
		sp = mContext.getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		share = mContext.getSharedPreferences("is_login",Context.MODE_PRIVATE);
		dialog = new ProgressDialogActivity(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position index itself, not the RobSingBean; callers must read mList to get the
	 * entry.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one order row. Rows are recycled through the ViewHolder tag, and the text fields and
	 * car image are cleared when empty, so a reused row does not keep the previous order's values.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoldr;
		// Only a freshly inflated row looks up its child views; the holder is stored as the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			viewHoldr = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.robsingleadapter_main, null);
			viewHoldr = new ViewHolder();
			viewHoldr.robsingleadapter_main_date = (TextView) convertView.findViewById(R.id.robsingleadapter_main_date);
			viewHoldr.robsingleadapter_main_jhsj = (TextView) convertView.findViewById(R.id.robsingleadapter_main_jhsj);
			viewHoldr.robsingleadapter_main_tv_num = (TextView) convertView.findViewById(R.id.robsingleadapter_main_tv_num);
			viewHoldr.robsingleadapter_main_tv_jcsd = (TextView) convertView.findViewById(R.id.robsingleadapter_main_tv_jcsd);
			viewHoldr.robsingleadapter_main_tv_color = (TextView) convertView.findViewById(R.id.robsingleadapter_main_tv_color);
			viewHoldr.robsingleadapter_main_tv_site = (TextView) convertView.findViewById(R.id.robsingleadapter_main_tv_site);
			viewHoldr.robsingleadapter_main_static = (ImageView) convertView.findViewById(R.id.robsingleadapter_main_static);
			viewHoldr.robsingleadapter_main_bt_jjkq = (TextView) convertView.findViewById(R.id.robsingleadapter_main_bt_jjkq);
			viewHoldr.freedom_tv_headn = (TextView) convertView.findViewById(R.id.freedom_tv_headn);
			viewHoldr.robsingfrist_iv = (ImageView) convertView.findViewById(R.id.robsingfrist_iv);
			viewHoldr.robsingleadapter_main_tv_zuj = (TextView) convertView.findViewById(R.id.robsingleadapter_main_tv_zuj);
			viewHoldr.peicar_item_tv_carname = (TextView) convertView.findViewById(R.id.peicar_item_tv_carname);
			convertView.setTag(viewHoldr);
		} else {
			viewHoldr = (ViewHolder) convertView.getTag();
		}
		// The click listener below captures this bean, so a tap always acts on the entry bound
		// most recently to the row.
		final RobSingBean bean = mList.get(position);
		if (!StringUtils.isEmpty(bean.getBrand())) {
			viewHoldr.peicar_item_tv_carname.setText(bean.getBrand() + " " + bean.getSeries());
		} else {
			viewHoldr.peicar_item_tv_carname.setText("");
		}
		// Sets alpha 180 of 255 on the name label's background, about 70% opaque, so the car image
		// behind it shows through.
		viewHoldr.peicar_item_tv_carname.getBackground().setAlpha(180);
		if (!StringUtils.isEmpty(bean.getDate())) {
			viewHoldr.robsingleadapter_main_date.setText("接亲日期：" + bean.getDate().toString());
		} else {
			viewHoldr.robsingleadapter_main_date.setText("");
		}
		if (!StringUtils.isEmpty(bean.getUse_date())) {
			viewHoldr.robsingleadapter_main_jhsj.setText("集合时间：" + bean.getUse_date().toString());
		} else {
			viewHoldr.robsingleadapter_main_jhsj.setText("");
		}
		// Written on every bind with no emptiness check. For example, a left count of 3 reads "还剩
		// 3  辆".
		viewHoldr.robsingleadapter_main_tv_num.setText("还剩  "+ bean.getLeft_count() + "  辆");
		if (!StringUtils.isEmpty(bean.getUse_selection())) {
			viewHoldr.robsingleadapter_main_tv_jcsd.setText(bean.getUse_selection().toString());
		} else {
			viewHoldr.robsingleadapter_main_tv_jcsd.setText("");
		}
		if (!StringUtils.isEmpty(bean.getColor())) {
			viewHoldr.robsingleadapter_main_tv_color.setText("颜色：" + bean.getColor().toString() + "  ");
		} else {
			viewHoldr.robsingleadapter_main_tv_color.setText("");
		}
		if (!StringUtils.isEmpty(bean.getAddress())) {
			viewHoldr.robsingleadapter_main_tv_site.setText("集合地点：" + bean.getAddress().toString());
		} else {
			viewHoldr.robsingleadapter_main_tv_site.setText("");
		}
		// Cleared when empty, like the fields above, so a recycled row never keeps a previous
		// order's price.
		if (!StringUtils.isEmpty(bean.getTotal_price())) {
			viewHoldr.robsingleadapter_main_tv_zuj.setText("￥" + bean.getTotal_price());
		} else {
			viewHoldr.robsingleadapter_main_tv_zuj.setText("");
		}
		if (!StringUtils.isEmpty(bean.getImg_url())) {
			imgaeLoader.displayImage(bean.getImg_url(),viewHoldr.robsingfrist_iv, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		} else {
			// Cancels any load still pending for this view, so an image requested for an earlier
			// bean cannot land on the reused row after the placeholder is set.
			imgaeLoader.cancelDisplayTask(viewHoldr.robsingfrist_iv);
			viewHoldr.robsingfrist_iv.setImageResource(R.drawable.car_placeholder2x);
		}
		// Only types 1 and 2 set an icon; any other value leaves whatever image the view already
		// shows.
		if (!StringUtils.isEmptyInt(bean.getType())) {
			if (bean.getType() == 1) {
				viewHoldr.robsingleadapter_main_static.setImageResource(R.drawable.img_hear_tou);
			} else if (bean.getType() == 2) {
				viewHoldr.robsingleadapter_main_static.setImageResource(R.drawable.img_gen);
			}
		}
		if (!StringUtils.isEmptyInt(bean.getStatus())) {
			// Only status 200 sets the label and red background; other statuses keep the view's
			// current text and background.
			if (bean.getStatus() == 200) {
				viewHoldr.robsingleadapter_main_bt_jjkq.setText("去抢单");
				viewHoldr.robsingleadapter_main_bt_jjkq.setBackgroundResource(R.drawable.my_text_sharp_robsing_red);
			}
		}
		viewHoldr.robsingleadapter_main_bt_jjkq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-in user goes to the details screen with the bean under "rbs", so
				// RobSingBean travels as a Serializable extra; anyone else is sent to
				// registration.
				if (share.getBoolean("login", false)) {
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("rbs", bean);
					ActivityTools.goNextActivity(mContext, RobSingleParticulars.class, mBundle);
				} else {
					ActivityTools.goNextActivity(mContext, RegisterActivity.class);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so getView can rebind a recycled row without looking them up
	 * again.
	 */
	class ViewHolder {
		TextView robsingleadapter_main_date;
		TextView robsingleadapter_main_jhsj;
		TextView robsingleadapter_main_tv_num;
		TextView robsingleadapter_main_tv_jcsd;
		TextView robsingleadapter_main_tv_color;
		TextView robsingleadapter_main_tv_site;
		TextView robsingleadapter_main_bt_jjkq;
		private TextView freedom_tv_headn;
		private TextView peicar_item_tv_carname;
		private ImageView robsingfrist_iv;
		private ImageView robsingleadapter_main_static;
		private TextView robsingleadapter_main_tv_zuj;
	}
	/**
	 * Builds the grab request for the entry at positions. For example, with no stored member id,
	 * uid is "0". A single_type of 1 submits at once, and any other value opens the price dialog,
	 * which adds "price" before submitting.
	 */
	private void netDatas() {
		RequestParams req = new RequestParams();
		req.put("uid", "" + share.getInt("memberid", 0));
		req.put("type", "" + mList.get(positions).getSingle_type());
		req.put("city", sp.getString("map_city", ""));
		req.put("rob_id", mList.get(positions).getId());
		if (mList.get(positions).getSingle_type() == 1) {
			sbmitData(req);
		} else {
			onCreateDialog(req);
		}
	}

	/**
	 * Shows an untitled dialog anchored left and bottom, with a text field and a send button. It
	 * raises the soft keyboard about 50 ms after showing. The button adds the entered price to the
	 * same request passed in and submits it.
	 */
	protected Dialog onCreateDialog(final RequestParams req) {
		customDialog = new Dialog(mContext);
		// 加载自定义对话框布局
		View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sb,null);
		edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
		btn_reply = (Button) mView.findViewById(R.id.btn_send);
		// 设置自定义布局
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(mView);
		customDialog.show();
		Window dialogWindow = customDialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		// The keyboard request is delayed so the dialog's field is attached and can take input.
		// The task cancels its Timer after its single run, so the timer thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt_reply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt_reply, 0);
				timer.cancel();
			}
		}, 50);
		btn_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so whitespace alone counts as empty and gets a toast without
				// sending anything; each later tap resubmits the same request object with the new
				// price.
				String context = edt_reply.getText().toString().trim();
				if (context.equals("")) {
					ActivityTools.toastShow(mContext, "请填写内容！");
					return;
				} else {
					req.put("price", context);
					sbmitData(req);
				}
			}
		});
		return customDialog;
	}
	/**
	 * Sends the grab request as a GET through NearHttpClient and handles the reply in the response
	 * callbacks. A failure shows a generic toast, and a body that is not JSON is only printed.
	 */
	private void sbmitData(RequestParams req) {
		dialog.ceartDialog();
		NearHttpClient.get("http://v4.api.example/v3/RobList/addRob", req, new AsyncHttpResponseHandler() {
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dialog.isShowing();
				ActivityTools.toastShow(mContext);
			};

			public void onSuccess(String content) {
				super.onSuccess(content);
				dialog.isShowing();
				try {
					JSONObject json = new JSONObject(content.toString());
					if (json.optInt("code") == 200) {
						// A successful type 2 grab closes the price dialog and refreshes the list.
						// Every code 200 then shows the server message in a popup.
						if (mList.get(positions).getSingle_type()== 2) {
							customDialog.dismiss();
							notifyDataSetChanged();
						}
						cencal_Dialog(json.optString("message"));
					} else if (json.optInt("code") == 411) {
						ActivityTools.goNextActivity(mContext,AddCarActivity.class);
						notifyDataSetChanged();
					} else {
						ActivityTools.toastShow(mContext, json.optString("message"));
						notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Shows text in a popup built from rob_dalogs, closed by its OK button. The content is set
	 * after show() because AlertDialog installs its own layout when first shown and would replace
	 * an earlier one.
	 */
	public void cencal_Dialog(String text) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.rob_dalogs);
		TextView tv_tishi = (TextView) dialog.findViewById(R.id.tv_tishi);
		tv_tishi.setText(text);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
