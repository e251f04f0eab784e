/*
 * Lists the reserved-car orders for the member whose ids are stored in SharedPreferences,
 * reloading them from the order endpoint every time the fragment resumes. onCreateView inflates
 * the layout and calls init, which opens the preference store, adds a footer link and sets the
 * click handlers; onResume then runs initData, which sends the stored member id, car id and token
 * and parses the returned orders into MyJouneyReserveBooked objects. mList is shared between the
 * load callback and the item click handler, and an empty result swaps the list footer for a
 * standalone link and a no-booking panel.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyReserveFragmentAdapter;
import com.jaltalix.hunchelaila.adapter.MyJouneyReserveBooked;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的行程预订车界面
 */
public class JourneyReserveFragment extends Fragment {

    private XListView mListview;
    /**
     * mList is replaced when a load succeeds, and item clicks read from whichever list is current.
     */
    private List<MyJouneyReserveBooked> mList;
    private SharedPreferences sp = null;
    private LinearLayout my_journey_main_dengl_linearlayout;// 没有预订车
    private TextView tv;
    private TextView my_views_listview_foursts;
    private ProgressDialogActivity dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        // Inflated with a null parent, so the root's layout_* attributes are ignored and the view
        // is not attached; the fragment returns it for the framework to attach.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.journeyreservefragment_main, null);
        ExitApplication.getInstance().addActivity(getActivity());
        init(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void init(View view) {
        // memberid, carid and access_token are read from this "is_login" store on every load, so a
        // change there takes effect at the next resume.
        sp = getActivity().getSharedPreferences("is_login", getActivity().MODE_PRIVATE);
        mListview = (XListView) view.findViewById(R.id.journeyreserve_activity_listview);
        my_journey_main_dengl_linearlayout = (LinearLayout) view
                .findViewById(R.id.my_journey_main_dengl_linearlayout);
        my_views_listview_foursts = (TextView) view.findViewById(R.id.my_views_listview_foursts);//关于租客说明
        // The footer is added here before any adapter is set; adapters are set only later in
        // initData, which runs from onResume after onCreateView.
        my_View();
        mListview.setDivider(null);
        mListview.setPullLoadEnable(false);
        mListview.setPullRefreshEnable(false);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 行程详情

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {// 行程详情
                        Bundle mBundle = new Bundle();
                        // The clicked position is reduced by one before indexing, so position 1
                        // opens mList element 0; the order object goes to the details screen
                        // whole, as a Serializable extra under "book".
                        mBundle.putSerializable("book", (Serializable) mList.get(arg2 - 1));
                        ActivityTools.goNextActivity(getActivity(), JourneyParticulars.class, mBundle);//预订车行程详情界面
                    }
                });
        my_views_listview_foursts.setOnClickListener(new View.OnClickListener() {// 关于租客说明

                    @Override
                    public void onClick(View arg0) {
                        ActivityTools.goNextActivity(getActivity(), JourneZuKeShuoMing.class);
                    }
                });
    }

    private void my_View() {
        View views = LayoutInflater.from(getActivity().getApplicationContext())
                .inflate(R.layout.my_views_listview_fourst, null);
        // Kept as a field so that initData can hide this footer link when no orders come back and
        // show it otherwise.
        tv = (TextView) views.findViewById(R.id.my_views_listview_fourst);
        tv.setOnClickListener(new View.OnClickListener() {// 关于租客说明

                    @Override
                    public void onClick(View arg0) {
                        ActivityTools.goNextActivity(getActivity(), JourneZuKeShuoMing.class);
                    }
                });
        mListview.addFooterView(views);
    }

    private void initData() {
        final List<MyJouneyReserveBooked> list = new ArrayList<MyJouneyReserveBooked>();
        list.clear();
        RequestParams rq = new RequestParams();
        // A missing memberid or carid is sent as the text "0".
        rq.put("memberid", sp.getInt("memberid", 0) + "");
        rq.put("carid", sp.getInt("carid", 0) + "");
        rq.put("access_token", sp.getString("access_token", ""));
        // A new dialog is created for each load, and each load's callbacks dismiss the dialog it created.
        dialog = new ProgressDialogActivity(getActivity());
        final ProgressDialogActivity requestDialog = dialog;
        requestDialog.setMessage();
        requestDialog.show();
        NearHttpClient.get("http://v4.api.service.example/v3/order", rq, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // Failure only shows a toast; mList, the adapter and the visibility of the
                // no-booking views keep whatever the previous load left.
                ActivityTools.toastShow(getActivity());
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                // The dialog is dismissed before the body is checked, so it closes even when the
                // body is empty or not valid JSON.
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                // An empty body returns without touching mList or the views, leaving the previous
                // result on screen.
                if (StringUtils.isEmpty(arg0.toString())) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(arg0.toString());
                    // Any status other than "yes" leaves list empty, which shows the no-booking
                    // view below.
                    if (object.optString("status").equals("yes")) {
                        // The orders value is read as a string and parsed again, and each element
                        // is parsed from its string form; optString gives an empty string for an
                        // absent field, so a book may carry blank values.
                        JSONArray array = new JSONArray(object.optString("orders"));
                        for (int i = 0; i < array.length(); i++) {// 订单
                            MyJouneyReserveBooked book = new MyJouneyReserveBooked();
                            JSONObject json = new JSONObject(array.getString(i));
                            book.setOrderid(json.optString("orderid"));// 订单id
                            book.setOrderno(json.optString("orderno"));// 订单号
                            book.setUse_date(json.optString("use_date"));// 日期
                            book.setUse_time(json.optString("use_time"));// 用车时间
                            book.setUse_selection(json.optString("use_selection"));// 用车类型
                            book.setVenue(json.optString("venue"));// 用车场地
                            book.setRoute(json.optString("route"));// 路线
                            book.setStatus(json.optString("status"));// 状态
                            book.setCreate_time(json.optString("create_time"));// 时间
                            book.setCounts(json.optString("counts"));// 数量红点用
                            book.setTotal_rent(json.optString("total_rent"));// 总金额
                            book.setWay_points(json.optString("way_points"));// 起点
                            book.setApproach_point(json.optString("approach_point"));// 终点
                            book.setCar_end(json.optString("car_end"));// 车队名称
                            book.setAbout_km(json.optString("about_km"));// 千米数
                            book.setEmergency_name(json.optString("emergency_name"));// 取车紧急联系人
                            book.setEmergency_mobile(json.optString("emergency_mobile"));// 紧急联系人电话
                            book.setInfo_remarks(json.optString("info_remarks"));// 备注
                            list.add(book);
                        }
                    }
                    // Exactly one tenant-explanation link is visible after each parsed load: the
                    // footer tv when there are orders, the standalone text view when there are
                    // none.
                    if (list.size() > 0) {
                        my_journey_main_dengl_linearlayout.setVisibility(View.GONE);// 没有预订车
                        tv.setVisibility(View.VISIBLE);
                        my_views_listview_foursts.setVisibility(View.GONE);//关于租客说明
                    } else {
                        my_journey_main_dengl_linearlayout.setVisibility(View.VISIBLE);// 没有预订车
                        tv.setVisibility(View.GONE);//关于租客说明
                        my_views_listview_foursts.setVisibility(View.VISIBLE);//关于租客说明
                    }
                    mList = list;
                    // A new adapter is built on every successful load instead of refreshing the
                    // previous one.
                    final JourneyReserveFragmentAdapter adapter = new JourneyReserveFragmentAdapter(mList, getActivity());
                    mListview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A malformed object or element stops parsing here before list is assigned to
                    // mList, so orders parsed before the error are dropped and the old list stays
                    // on screen.
                    e.printStackTrace();
                }
            }
        });
    }
}
