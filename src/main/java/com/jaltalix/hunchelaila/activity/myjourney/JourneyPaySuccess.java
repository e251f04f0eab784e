/*
 * Shows the result screen after one of several payments succeeds, choosing its title, messages,
 * step highlight and button label from an integer "type" passed in the launching intent's extras.
 * onCreate prepares the window and registers the activity with ExitApplication, then init binds
 * the views, reads type once and hands it to setUitype before wiring the two click handlers. Both
 * handlers read the same type field and go back to MainTabActivity, passing a "first" value that
 * depends on the type and, for some types, finishing this screen. onResume and onPause report the
 * page to Umeng analytics.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的新行程预订车订单支付成功
 * */
public class JourneyPaySuccess extends BaseActivity {
    private TextView car_returnname;// 返回
    private TextView advancedserch_activity_tvName;// 标题
    private Button journeypaysuccess_examine_but;// 查看订单
    private TextView journeypaysuccess_main_dingdantype;// 订单状态
    private TextView journeypaysuccess_main_dingdantypes;// 订单说明
    /**
     * Step indicator and its label that setUitype turns green only for type 2, in place of the
     * tv_si pair that the other highlighted types use.
     */
    private TextView journeypaysuccess_main_czzfbzj;
    private TextView journeypaysuccess_main_czzfbzj_color;
    private TextView journeypaysuccess_main_tv_si;// 下面那种颜色
    private TextView journeypaysuccess_main_tv_sis;// 下面那种颜色字体

    /**
     * Payment kind, set in init before any listener exists; both click listeners read this field
     * when clicked, so it must hold the value setUitype was given.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before init, since findViewById returns null until the views are
        // inflated.
        this.setContentView(R.layout.journeypaysuccess_main);
        ExitApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        // Precondition: the launching intent carries extras, since getInt below is called on this
        // bundle directly; if the "type" key is absent getInt returns 0, which setUitype handles
        // as the fleet deposit case.
        Bundle mBundle = this.getIntent().getExtras();

        car_returnname = (TextView) findViewById(R.id.car_returnname);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);// 标题
        journeypaysuccess_examine_but = (Button) findViewById(R.id.journeypaysuccess_examine_but);// 查看订单
        journeypaysuccess_main_dingdantype = (TextView) findViewById(R.id.journeypaysuccess_main_dingdantype);// 订单状态
        journeypaysuccess_main_dingdantypes = (TextView) findViewById(R.id.journeypaysuccess_main_dingdantypes);// 订单说明

        journeypaysuccess_main_czzfbzj = (TextView) findViewById(R.id.journeypaysuccess_main_czzfbzj);// 车主支付保证金
        journeypaysuccess_main_czzfbzj_color = (TextView) findViewById(R.id.journeypaysuccess_main_czzfbzj_color);// 车主支付保证金字体颜色

        journeypaysuccess_main_tv_si = (TextView) findViewById(R.id.journeypaysuccess_main_tv_si);// 下面那种颜色
        journeypaysuccess_main_tv_sis = (TextView) findViewById(R.id.journeypaysuccess_main_tv_sis);// 下面那种颜色字体
        type = mBundle.getInt("type");// 分类

        // Runs only after every view is bound, because setUitype writes to them; any view it does
        // not touch for a given type keeps the text and colour from the layout.
        setUitype(type);

        car_returnname.setOnClickListener(new View.OnClickListener() {// 返回

                    @Override
                    public void onClick(View v) {
                        // Types 1 to 6 all open MainTabActivity with first=2 and finish this
                        // screen; type 7 passes first=3 and types 8 and 0 pass first=0 without
                        // calling finish; any other type makes the click do nothing.
                        if (type == 1 || type == 3 || type == 4) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("first", 2);
                            ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle);
                            finish();
                        } else if (type == 2) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("first", 2);
                            ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle);
                            finish();
                        } else if (type == 5) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("first", 2);
                            ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle);
                            finish();
                        } else if (type == 6) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("first", 2);
                            ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle);
                            finish();
                        } else if (type == 7) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("first", 3);
                            ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle);
                        } else if (type == 8) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("first", 0);
                            ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle);
                        } else if (type == 0) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("first", 0);
                            ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle);
                        }
                    }
                });

        journeypaysuccess_examine_but.setOnClickListener(new View.OnClickListener() {// 查看订单

                    @Override
                    public void onClick(View v) {
                        // Unlike the back handler, cases 1 and 3 to 6 open MainTabActivity with no
                        // bundle and so pass no "first" value; case 2 passes first=0 and finishes,
                        // cases 0, 7 and 8 open it without finishing, and unknown types do
                        // nothing.
                        switch (type) {
                            case 0:
                                Bundle mBundle2 = new Bundle();
                                mBundle2.putInt("first", 0);
                                ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle2);
                                break;
                            case 1:
                                //我的新行程订金支付成功
                                ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class);
                                // mhandler must already be set at this point: the activity started
                                // on the line above cannot run onCreate until this click handler
                                // returns on the main thread, so message code 3 goes to a handler
                                // installed earlier.
                                MainTabActivity.mhandler.sendEmptyMessage(3);
                                finish();
                                break;
                            case 2:
                                //预订车订单保证金支付成功
                                Bundle mBundle = new Bundle();
                                mBundle.putInt("first", 0);
                                ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle);
                                finish();
                                break;
                            case 3:
                                //我的婚车出行余额支付成功
                                ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class);
                                finish();
                                break;
                            case 4:
                                //我的婚车出行余额支付成功
                                ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class);
                                finish();
                                break;
                            case 5:
                                //车主中心余额支付成功
                                ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class);
                                finish();
                                break;
                            case 6:
                                //车主补差价支付成功
                                ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class);
                                finish();
                                break;
                            case 7:
                                //车主预订车保证金支付成功
                                Bundle mBundles = new Bundle();
                                mBundles.putInt("first", 3);
                                ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundles);
                                break;
                            case 8:
                                Bundle mBundle1 = new Bundle();
                                mBundle1.putInt("first", 0);
                                ActivityTools.goNextActivity(JourneyPaySuccess.this, MainTabActivity.class, mBundle1);
                            // Case 8 has no break and continues into default, which only breaks,
                            // so the outcome is the same as with one.
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Only writes views and reads its parameter, not the field. Cases 3, 4 and 5 give identical
     * screens; case 1 leaves every step highlight as laid out, and case 2 greens the czzfbzj pair
     * instead of tv_si; cases 0, 6, 7 and 8 relabel the examine button, while 0, 7 and 8 leave the
     * description line at its layout text. Values outside 0 to 8 change nothing.
     */
    private void setUitype(int type) {
        switch (type) {
            case 0:// 车主的保证金支付成功
                car_returnname.setText("返回");
                journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
                journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
                advancedserch_activity_tvName.setText("车队保证金支付成功");
                journeypaysuccess_main_dingdantype.setText("恭喜您，车队保证金已支付成功");
                journeypaysuccess_examine_but.setText("我知道了");
                break;
            case 1:// 我的新行程订金支付成功
                car_returnname.setText("返回");
                advancedserch_activity_tvName.setText("订金支付成功");
                journeypaysuccess_main_dingdantype.setText("恭喜您，订金支付成功");
                // The 24-hour refund mentioned here is display text only; nothing in this class
                // schedules or checks it.
                journeypaysuccess_main_dingdantypes.setText("请耐心等待车主接受订单并支付保证金，若车主拒绝订单，您可以重新选择其他车辆，或者订金在24小时内退还到您的付款账户");
                break;
            case 2:// 预订车订单保证金支付成功
                car_returnname.setText("返回");
                journeypaysuccess_main_czzfbzj.setBackgroundResource(R.drawable.order_img_bg_green);
                journeypaysuccess_main_czzfbzj_color.setTextColor(getResources().getColor(R.color.lvse));
                advancedserch_activity_tvName.setText("保证金支付成功");
                journeypaysuccess_main_dingdantype.setText("恭喜您，保证金已支付成功");
                journeypaysuccess_main_dingdantypes.setText("请耐心等待租客支付租金，如有任何问题，喜途出行将第一时间与您联系");
                break;
            case 3:// 我的婚车出行余额支付成功
                car_returnname.setText("返回");
                journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
                journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
                advancedserch_activity_tvName.setText("租金支付成功");
                journeypaysuccess_main_dingdantype.setText("恭喜您，租金已支付成功");
                journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，喜途出行将第一时间与您联系");
                break;
            case 4:// 我的婚车出行租金支付成功
                car_returnname.setText("返回");
                journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
                journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
                advancedserch_activity_tvName.setText("租金支付成功");
                journeypaysuccess_main_dingdantype.setText("恭喜您，租金已支付成功");
                journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，喜途出行将第一时间与您联系");
                break;
            case 5:// 车主中心余额支付成功
                car_returnname.setText("返回");
                journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
                journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
                advancedserch_activity_tvName.setText("租金支付成功");
                journeypaysuccess_main_dingdantype.setText("恭喜您，租金已支付成功");
                journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，喜途出行将第一时间与您联系");
                break;
            case 6:// 车主补差价支付成功
                car_returnname.setText("返回");
                journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
                journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
                journeypaysuccess_examine_but.setText("我知道了");
                advancedserch_activity_tvName.setText("补差价支付成功");
                journeypaysuccess_main_dingdantype.setText("恭喜您，补差价已支付成功");
                journeypaysuccess_main_dingdantypes.setText("请随时关注平台消息，如有任何问题，喜途出行将第一时间与您联系");
                break;
            case 7:// 车主预订车保证金支付成功
                car_returnname.setText("返回");
                journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
                journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
                advancedserch_activity_tvName.setText("车队保证金支付成功");
                journeypaysuccess_main_dingdantype.setText("恭喜您，车队保证金已支付成功");
                journeypaysuccess_examine_but.setText("我知道了");
                break;
            case 8:// 车主的保证金支付成功
                car_returnname.setText("返回");
                journeypaysuccess_main_tv_si.setBackgroundResource(R.drawable.order_img_bg_green);
                journeypaysuccess_main_tv_sis.setTextColor(getResources().getColor(R.color.lvse));
                advancedserch_activity_tvName.setText("车队保证金支付成功");
                journeypaysuccess_main_dingdantype.setText("恭喜您，车队保证金已支付成功");
                journeypaysuccess_examine_but.setText("我知道了");
                break;
            default:
                break;
        }
    }

    /* 统计页面 */
    @Override
    protected void onResume() {

        super.onResume();
        // This page name must match the one given to onPageEnd in onPause so Umeng can pair the
        // start and end of the visit; the same name is used for every type, so analytics does not
        // tell the payment kinds apart.
        MobclickAgent.onPageStart("租金支付成功页面");
        MobclickAgent.onResume(this);
    }

    /* 统计页面 */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("租金支付成功页面");
        MobclickAgent.onPause(this);
    }

}
