/*
 * Shows the member's cart of booked cars. Each resume fetches the cart from the server, rebuilds
 * the list and the price total, and sets up row taps and swipe deletes. A row tap posts a
 * header-car flag for the tapped car and redraws the total from the response. A confirmed delete
 * calls the delete endpoint and then fetches the cart again. These callbacks share the list, the
 * summed base price and the last tapped car, and every request reads the member id and token that
 * init loads from the login preferences.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyAdapter;
import com.jaltalix.hunchelaila.adapter.JourneyAdapter.onRightItemClickListener;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.bean.ViewHolders;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.view.SwipeListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMotorcadeFragment extends Fragment{
	private SwipeListView journey_activity_listview;
	private TextView journeyshoppingcar_ljyd;
	private TextView journeymotorcadefragment_price;
	private TextView journeymotorcadefragment_hearder;
	private TextView journeymotorcadefragment_tv_nocar;
	private RelativeLayout journeymotorcadefragment_relatview;
	/**
	 * Cart entries from the last successful fetch; cleared and refilled on each fetch and indexed
	 * by list position in the row callbacks.
	 */
	private ArrayList<MyMotorcade> list;
	/**
	 * Login preferences that supply memberid and access_token for every request.
	 */
	private SharedPreferences sp = null;
	/**
	 * Cleared whenever a fetch ends with an empty cart.
	 */
	private SharedPreferences spare = null;
	/**
	 * Last tapped car, set by the row click handler before the header request is sent.
	 */
	private MyMotorcade car = null;
	private JourneyAdapter adapter;
	/**
	 * Sum of all car prices without any header fee, set by myCarData; netHeader adds the fee from
	 * its response to this base.
	 */
	private int price = 0;
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent, hence the lint suppression, so the container's layout
		// params are not applied to the root.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.journeymotorcadeframgnet_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView, so sp and list already exist; reloading here refreshes the cart
		// each time the fragment returns to the foreground.
		netData(1);
	}

	/**
	 * 网络请求
	 * @param whatNumber 设置类型
	 */
	private void netData(int whatNumber) {
		// Only type 1 (the cart fetch) is handled, and any other value sends nothing. memberid
		// defaults to 0 when absent and is sent as text.
		switch (whatNumber) {
		case 1:
			RequestParams rq=new RequestParams();
			rq.put("memberid",""+sp.getInt("memberid", 0));
			rq.put("access_token", sp.getString("access_token", ""));
			NearHttpClientGetCar("http://v4.api.hunchelaila.com/v3/cart", rq,whatNumber);
			break;
		}
	}
	
	protected void NearHttpClientGetCar(String url, RequestParams rq,
			final int what) {
		switch (what) {
		case 1:
			NearHttpClient.get(url, rq, new AsyncHttpResponseHandler(){
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// An empty body skips parsing and leaves the list as it was; only the
					// emptiness check at the end runs.
					if(!content.equals("")){
						try {
							JSONObject object = new JSONObject(content.toString());
							@SuppressWarnings("unused")
							String status=object.optString("status");
							@SuppressWarnings("unused")
							int count=object.optInt("counts");
							String cars=object.optString("cars");
							// Cleared before the cars check so that an empty cart renders the
							// no-car view rather than old rows.
							list.clear();
							// With no cars, myCarData shows the no-car text, the spare preferences
							// are cleared, and return skips both the loop and the final check.
							if(cars.equals("")){
								myCarData();
								spare.edit().clear().commit();
								return;
							}
							// A JSONException partway through leaves the cars parsed so far in
							// list, and myCarData is not called.
							JSONArray array = new JSONArray(cars);
							for (int i = 0; i < array.length(); i++) {
								MyMotorcade mMy = new MyMotorcade();
								JSONObject json = new JSONObject(array.getString(i));
								mMy.setId(json.optString("id"));
								mMy.setName(json.optString("name"));
								mMy.setPic(json.optString("pic"));
								mMy.setColor(json.optString("color"));
								mMy.setType(json.optString("type"));
								mMy.setPrice(json.optInt("price"));
								mMy.setNumber(json.optString("number"));
								mMy.setAddress(json.optString("address"));
								mMy.setIs_header_car(json.optString("is_header_car"));
								mMy.setHeader_car_price(json.optInt("header_car_price"));
								// bool mirrors is_header_car, so each row's selection starts in
								// the server's state.
								if(json.optString("is_header_car").equals("1")){
									mMy.setBool(true);
								}else{
									mMy.setBool(false);
								}
								list.add(mMy);
							}
							myCarData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Also reached when the body was empty or parsing failed, so a list that is
					// still empty clears spare as well.
					if(list.size() == 0){
						spare.edit().clear().commit();
					}
				}
			});
			break;
		}
	}

	/**
	 * 初始化
	 * @param view
	 */
	private void init(View view) {
		sp=getActivity().getSharedPreferences("is_login",Context.MODE_PRIVATE);
		spare=getActivity().getSharedPreferences("jqrq",Context.MODE_PRIVATE);
		list=new ArrayList<MyMotorcade>();
		journey_activity_listview = (SwipeListView) view.findViewById(R.id.journey_activity_listview);
		journeyshoppingcar_ljyd = (TextView) view.findViewById(R.id.journeyshoppingcar_ljyd);
		journeymotorcadefragment_price = (TextView) view.findViewById(R.id.journeymotorcadefragment_price);
		journeymotorcadefragment_hearder = (TextView) view.findViewById(R.id.journeymotorcadefragment_hearder);
		journeymotorcadefragment_tv_nocar = (TextView) view.findViewById(R.id.journeymotorcadefragment_tv_nocar);
		journeymotorcadefragment_relatview = (RelativeLayout) view.findViewById(R.id.journeymotorcadefragment_relatview);
		
		//立即预定
		journeyshoppingcar_ljyd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If any car has bool set, the booking screen opens at once. The prompt appears
				// only when the last car is reached without a match. With an empty list the body
				// never runs and the tap does nothing.
				for(int i=0;i<list.size();i++){
					if(list.get(i).isBool()){
						ActivityTools.goNextActivity(getActivity(),
								Journeyreserve.class);
						break;
					}else if(i == list.size()-1){
						popuWindow_Car();
					}
				}
			}
		});
	}
	/**
	 * 提示对话框
	 */
	private void popuWindow_Car() {
		// The dialog is shown before its content is replaced by the custom layout, and both
		// buttons are looked up in that layout. Confirming still opens the booking screen;
		// cancelling only closes the dialog.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_order);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				ActivityTools.goNextActivity(getActivity(), Journeyreserve.class);
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 车数据展现
	 */
	private void myCarData() {
		if(list.size()>0){
			journeymotorcadefragment_relatview.setVisibility(View.VISIBLE);
			journeymotorcadefragment_tv_nocar.setVisibility(View.GONE);
		}else{
			journeymotorcadefragment_relatview.setVisibility(View.GONE);
			journeymotorcadefragment_tv_nocar.setVisibility(View.VISIBLE);
		}
		// price sums every car, and header takes the fee of the last car marked "1". For example,
		// prices 800 and 1200 with a fee of 300 on the second give price 2000 and a shown total of
		// 2300. If no car is marked, header stays 0 and the header label keeps its previous text.
		price  = 0;
		int header = 0;
		for (int i = 0; i < list.size(); i++) {
			price += list.get(i).getPrice();
			if(list.get(i).getIs_header_car().equals("1")){
				header=list.get(i).getHeader_car_price();
				journeymotorcadefragment_hearder.setText("包含头车费"+header+"元");
			}
		}
		journeymotorcadefragment_price.setText(""+(price+header));
		// A new adapter and new listeners are installed on every refresh, replacing the previous
		// ones.
		adapter = new JourneyAdapter(getActivity(), list);
		journey_activity_listview.setAdapter(adapter);
		// item点击事件
		journey_activity_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's tag must be a ViewHolders. The radio button is toggled first, and its
				// new state picks the request: checked sends state 1 (set header), unchecked sends
				// state 2 (clear).
				ViewHolders viewholders = (ViewHolders) view.getTag();
				viewholders.journey_listview_item_radiobut.toggle();
				car=list.get(position);
				if (viewholders.journey_listview_item_radiobut.isChecked()) {
					net_head(car.getId(), 1, position);
				} else {
					net_head(car.getId(), 2, position);
				}
				// Other cars lose bool immediately, while the tapped car's bool changes only when
				// the server answers in netHeader.
				for (int i = 0; i < list.size(); i++) {
					if(i !=position){
						list.get(i).setBool(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		// 具体删除
		adapter.setOnRightItemClickListener(new onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				// The swipe action deletes by car id, and only after the user confirms in the
				// dialog.
				delete_Dialog(list.get(position).getId());
			}
		});
	}

	/**
	 * 删除车
	 * @param carid 车型ID
	 */
	private void deleteData( String carid) {
		// Same credentials as the cart fetch, plus the car id.
		RequestParams rq = new RequestParams();
		rq.put("memberid", ""+sp.getInt("memberid", 0));
		rq.put("carid", carid);
		rq.put("access_token", sp.getString("access_token",""));

		NearHttpClient.get("http://v4.api.hunchelaila.com/v3/cart/del", rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if(!content.equals("")){
					try {
						JSONObject json = new JSONObject(content.toString());
						@SuppressWarnings("unused")
						String status=json.optString("status");
						// Any non-empty response triggers a new cart fetch, whatever its status;
						// the list and adapter are rebuilt later, when that fetch answers.
						netData(1);
						adapter.notifyChanged();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 设置头车网络请求
	 * @param carid 车型ID
	 * @param state 设置类型
	 * @param position
	 */
	private void net_head( String carid,int state,int position) {
		// State 1 sends header "1" and state 2 sends header "0"; any other state sends nothing.
		switch(state){
		case 1:
			RequestParams rq = new RequestParams();
			rq.put("carid", carid);
			rq.put("memberid", ""+sp.getInt("memberid", 0));
			rq.put("header", "1");
			rq.put("access_token", sp.getString("access_token",""));
			netHeader(rq, state,position);
			break;
		case 2:
			RequestParams rqs = new RequestParams();
			rqs.put("carid", carid);
			rqs.put("memberid", ""+sp.getInt("memberid", 0));
			rqs.put("header", "0");
			rqs.put("access_token", sp.getString("access_token",""));
			netHeader(rqs, state,position);
			break;

		}
	}

	/**
	 * 接口请求
	 * @param rq
	 * @param state
	 * @param position
	 */
	private void netHeader(RequestParams rq, int state, final int position) {
		// Captured now so a later tap that reassigns car cannot redirect this request's response
		// to another item.
		final MyMotorcade target = car;
		switch(state){
		case 1:
			NearHttpClient.post(getActivity().getApplicationContext(), "http://v4.api.hunchelaila.com/v3/cart/header", rq, new AsyncHttpResponseHandler(){
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					if(!content.equals("")){
						// The fee from the response is stored on the car at position and added to
						// the base price. For example, price 2000 with fee 300 shows 2300. optInt
						// reads a missing fee as 0.
						target.setBool(true);
						try {
							JSONObject json = new JSONObject(content.toString());
							int header_car_price=json.optInt("header_car_price");
							list.get(position).setHeader_car_price(header_car_price);
							journeymotorcadefragment_price.setText(""+(price+header_car_price));
							journeymotorcadefragment_hearder.setText("包含头车费"+header_car_price+"元");
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			break;
		case 2:
			NearHttpClient.post(getActivity().getApplicationContext(), "http://v4.api.hunchelaila.com/v3/cart/header", rq, new AsyncHttpResponseHandler(){
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					if(!content.equals("")){
						// When the header is cleared, the total is the base price plus whatever
						// header_car_price the response holds, or 0 if the response has none.
						target.setBool(false);
						adapter.notifyDataSetChanged();
						try {
							JSONObject json = new JSONObject(content.toString());
							int header_car_price=json.optInt("header_car_price");
							journeymotorcadefragment_price.setText(""+(price+header_car_price));
							journeymotorcadefragment_hearder.setText("包含头车费"+header_car_price+"元");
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
	 * 删除对话框
	 */
	public void delete_Dialog(final String id) {
		// Confirming sends the delete request and then closes the dialog; cancelling only closes
		// it.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.setContentView(R.layout.delete_dialog);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteData(id);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

	}

}
