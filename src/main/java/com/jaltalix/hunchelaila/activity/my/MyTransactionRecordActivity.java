/*
 * Lists the member's transaction records fetched from a remote endpoint. onCreate runs init to
 * wire the header and list, then netDate requests the current page with the stored member id. A
 * successful response appends parsed records to mList and attaches a new
 * MyTransactionRecordAdapter over the whole list. onRefresh clears mList and resets page to 1
 * before refetching, while onLoadMore refetches with the current page. The header's extra text
 * button opens a confirmation dialog built from the rob_daiog layout.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.adapter.MyTransactionRecordAdapter;
import com.jaltalix.hunchelaila.bean.YeelInformationBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListView.IXListViewListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的交易记录

public class MyTransactionRecordActivity extends BaseActivity implements IXListViewListener {
    TextView car_returnname, advancedserch_activity_tvName,addcar_tv_baocun;
    SharedPreferences sp = null;
    /**
     * Sent with every request; only onRefresh changes it, setting it back to 1.
     */
    int page = 1;
    private XListView mytransactionrecord_listview;
    /**
     * Every record received so far; responses append to it and only onRefresh clears it.
     */
    private List<YeelInformationBean> mList = new ArrayList<YeelInformationBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        setContentView(R.layout.mytransactionrecord_main);
        init();
        netDate();
    }

    private void init() {
        car_returnname = (TextView) findViewById(R.id.car_returnname);
        addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
        mytransactionrecord_listview = (XListView) findViewById(R.id.mytransactionrecord_listview);
        // Both pull gestures are switched off here, though the listener is still registered below.
        mytransactionrecord_listview.setPullRefreshEnable(false);
        mytransactionrecord_listview.setPullLoadEnable(false);


        car_returnname.setText("返回");
        advancedserch_activity_tvName.setText("交易记录");


        mytransactionrecord_listview.setXListViewListener(this);

        car_returnname.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addcar_tv_baocun.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text button only opens the dialog.
                cencal_Dialog();
            }
        });

    }

    /**
     * setContentView comes after show because AlertDialog installs its own content when first
     * shown, which would replace a layout set earlier. Both buttons only dismiss the dialog, and
     * no request is made.
     */
    public void cencal_Dialog() {
        final AlertDialog dialog = new AlertDialog.Builder(
                MyTransactionRecordActivity.this).create();
        dialog.show();
        dialog.setContentView(R.layout.rob_daiog);


        (dialog.findViewById(R.id.cancelbtn_ok))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
        (dialog.findViewById(R.id.cancelbtn_cancel))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

    }

    private void netDate() {
        // uid is the stored memberid, or 0 when none is stored.
        sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
        final RequestParams req = new RequestParams();
        req.put("uid", "" + sp.getInt("memberid",0));
        req.put("page", ""+page);

        // The BaseActivity dialog helper runs before the request; both callbacks then call
        // isShowing.
        ceartDialog();

        NearHttpClient.get("http://v4.api.bridalcars.example/v3/PayLog/index", req,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        showToast();
                        // Page 1 is treated as a refresh and any other page as a load-more, so
                        // only the matching indicator is stopped.
                        if (page == 1) {
                            mytransactionrecord_listview.stopRefresh();
                        } else {
                            mytransactionrecord_listview.stopLoadMore();
                        }
                        isShowing();
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        isShowing();
                        if (page == 1) {
                            mytransactionrecord_listview.stopRefresh();
                        } else {
                            mytransactionrecord_listview.stopLoadMore();
                        }
                        // Only an exactly empty body is ignored; other invalid text fails JSON
                        // parsing and is caught below.
                        if (arg0.equals("")) {
                            return;
                        }
                        JSONObject ob;
                        try {
                            ob = new JSONObject(arg0.toString());
                            // Only code 200 is parsed; other codes show the server's message.
                            if (ob.optInt("code") == 200) {
                                JSONArray array = new JSONArray(ob.optString("data"));

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = new JSONObject(array.optString(i));
                                    YeelInformationBean bean = new YeelInformationBean();
                                    bean.setTitle(json.optString("title"));
                                    bean.setOrder_code(json.optString("order_code"));
                                    bean.setCreate_time(json.optString("create_time"));
                                    bean.setPrice(json.optString("price"));
                                    bean.setType(json.optString("type"));
                                    mList.add(bean);
                                }
                                // A new adapter is built over the full mList on every success, so
                                // earlier rows stay and new ones follow them.
                                mytransactionrecord_listview
                                        .setAdapter(new MyTransactionRecordAdapter(
                                                getApplicationContext(), mList));

                            } else {
                                showToast( ob.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * **下拉刷新
     */
    @Override
    public void onRefresh() {
        // Clearing first keeps the next response from being appended after stale rows.
        mList.clear();
        page = 1;
        netDate();
    }

    /**
     * **上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Requests again with the current page value, and the response is appended to mList.
        netDate();
    }


}
