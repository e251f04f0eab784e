/*
 * Lists the logged-in member's package orders fetched from the server. Each onResume builds a new
 * list and adapter, requests page 1 of getOrderList with the stored member id, and fills the list
 * from the JSON reply. Tapping a row saves that order's id and code in the "is_login" preferences
 * and opens JourneyComboParticulars with the order's status and code. sp is first assigned in
 * initData, so row clicks depend on onResume having run.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyCanceledFragmentAdapter;
import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneyCanceledFragment extends Fragment {
	private XListView mListview;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor edit;
	/**
	 * Replaced by a new list on every onResume, and the click handler indexes whichever list is
	 * current.
	 */
	private List<SuitOrderbean> mList = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.journeycanceledfragment_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(view);

		return view;
	}

	private void init(final View view) {
		mListview = (XListView) view
				.findViewById(R.id.journeyreserve_activity_listview);
		mListview.setDivider(null);
		// Paging and pull-to-refresh are turned off, so only page 1 is ever requested.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				edit = sp.edit();
				// Row positions are one past the mList index: position 1 reads mList.get(0).
				edit.putString("taocan_order_id", mList.get(position - 1)
						.getId());
				edit.putString("taocan_order_code", mList.get(position - 1)
						.getOrder_code());
				// The type 2 flag is committed together with the order id and code before the
				// detail screen opens.
				edit.putInt("taocan_type", 2);
				edit.commit();
				Bundle mBundle = new Bundle();
				mBundle.putString("status", mList.get(position - 1).getStatus());
				mBundle.putString("order_code",
						mList.get(position - 1).getOrder_code());
				ActivityTools.goNextActivity(getActivity(),
						JourneyComboParticulars.class, mBundle);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		mList = new ArrayList<SuitOrderbean>();
		mList.clear();
		// This is a final alias, so the callback fills the list that belongs to this call's
		// adapter even if a later onResume replaces mList.
		final List<SuitOrderbean> list = mList;
		sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
		final RequestParams req = new RequestParams();
		// The member id falls back to 0 when none is stored and is sent as a string.
		req.put("uid", sp.getInt("memberid", 0) + "");
		req.put("page", "1");
		final JourneyCanceledFragmentAdapter adapter = new JourneyCanceledFragmentAdapter(mList, getActivity());
		mListview.setAdapter(adapter);
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/PackageOrder/getOrderList", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(final Throwable paramThrowable,
							final String paramString) {
						super.onFailure(paramThrowable, paramString);
						ActivityTools.toastShow(getActivity());
					}

					@Override
					public void onSuccess(final String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content.toString());
							// optInt gives 0 when "code" is missing, so such replies take the else
							// branch and show "message".
							if (json.optInt("code") == 200) {
								JSONArray array = new JSONArray(
										json.optString("data"));
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = new JSONObject(
											array.getString(i));
									SuitOrderbean bean = new SuitOrderbean();
									// Missing keys become "" through optString, and total_price
									// becomes 0 through optInt.
									bean.setId(obj.optString("id"));
									bean.setOrder_create_time(obj
											.optString("order_create_time"));
									bean.setOrder_code(obj
											.optString("order_code"));
									bean.setUse_date(obj.optString("use_date"));
									bean.setCar_count(obj
											.optString("car_count"));
									bean.setTotal_price(obj
											.optInt("total_price"));
									bean.setStatus(obj.optString("status"));
									list.add(bean);
								}
								// The adapter is notified once, after every row has been added.
								adapter.notifyDataSetChanged();
							} else {
								ActivityTools.toastShow(getActivity(),
										json.optString("message"));
							}
						} catch (JSONException e) {
							// A parse error is only printed. No toast is shown, and the list keeps
							// whatever rows were added before the error.
							e.printStackTrace();
						}
					}
				});
	}
}
