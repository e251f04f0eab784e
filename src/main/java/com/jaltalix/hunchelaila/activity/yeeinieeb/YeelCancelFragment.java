/*
 * Shows the logged-in member's car orders for request type 4 as a paged, pull-to-refresh list, and
 * opens an order detail screen when a row is tapped. onResume sets the shared page counter to 1,
 * and onRefresh and onLoadMore change it; each then calls netData. netData's response handler
 * turns each JSON entry into a YeelCarAdvocatePending and appends it to mList. init binds the list
 * views and is called in every callback before intiData, which shows or hides the empty-state text
 * and either builds the adapter or notifies it. mList is shared by the handler, the adapter and
 * the click listener.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.YeelPendingAdapter;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelCancelFragment extends Fragment implements XListView.IXListViewListener {
	/**
	 * Built on page-1 loads in intiData over mList. Later pages only notify it, so it must keep
	 * pointing at the same mList instance.
	 */
	private YeelPendingAdapter adapter;
    private XListView xListview;
    private TextView yeelpending_framgnet_noContext;
    /**
     * Root view inflated once in onCreateView. init finds the list and the empty-state text inside
     * it.
     */
    private View inflat = null;
    /**
     * sp holds the "is_login" preferences, whose memberid is sent as uid with every request.
     */
    private SharedPreferences sp = null,sps = null;
    /**
     * Backing list for the adapter. It is cleared on refresh and on every page-1 success, and each
     * parsed order is appended to it.
     */
    private List<YeelCarAdvocatePending> mList = null;
    /**
     * One-based page index sent with each request. A value of 1 means replace the rows and rebuild
     * the adapter; any higher value means append and notify.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here; the returned view is
        // what the fragment shows.
        inflat = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.yeelpending_fragment, null);
        ExitApplication.getInstance().addActivity(getActivity());
        sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
        sps = getActivity().getSharedPreferences("carrent", Context.MODE_PRIVATE);
        mList = new ArrayList<YeelCarAdvocatePending>();
        return inflat;
    }

    /**
     * Uses the current page to pick between a fresh adapter and a change notice, so it must run
     * after the page's items have been added to mList.
     */
    private void intiData() {
        if (mList.size() > 0) {
            yeelpending_framgnet_noContext.setVisibility(View.GONE);
        } else {
            yeelpending_framgnet_noContext.setVisibility(View.VISIBLE);
        }
        if (page == 1) {
            // The adapter is wrapped in a swing-in animation adapter, which is given the list view
            // before it is set as the list's adapter.
            adapter = new YeelPendingAdapter(getActivity(), mList);
            SwingBottomInAnimationAdapter swing = new SwingBottomInAnimationAdapter(adapter);
            swing.setListView(xListview);
            xListview.setAdapter(swing);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Set on every call, so each call replaces the previous listener; the listener always
        // reads the current mList.
        xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Bundle mBundles = new Bundle();
                // The click position is shifted down by one, so position 1 maps to mList index 0;
                // this assumes a single header row ahead of the items.
                mBundles.putString("id", mList.get(arg2 - 1).getId());
                mBundles.putInt("stast", mList.get(arg2 - 1).getStatus());
                mBundles.putInt("type_status", mList.get(arg2 - 1).getType_status());
                mBundles.putString("is_head_car", mList.get(arg2 - 1).getIs_header_car());
                mBundles.putString("carid", mList.get(arg2 - 1).getCarid());
                ActivityTools.goNextActivity(getActivity(), YeelTeamOrderParticulars.class, mBundles);
            }
        });
    }

    /**
     * Finds the list and the empty-state view, enables both pull-to-refresh and load-more, and
     * registers this fragment for those events. It runs on each network callback, so the views are
     * looked up again every time.
     */
    private void init() {
        xListview = (XListView) inflat.findViewById(R.id.yeelpending_fragment_listview);
        yeelpending_framgnet_noContext = (TextView) inflat.findViewById(R.id.yeelpending_framgnet_noContext);
        xListview.setPullRefreshEnable(true);
        xListview.setPullLoadEnable(true);
        xListview.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and empties the list right away. The adapter is notified so
        // that old rows vanish before the reply arrives; it is null if no page-1 load has
        // succeeded yet.
        page = 1;
        mList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        netData();
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request. If the request fails, onFailure lowers it
        // again, so a retry asks for the same page: page 1 becomes 2, the request fails, page goes
        // back to 1, and the next load-more asks for 2 again.
        page++;
        netData();
    }

    private void netData() {
        RequestParams rq = new RequestParams();
        // memberid defaults to 0 when none is stored. Every value is sent as a string.
        rq.put("uid", sp.getInt("memberid", 0)+"");
        rq.put("page", page+"");
        // The method name, type "4" and v "1" pick the server action and list type; only the page
        // and uid change between calls.
        rq.put("method", "app.Carorder.index");
        rq.put("type", "4");
        rq.put("v", "1");
        NearHttpClient.get("http://new.api.service.example/", rq,new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                init();
                // The page decides which pull indicator to stop, the refresh header or the
                // load-more footer.
                if (page == 1) {
                    xListview.stopRefresh();
                } else {
                    xListview.stopLoadMore();
                    page--;
                }
                ActivityTools.toastShow(getActivity());

            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                init();
                // This clear also covers onResume, which sets page to 1 without emptying mList, so
                // a resume replaces the rows instead of repeating them.
                if (page == 1) {
                    xListview.stopRefresh();
                    mList.clear();
                } else {
                    xListview.stopLoadMore();
                }

                // An empty body leaves the list unchanged, with the indicators already stopped
                // above.
                if (!TextUtils.isEmpty(arg0)) {
                    try {
                        JSONObject object = new JSONObject(arg0.toString());
                        // Only code "200" is parsed. Any other code skips intiData, so the
                        // empty-state text and the adapter are not updated for that reply.
                        if (object.optString("code").equals("200")) {
                            // The "data" field is read as a string and parsed again. A value that
                            // is not a JSON array throws JSONException, which is caught below.
                            JSONArray array = new JSONArray(object.optString("data"));
                            if (!array.equals("")&&array!=null) {
                                for (int i = 0; i < array.length(); i++) {
                                    YeelCarAdvocatePending yeel = new YeelCarAdvocatePending();
                                    // Each element is parsed from its string form. Missing fields
                                    // fall back to "" through optString or 0 through optInt.
                                    JSONObject json = new JSONObject(array.optString(i));
                                    yeel.setOrder_sn(json.optString("order_sn"));
                                    yeel.setColor(json.optString("color"));
                                    yeel.setUse_date(json.optString("use_date"));
                                    yeel.setUse_time(json.optString("use_time"));
                                    yeel.setUse_selection(json.optString("use_selection"));
                                    yeel.setVenue(json.optString("venue"));
                                    yeel.setTime(json.optInt("time"));
                                    yeel.setRoute(json.optString("route"));
                                    yeel.setTotal_rent(json.optInt("total_rent"));
                                    yeel.setIs_header_car(json.optString("is_head_car"));
                                    yeel.setStatus(json.optInt("status"));
                                    yeel.setCreatetime(json.optString("createtime"));
                                    yeel.setRent(json.optInt("rent"));
                                    yeel.setOrder_detail_out_time_price(json.optString("out_time_price"));
                                    yeel.setOrder_detail_out_miles_price(json.optString("out_miles_price"));

                                    yeel.setId(json.optString("id"));
                                    yeel.setWay_points(json.optString("way_points"));
                                    yeel.setApproach_point(json.optString("approach_point"));
                                    yeel.setCar_end(json.optString("car_end"));
                                    yeel.setEmergency_name(json.optString("emergency_name"));
                                    yeel.setEmergency_mobile(json.optString("emergency_mobile"));
                                    yeel.setInfo_remarks(json.optString("info_remarks"));
                                    yeel.setRent(json.optInt("rent"));
                                    yeel.setDeposit_price(json.optInt("deposit_price"));
                                    yeel.setBrandseries(json.optString("brandseries"));
                                    yeel.setBrandnumber(json.optString("brandnumber"));
                                    // The server key "car_id" fills carid, which the click
                                    // listener passes on as "carid".
                                    yeel.setCarid(json.optString("car_id"));
                                    yeel.setFollow_brandseries(json.optString("follow_brandseries"));
                                    yeel.setCar_count(json.optString("car_count"));
                                    yeel.setAbout_km(json.optString("about_km"));
                                    yeel.setAbout_hour(json.optString("about_hour"));
                                    yeel.setType_status(json.optInt("type_status"));
                                    mList.add(yeel);
                                }
                                // Refreshes the view after the loop. On page 1 with an empty
                                // array, mList is empty, so the empty-state text is shown.
                                init();
                                intiData();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, for example on return from the detail screen, it reloads
        // from the first page.
        page = 1;
        netData();
        // Opens an analytics page span that onPause closes with the same page name.
        MobclickAgent.onPageStart("车主小后台暂无待处理订单页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车主小后台暂无待处理订单页面");
    }
}
