/*
 * Renders a booking's progress as an expandable list of up to eight stages, and drives the network
 * calls a user can start from inside those stages. The current stage is derived from the car
 * order's status: each group row is marked as done, current or pending, and each stage's child
 * view is filled from the car-order and reservation objects passed to the constructor. Child views
 * start the remaining work: paying rent through a rent-order code and the WeChat pay screen,
 * confirming a payment, and reading or posting a four-score review. The four rating fields and the
 * stage-5 layout reference are shared state, written while views are built or ratings change and
 * read later by click handlers and response callbacks.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJourneyExpandableListViewAdapter extends BaseExpandableListAdapter {

	/**
	 * Holds the four widgets of a group row; getGroupView fills it on every call instead of
	 * reusing it.
	 */
	class ViewHolder {
		TextView textView;
		ImageView img;
		TextView list_item_num;
		RelativeLayout my_list_item_bg;
	}

	/**
	 * Used for inflating, resources, toasts, starting activities and HTTP posts; it must be able
	 * to start activities, since the call button and the pay jump launch intents from it.
	 */
	private Context context;
	// 布局填充
	private LayoutInflater inflater;
	// 组数据源
	private List<HashMap<String, String>> group;
	// 子数据源
	private List<List<String>> child;
	// 子Activity中列表布局
	private RelativeLayout journey_child_f_relat;
	/**
	 * Supplies memberid and access_token for the comment requests; when they are missing, memberid
	 * is sent as "0" and the token as an empty string.
	 */
	private SharedPreferences sp = null;
	// 子Activity中列表布局
	int[] layout = new int[] { R.layout.journey_child_list_item,
			R.layout.journey_child_list_item_b,
			R.layout.journey_child_list_item_c,
			R.layout.journey_child_list_item_d,
			R.layout.journey_child_list_item_e,
			R.layout.journey_child_list_item_f,
			R.layout.journey_child_list_item_g,
			R.layout.journey_child_list_item_pj };
	// 当前进度对话框
	public ProgressDialogActivity dialog;
	// 我的用车信息page
	private MyJourneyParticulars mycar;
	// 我的预约预定信息
	private MyJouneyReserveBooked book;
	// 评论
	float zssd, clqj, jsfw, msxf;

	/**
	 * group and child are used as given, not copied, so they must line up: child.get(i) holds the
	 * children of group.get(i).
	 */
	public MyJourneyExpandableListViewAdapter(Context context,
			List<HashMap<String, String>> group, List<List<String>> child,
			MyJourneyParticulars mycar, MyJouneyReserveBooked book) {
		this.context = context;
		this.group = group;
		this.child = child;
		this.mycar = mycar;
		this.book = book;
		inflater = LayoutInflater.from(context);
		dialog = new ProgressDialogActivity(context);
		sp = context.getSharedPreferences("is_login", Context.MODE_PRIVATE);
	}

	@Override
	public int getGroupCount() {
		// The group count also bounds the layout array used by getChildView.
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if child has fewer entries than group, because it is indexed by the group's
		// position.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group, since the group position is not folded into the id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HashMap<String, String> map = group.get(groupPosition);
		// A new row is inflated on every call and convertView is ignored, so no recycled row can
		// keep a red background from an earlier position.
		convertView = inflater.inflate(R.layout.list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.textView = (TextView) convertView.findViewById(R.id.textView);
		holder.list_item_num = (TextView) convertView
				.findViewById(R.id.list_item_num);
		holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
		holder.my_list_item_bg = (RelativeLayout) convertView
				.findViewById(R.id.my_list_item_bg);
		convertView.setTag(holder);
		holder = (ViewHolder) convertView.getTag();

		// 当前进度所在的组
		int type = 0;
		// Maps order status to the current stage: 2→2, 4→3, 5→4, 8→5, 6→6, 9→7. For example,
		// status 5 makes group 4 current, and groups 0 to 3 show their image.
		if (mycar.getStatus() == 2) {
			type = 2;
		} else if (mycar.getStatus() == 4) {
			type = 3;
		} else if (mycar.getStatus() == 5) {
			type = 4;
		} else if (mycar.getStatus() == 8) {
			type = 5;
		} else if (mycar.getStatus() == 6) {
			type = 6;
		} else if (mycar.getStatus() == 9) {
			type = 7;
		}
		if (groupPosition == type) {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.baise));
			holder.list_item_num.setTextColor(context.getResources().getColor(
					R.color.baise));
			holder.my_list_item_bg.setBackgroundColor(Color.RED);
		}
		// Only groups before the current stage show the image; the current and later groups hide
		// it.
		if (groupPosition < type) {
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		holder.textView.setText(map.get("g"));
		holder.list_item_num.setText(map.get("num"));
		holder.textView.setTextSize(15);
		// Padding is given in pixels, so it looks different across screen densities, while the
		// text size of 15 is in scaled pixels.
		holder.textView.setPadding(36, 10, 0, 10);

		return convertView; // 没有使用优化列表内存
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Each stage has its own layout, so the widgets looked up below exist only in the layout
		// for that group; a stage's ids must not be read under another group.
		convertView = inflater.inflate(layout[groupPosition], null);

		if (null == convertView) {
			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();

		}
		// 已经预约
		if (groupPosition == 0) {
			TextView journey_chile_jqrq = (TextView) convertView
					.findViewById(R.id.journey_chile_jqrq);
			TextView journey_chil_tv_jhsj = (TextView) convertView
					.findViewById(R.id.journey_chil_tv_jhsj);
			TextView journey_chile_a_tv_jhdd = (TextView) convertView
					.findViewById(R.id.journey_chile_a_tv_jhdd);
			TextView journey_child_a_tv_prijce = (TextView) convertView
					.findViewById(R.id.journey_child_a_tv_prijce);
			TextView journey_child_a_tv_creangt = (TextView) convertView
					.findViewById(R.id.journey_child_a_tv_creangt);
			TextView journey_child_a_tv_cgl = (TextView) convertView
					.findViewById(R.id.journey_child_a_tv_cgls);
			TextView journey_child_a_tv_prices = (TextView) convertView
					.findViewById(R.id.journey_child_a_tv_prices);
			journey_chile_jqrq.setText(book.getUse_date());
			journey_chil_tv_jhsj.setText(book.getUse_time());
			journey_chile_a_tv_jhdd.setText(book.getVenue());
			journey_child_a_tv_prijce.setText(mycar.getTotal_price() + "元");
			journey_child_a_tv_creangt.setText(book.getCreate_time());
			journey_child_a_tv_cgl.setText(mycar.getOut_miles_price() + "/公里");
			journey_child_a_tv_prices.setText(mycar.getOut_time_price() + "/小时");
		}
		// Stages 1 and 2 bind the same two ids to the same two ActivityTools actions.
		if (groupPosition == 1) {
			TextView journey_child_list_a_wyj = (TextView) convertView
					.findViewById(R.id.journey_child_list_a_wyj);
			TextView journey_child_list_a_czbzj = (TextView) convertView
					.findViewById(R.id.journey_child_list_a_czbzj);
			journey_child_list_a_wyj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ActivityTools().UrlData(context);
				}
			});
			journey_child_list_a_czbzj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
		}
		if (groupPosition == 2) {
			TextView journey_child_list_a_wyj = (TextView) convertView
					.findViewById(R.id.journey_child_list_a_wyj);
			TextView journey_child_list_a_czbzj = (TextView) convertView
					.findViewById(R.id.journey_child_list_a_czbzj);
			journey_child_list_a_wyj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ActivityTools().UrlData(context);
				}
			});
			journey_child_list_a_czbzj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
		}
		// 支付租金
		if (groupPosition == 3) {
			Button journey_child_list_item_d_ddtj = (Button) convertView
					.findViewById(R.id.journey_child_list_item_d_ddtj);
			TextView journey_tv_carprice = (TextView) convertView
					.findViewById(R.id.journey_tv_carprice);
			TextView journey_child_list_d_wyj = (TextView) convertView
					.findViewById(R.id.journey_child_list_d_wyj);
			// 支付租金,判断租金为否为空
			if (mycar.getStatus() == 4) {
				if (!StringUtils.isEmptyInt(mycar.getTotal_price())) {
					journey_child_list_item_d_ddtj.setVisibility(View.VISIBLE);
					journey_tv_carprice.setText(mycar.getTotal_price() + "元");
				}
			} else if (mycar.getStatus() == 5) {
				journey_tv_carprice.setText("已付租金");
				journey_child_list_item_d_ddtj.setVisibility(View.GONE);
			}
			// 提交订单
			journey_child_list_item_d_ddtj
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							getOrder_sn_car(mycar.getOrder_sn());

						}
					});
			journey_child_list_d_wyj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ActivityTools().breakUrlData(context);
				}
			});
		}

		// Stage 5 lists overtime and mileage rates and the rent, and lets the user confirm payment
		// or place a call.
		if (groupPosition == 5) {
			TextView yeelcarorder_e_tv_ycsd = (TextView) convertView
					.findViewById(R.id.journey_chile_tvycsd);
			TextView yeelcarorder_e_tv_zsfy = (TextView) convertView
					.findViewById(R.id.yeelcarorder_e_tv_zsfy);
			TextView yeelcarorder_e_tv_cgls = (TextView) convertView
					.findViewById(R.id.yeelcarorder_e_tv_cgls);
			TextView journey_child_list_item_f_zj = (TextView) convertView
					.findViewById(R.id.journey_child_list_item_f_zj);

			// Kept in a field so that a later sbNet success can hide this block; it holds the
			// layout from the most recent stage-5 render and stays null until one happens.
			journey_child_f_relat = (RelativeLayout) convertView
					.findViewById(R.id.journey_child_f_relat);

			Button journey_child_list_ty = (Button) convertView
					.findViewById(R.id.journey_child_list_ty);
			Button journey_child_list_lxwm = (Button) convertView
					.findViewById(R.id.journey_child_list_lxwm);
			// 填充数据
			yeelcarorder_e_tv_ycsd.setText(book.getUse_selection());
			yeelcarorder_e_tv_zsfy.setText("超时费用：" + mycar.getOut_time_price()
					+ "元/小时");
			yeelcarorder_e_tv_cgls.setText("超公里数：" + mycar.getOut_miles_price()
					+ "元/公里");
			journey_child_list_item_f_zj.setText("租金：" + mycar.getTotal_price());
			// 提交支付
			journey_child_list_ty.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sbNet();
				}
			});
			// 拨打客服电话
			journey_child_list_lxwm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once without showing the dialer, so it needs the
					// CALL_PHONE permission, and startActivity fails if that is not granted.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:4000000000"));
					context.startActivity(intent);
				}

			});

		}
		// Stage 6 is the review form: under status 9 it becomes read-only and loads the stored
		// review, and otherwise the submit button is shown with empty bars.
		if (groupPosition == 6) {
			final RatingBar journey_child_list_item_zssd = (RatingBar) convertView
					.findViewById(R.id.journey_child_list_item_zssd);
			Button journey_child_list_item_but_sb = (Button) convertView
					.findViewById(R.id.journey_child_list_item_but_sb);
			final RatingBar journey_child_list_item_clqj = (RatingBar) convertView
					.findViewById(R.id.journey_child_list_item_clqj);
			final RatingBar journey_child_list_item_jsfw = (RatingBar) convertView
					.findViewById(R.id.journey_child_list_item_jsfw);
			final RatingBar journey_child_list_item_msxf = (RatingBar) convertView
					.findViewById(R.id.journey_child_list_item_msxf);
			final EditText journey_child_list_item_edittext = (EditText) convertView
					.findViewById(R.id.journey_child_list_item_edittext);

			// 已评论时只显示评论内容
			if (mycar.getStatus() == 9) {
				journey_child_list_item_but_sb.setVisibility(View.GONE);
				journey_child_list_item_zssd.setIsIndicator(true);
				journey_child_list_item_clqj.setIsIndicator(true);
				journey_child_list_item_jsfw.setIsIndicator(true);
				journey_child_list_item_msxf.setIsIndicator(true);
				// Making the text box unfocusable stops editing, while the rating bars are locked
				// through setIsIndicator.
				journey_child_list_item_edittext.setFocusable(false);
				journey_child_list_item_edittext.setFocusable(false);

				RequestParams rq = new RequestParams();
				rq.put("memberid", "" + sp.getInt("memberid", 0));
				rq.put("access_token", sp.getString("access_token", ""));
				rq.put("ordersn", mycar.getOrder_sn());
				dialog.setMessage();
				dialog.show();
				// The progress dialog opens before this request is sent, and both callbacks run
				// after getChildView has already returned this view, so they update the captured
				// widgets directly.
				NearHttpClient.get(
						"http://v4.api.wedding-car.example/v3/Comment/getComment",
						rq, new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(Throwable throwable,
									String errorMessage) {
								super.onFailure(throwable, errorMessage);
								dialog.isShowing();
								ActivityTools.toastShow(context);
							}

							@Override
							public void onSuccess(String responseString) {
								super.onSuccess(responseString);
								dialog.isShowing();
								if (!responseString.equals("")) {
									try {
										JSONObject object = new JSONObject(
												responseString.toString());
										if (object.optString("status").equals(
												"yes")) {
											String data = object
													.optString("data");
											JSONObject json = new JSONObject(
													data);
											// Scores are read with optInt, so fractional server
											// values are truncated, and a missing key reads as 0.
											float des_score = json
													.optInt("des_score");
											float time_score = json
													.optInt("time_score");

											float drive_score = json
													.optInt("drive_score");

											float clean_score = json
													.optInt("clean_score");

											String content = json
													.optString("content");
											// A des_score of 0 is treated as no stored review, and
											// the bars and text are left as they are. The mapping
											// matches the one used when posting: time→zssd bar,
											// clean→clqj bar, drive→jsfw bar, des→msxf bar.
											if (des_score != 0) {
												journey_child_list_item_zssd
														.setRating(time_score);
												journey_child_list_item_clqj
														.setRating(clean_score);
												journey_child_list_item_jsfw
														.setRating(drive_score);
												journey_child_list_item_msxf
														.setRating(des_score);
												journey_child_list_item_edittext
														.setText(content);
											}
										} else {
											// A status other than "yes" shows the server's
											// message; a malformed body is only printed, with no
											// toast.
											ActivityTools.toastShow(
													context,
													object.optString("message"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}

							}
						});

			} else {
				journey_child_list_item_but_sb.setVisibility(View.VISIBLE);
			}

			// Each listener copies its bar's value into the matching field, so the submit handler
			// reads the fields and not the bars.
			journey_child_list_item_zssd
					.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							zssd = rating;
						}
					});
			journey_child_list_item_clqj
					.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							clqj = rating;
						}
					});
			journey_child_list_item_jsfw
					.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							jsfw = rating;
						}
					});
			journey_child_list_item_msxf
					.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							msxf = rating;
						}
					});

			// 提交评论
			journey_child_list_item_but_sb
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							String pjcontext = journey_child_list_item_edittext
									.getText().toString().trim();
							// All four ratings must be nonzero before the text is checked; for
							// example 4, 5, 3 and an untouched 0 show the star warning, and the
							// text is not examined.
							if (zssd == 0 || clqj == 0 || jsfw == 0
									|| msxf == 0) {
								Toast.makeText(context, "评星不能为空！",
										Toast.LENGTH_LONG).show();
							} else {
								if (pjcontext.equals("")) {
									Toast.makeText(context, "评论内容不能为空！",
											Toast.LENGTH_LONG).show();
								} else {
									// Argument order sends msxf as des_score, zssd as time_score,
									// jsfw as drive_score and clqj as clean_score, matching the
									// mapping used when a stored review is loaded.
									netDataCOMMENT(msxf, zssd, jsfw, clqj,
											pjcontext);
								}
							}
						}
					});

		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children only respond through their own buttons and fields, so child rows cannot be
		// selected.
		return false;
	}

	/**
	 * 用车评论
	 */
	private void netDataCOMMENT(float des_score, float time_score,
			float drive_score, float clean_score, String content) {
		// Posts the review together with the member credentials from preferences and the car id
		// and order number from mycar; the scores go as float strings such as "4.0".
		RequestParams rq = new RequestParams();
		rq.put("memberid", "" + sp.getInt("memberid", 0));
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("carid", mycar.getCarid());
		rq.put("des_score", "" + des_score);
		rq.put("time_score", "" + time_score);
		rq.put("drive_score", "" + drive_score);
		rq.put("clean_score", "" + clean_score);
		rq.put("ordersn", mycar.getOrder_sn());
		rq.put("content", content);
		dialog = new ProgressDialogActivity(context);
		dialog.setMessage();
		dialog.show();
		NearHttpClient.post(context,
				"http://v4.api.wedding-car.example/v3/Comment/add", rq,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable,
							String errorMessage) {
						super.onFailure(throwable, errorMessage);
						dialog.isShowing();
						ActivityTools.toastShow(context);
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						dialog.isShowing();
						// Success is judged only by status "yes"; a non-empty body that fails to
						// parse also reports failure, while an empty body shows no toast.
						if (!responseString.equals("")) {
							try {
								JSONObject object = new JSONObject(
										responseString);
								if (object.optString("status").equals("yes")) {
									ActivityTools.toastShow(context, "评论成功");
								} else {
									ActivityTools.toastShow(context, "评论失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ActivityTools.toastShow(context, "评论失败");
							}

						}
					}

				});

	}

	/**
	 * Returns epoch seconds plus a random offset from 100 to 999 as a decimal string; for example
	 * 1,000,000,000 seconds with offset 437 gives "1000000437". Values built close together can
	 * repeat.
	 */
	public String TimeOradeS() {
		int i = (int) (Math.random() * 900 + 100);
		Long tsLong = System.currentTimeMillis() / 1000 + i;
		String ts = tsLong.toString();
		return ts;
	}

	/**
	 * Confirms payment for mycar's order number, with no member credentials attached.
	 */
	public void sbNet() {
		RequestParams rq = new RequestParams();
		rq.put("order_code_small", mycar.getOrder_sn());
		dialog = new ProgressDialogActivity(context);
		dialog.setMessage();
		dialog.show();
		NearHttpClient.post(context,
				"http://v4.api.wedding-car.example/v3/Order/payment", rq,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable,
							String errorMessage) {
						super.onFailure(throwable, errorMessage);
						dialog.isShowing();
						ActivityTools.toastShow(context);
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						dialog.isShowing();
						if (!responseString.equals("")) {
							try {
								JSONObject josn = new JSONObject(
										responseString.toString());
								int code = josn.optInt("code");
								// Code 200 hides the stage-5 block saved by getChildView, so sbNet
								// must only run after that stage has been rendered; the server
								// message is shown whatever the code.
								if (code == 200) {
									journey_child_f_relat
											.setVisibility(View.GONE);
									ActivityTools.toastShow(context,
											josn.optString("message"));
								} else {
									ActivityTools.toastShow(context,
											josn.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ActivityTools.toastShow(context);
							}

						}
					}

				});

	}

	// 生成租金订单号并跳转支付
	private void getOrder_sn_car(final String order_) {

		RequestParams req = new RequestParams();
		req.put("order_code_small", order_);
		dialog = new ProgressDialogActivity(context);
		dialog.setMessage();
		dialog.show();
		NearHttpClient.get(
				"http://v4.api.wedding-car.example/v3/order/makerentordercode",
				req, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable,
							String errorMessage) {
						super.onFailure(throwable, errorMessage);
						dialog.isShowing();
						ActivityTools.toastShow(context);
					}

					@Override
					public void onSuccess(String responseString) {
						super.onSuccess(responseString);
						dialog.isShowing();
						if (!responseString.equals("")) {
							try {

								JSONObject object = new JSONObject(
										responseString.toString());
								// optInt yields 0 when code is missing, which takes the failure
								// branch and shows the server message.
								int code = object.optInt("code");
								if (code == 200) {
									String data = object.optString("data");
									JSONObject json = new JSONObject(data);
									// The pay screen gets type 4, the reservation's order id and
									// number, the car id, the integer total price as counts, and
									// the new rent-order code from data.order_code_rent.
									Bundle mBundle = new Bundle();
									mBundle.putString("order_sn",
											book.getOrderid());
									mBundle.putInt("type", 4);
									mBundle.putString("carid",
											mycar.getCarid());
									mBundle.putInt("counts",
											mycar.getTotal_price());
									mBundle.putString("ordersn",
											book.getOrderno());
									mBundle.putString("order_sn_car",
											json.optString("order_code_rent"));
									ActivityTools.goNextActivity(context,
											WXPayEntryActivity.class, mBundle);

								} else {

									ActivityTools.toastShow(context,
											object.optString("message"));
								}
							} catch (JSONException e) {
								// A parse failure, including a data field that is not a JSON
								// object, only prints the stack trace, so the user sees no
								// message.
								e.printStackTrace();
							}

						}
					}

				});
	}
}
