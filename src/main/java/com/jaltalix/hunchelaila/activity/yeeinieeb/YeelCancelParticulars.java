/*
 * Shows the details of one order passed in the intent extra "cancel": an expandable status list,
 * the renter's name and avatar fetched from the server, and links to a refuse screen and a
 * full-details screen. onCreate calls init to bind views and click listeners. onResume reads the
 * order, starts getRenter, and builds the list with initData. getRenter's callback then fills in
 * the renter name, order number and avatar. sp and the views come from init, and pending from
 * onResume, so getRenter depends on that order.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyExpandableListViewCancelAdapter;
import com.jaltalix.hunchelaila.bean.Renter;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YeelCancelParticulars extends BaseActivity implements View.OnClickListener {
    private ExpandableListView journeyorderPaticulars_expandableListView;
    private List<List<String>> child;
    private List<HashMap<String, String>> group;
    private MyExpandableListViewCancelAdapter adapter;
    private LinearLayout journeyorderpaticulars_linear_ynwt;
    private TextView car_returnname, advancedserch_activity_tvName,
            addcar_tv_quxiaodingdan, yeelorderparticulars_main_tvckxq;
    /**
     * Shared ImageLoader instance, used to load the renter's avatar.
     */
    private ImageLoader imageLoder = null;
    private ImageView journeyorderparticulars_item_img;
    /**
     * The order read from the extras on each onResume. It supplies the request's ordersn and the
     * date, is handed to the adapter, and is passed on under "pending".
     */
    private YeelCarAdvocatePending pending;
    /**
     * A new Renter is made on each getRenter call. Its fields are filled only when the reply's
     * status is "yes".
     */
    private Renter renter;
    private SharedPreferences sp = null;
    private TextView yeelorderparticulars_main_tvName, yeelorderparticulars_main_data, yeelorderparticulars_main_dingdanhao;
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title bar must happen before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yeelorderparticulars_main);
        ExitApplication.getInstance().addActivity(this);
        init();
    }


    /**
     * Sends memberid, access_token and the order number to fetch the renter. ceartDialog is called
     * before the request and is paired with isShowing at the start of both callbacks.
     */
    private void getRenter() {
        renter = new Renter();
        RequestParams rq = new RequestParams();
        // memberid falls back to 0 and access_token to "" when they are not stored.
        rq.put("memberid", sp.getInt("memberid", 0) + "");
        rq.put("access_token", sp.getString("access_token", ""));
        rq.put("ordersn", this.pending.getOrder_sn());
        ceartDialog();
        NearHttpClient.get("http://v4.api.service.example/v3/car/getRenter", rq,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        isShowing();
                        showToast();
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        isShowing();
                        if (!arg0.equals("")) {
                            try {
                                JSONObject object = new JSONObject(arg0
                                        .toString());
                                // Renter fields are filled only when status is "yes". Otherwise
                                // they stay unset, the name and avatar steps below are skipped,
                                // and the order number is still shown from pending.
                                if (object.optString("status").equals("yes")) {
                                    JSONObject json = new JSONObject(
                                            object.optString("renter"));
                                    renter.setRenter_id(json.optString("id"));
                                    renter.setRenter_realname(json
                                            .optString("realname"));
                                    renter.setRenter_mobile(json
                                            .optString("mobile"));
                                    renter.setRenter_gender(json
                                            .optString("gender"));
                                    renter.setRenter_avatar(json
                                            .optString("avatar"));
                                }
                                // Each view is updated only when its value is not empty, so the
                                // layout's default text or image stays in place otherwise.
                                if (!StringUtils.isEmpty(renter
                                        .getRenter_realname()))
                                    yeelorderparticulars_main_tvName
                                            .setText(renter.getRenter_realname());
                                if (!StringUtils.isEmpty(pending.getOrder_sn()))
                                    yeelorderparticulars_main_dingdanhao.setText(pending.getOrder_sn().toString());
                                // The avatar is loaded into the image view with display options
                                // from ImageLoaderUtil.
                                if (!StringUtils
                                        .isEmpty(renter.getRenter_avatar()))
                                    imageLoder
                                            .displayImage(
                                                    renter.getRenter_avatar(),
                                                    journeyorderparticulars_item_img,
                                                    ImageLoaderUtil
                                                            .getDisplayImageOptions(
                                                                    0, 160));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is read from the extras on every resume, so it must be put under the key
        // "cancel" as a Serializable.
        pending = (YeelCarAdvocatePending) getIntent().getExtras()
                .getSerializable("cancel");
        // The request is asynchronous, so initData builds the list before the renter reply comes
        // back.
        getRenter();
        initData();

        if (!StringUtils.isEmpty(pending.getUse_date()))
            yeelorderparticulars_main_data.setText(pending.getUse_date());
        // When StringUtils.isEmptyInt reports the status as not empty, any group that is opened is
        // closed again at once, so the status group stays collapsed.
        if (!StringUtils.isEmptyInt(pending.getStatus())) {
            journeyorderPaticulars_expandableListView
                    .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                        @Override
                        public void onGroupExpand(int groupPosition) {
                            journeyorderPaticulars_expandableListView.collapseGroup(groupPosition);
                        }
                    });
        }
    }

    /**
     * Binds every view, sets the back label and the title, shows the cancel text view, and makes
     * this activity handle the three clickable views.
     */
    private void init() {
        sp = getSharedPreferences("is_login", MODE_PRIVATE);
        imageLoder = ImageLoader.getInstance();
        car_returnname = (TextView) findViewById(R.id.car_returnname);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
        addcar_tv_quxiaodingdan = (TextView) findViewById(R.id.addcar_tv_quxiaodingdan);
        journeyorderPaticulars_expandableListView = (ExpandableListView) findViewById(R.id.journeyorderPaticulars_expandableListView);
        journeyorderpaticulars_linear_ynwt = (LinearLayout) findViewById(R.id.journeyorderpaticulars_linear_ynwt);
        yeelorderparticulars_main_tvckxq = (TextView) findViewById(R.id.yeelorderparticulars_main_tvckxq);
        yeelorderparticulars_main_tvName = (TextView) findViewById(R.id.yeelorderparticulars_main_tvName);
        yeelorderparticulars_main_data = (TextView) findViewById(R.id.yeelorderparticulars_main_data);
        yeelorderparticulars_main_dingdanhao = (TextView) findViewById(R.id.yeelorderparticulars_main_dingdanhao);
        // A null indicator hides the default expand arrow on the group rows.
        journeyorderPaticulars_expandableListView.setGroupIndicator(null);
        journeyorderparticulars_item_img = (ImageView) findViewById(R.id.journeyorderparticulars_item_img);
        car_returnname.setText("返回");
        car_returnname.setOnClickListener(this);
        advancedserch_activity_tvName.setText("订单详情");
        addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
        addcar_tv_quxiaodingdan.setOnClickListener(this);
        yeelorderparticulars_main_tvckxq.setOnClickListener(this);
    }

    /**
     * Builds new group and child lists on each call, holding one group "订单已取消" with a single child
     * "1". The adapter also gets pending for its own rendering.
     */
    private void initData() {
        //初始化一级、二级标题内容
        group = new ArrayList<HashMap<String, String>>();
        child = new ArrayList<List<String>>();
        addInfo("1", "订单已取消", new String[]{"1"});
        adapter = new MyExpandableListViewCancelAdapter(this, group, child, pending);
        journeyorderPaticulars_expandableListView.setAdapter(adapter);
    }

    //在标题中添加内容
    private void addInfo(String num, String g, String[] c) {
        // Each call appends one entry to group and one to child, so index i in both lists
        // describes the same section. For example, addInfo("1", "订单已取消", {"1"}) gives group
        // [{num:"1", g:"订单已取消"}] and child [["1"]].
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("num", num);
        map.put("g", g);
        group.add(map);

        List<String> list = new ArrayList<String>();
        for (int i = 0; i < c.length; i++) {
            list.add(c[i]);
        }
        child.add(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back label closes this screen.
            case R.id.car_returnname:
                this.finish();
                break;
            case R.id.addcar_tv_quxiaodingdan:
                // The refuse screen is opened with no extras.
                ActivityTools.goNextActivity(this, YeelRefuse.class);
                break;
            case R.id.yeelorderparticulars_main_tvckxq:
                Bundle mBundle = new Bundle();
                // The full order goes to YeelParticulars under the key "pending".
                mBundle.putSerializable("pending", pending);
                ActivityTools.goNextActivity(this, YeelParticulars.class, mBundle);
                break;
            default:
                break;
        }
    }
}
