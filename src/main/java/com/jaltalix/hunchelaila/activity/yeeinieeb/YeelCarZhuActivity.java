/*
 * Hosts two help pages in one frame and swaps them with a radio group: YeelCarZhuMiJiFragment is
 * shown first and when its radio is checked, and YeelCarZhuXuZhi when the other radio is checked.
 * The title reads "帮助" or "接亲赚钱" depending on the stored "html" preference, and tapping the title
 * closes the activity. Activity analytics are recorded in onResume and onPause.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.umeng.analytics.MobclickAgent;

public class YeelCarZhuActivity extends FragmentActivity {
    private RadioGroup zukeshuoming_main_radio;
    private TextView zukeshuoming_name;
    private TextView zukeshuoming_main;
    private RadioButton zukeshuoming_radio_mj, zukeshuoming_radio_xz;
    FragmentTransaction beginTransaction;
    FragmentManager fragmentManager;
    private SharedPreferences sp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yeelcarzhu_main);
        ExitApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        sp = getApplicationContext().getSharedPreferences("is_login", MODE_PRIVATE);
        fragmentManager = getSupportFragmentManager();
        zukeshuoming_name = (TextView) findViewById(R.id.zukeshuoming_name);
        zukeshuoming_main_radio = (RadioGroup) findViewById(R.id.zukeshuoming_main_radio);
        // The title is "帮助" only when the stored "html" value is exactly 4. If the value is
        // missing (default 0) or anything else, the title is "接亲赚钱".
        if (sp.getInt("html", 0) == 4) zukeshuoming_name.setText("帮助");
        else zukeshuoming_name.setText("接亲赚钱");
        zukeshuoming_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first page is committed here so the frame is not empty before any radio change.
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.replace(R.id.zuframeLayout, new YeelCarZhuMiJiFragment());
        beginTransaction.commit();
        zukeshuoming_main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch replaces the frame with a new fragment instance, so the chosen web
                // page loads again. Ids other than these two radios are ignored.
                if (R.id.zukeshuoming_radio_mj == checkedId) {
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.zuframeLayout, new YeelCarZhuMiJiFragment());
                    beginTransaction.commit();
                } else if (R.id.zukeshuoming_radio_xz == checkedId) {
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.zuframeLayout, new YeelCarZhuXuZhi());
                    beginTransaction.commit();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause bracket this activity's session for the analytics library.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
