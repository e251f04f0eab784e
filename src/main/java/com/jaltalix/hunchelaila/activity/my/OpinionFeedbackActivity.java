/*
 * Lets the member send a feedback message. init binds the header, the text field and the submit
 * button. Submitting posts the text with the stored memberid through BaseActivity's
 * NearHttpClientPostData helper and then closes the screen. onResume and onPause report the start
 * and end of this page to MobclickAgent in matching pairs.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

//意见反馈

public class OpinionFeedbackActivity extends BaseActivity {

    private TextView car_my_main_carname;
    private Button car_my_main_but_tijiao;
    private EditText car_my_edittext;
    private LinearLayout car_my_main_linear_return;
    private RelativeLayout car_my_main_edit;
    /**
     * Read once in init; memberid falls back to 0 when none is stored.
     */
    private SharedPreferences sp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        setContentView(R.layout.car_my_main);
        ExitApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name given to onPageStart here must match the one given to onPageEnd in onPause
        // so the two calls pair up.
        MobclickAgent.onPageStart("我的意见反馈页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的意见反馈页面");
        MobclickAgent.onPause(this);
    }


    private void init() {
        sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
        car_my_main_carname = (TextView) findViewById(R.id.car_my_main_carname);
        car_my_main_edit = (RelativeLayout) findViewById(R.id.car_my_main_edit);
        // The edit area of the car_my_main layout is shown on this screen.
        car_my_main_edit.setVisibility(View.VISIBLE);
        car_my_main_linear_return = (LinearLayout) findViewById(R.id.car_my_main_linear_return);
        car_my_edittext = (EditText) findViewById(R.id.car_my_edittext);
        car_my_main_but_tijiao = (Button) findViewById(R.id.car_my_main_but_tijiao);
        car_my_main_carname.setText("意见反馈");

        car_my_main_linear_return.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        car_my_main_but_tijiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String str = car_my_edittext.getText().toString();

                // Only an exactly empty string is rejected; whitespace-only text is sent as is.
                if (str.equals("")) {
                    showToast("您输入的内容不能为空");
                } else {

                    RequestParams rq = new RequestParams();
                    rq.put("memberid", "" + sp.getInt("memberid",0));
                    rq.put("content", str);
                    // The success text is handed to the helper, and finish is called right after
                    // the helper call returns.
                    NearHttpClientPostData("http://v4.api.bridalcars.example/v3/Common/feedback", rq, "发送成功");

                    finish();
                }


            }
        });
    }

}
