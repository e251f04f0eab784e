/*
 * Shows a form for team identity verification and submits it once every required field is filled.
 * The fields live in the private "identity" SharedPreferences, which act as a draft. On creation
 * the activity asks the server for any saved record and writes it into those preferences, and each
 * resume copies them back into the TextViews. The location row opens a popup with province, city
 * and district wheels that cascade through onChanged. Submitting runs a validation chain and a
 * confirmation dialog, then posts the draft plus the wheel selection. Leaving by the back key or
 * the title's left control clears the draft.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.Identity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.widget.OnWheelChangedListener;
import com.jaltalix.hunchelaila.widget.WheelView_City;
import com.jaltalix.hunchelaila.widget.adapters.ArrayWheelAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class YeelNieeidentityAdd extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    private RelativeLayout identity_city;
    private RelativeLayout identity_name;
    private RelativeLayout identity_social;
    private RelativeLayout identity_industry;
    private RelativeLayout identity_contacts;
    private RelativeLayout identity_card;
    private Button identityaddbut_carteam;
    private RelativeLayout my_main_relative_pail;
    private LinearLayout identity_linearlayout;
    /**
     * Login preferences; only the integer "memberid" is read here, and it is sent as the uid of
     * both requests.
     */
    private SharedPreferences sp = null;
    /**
     * Draft store shared by this screen's display, validation and submission. It is assigned in
     * netDate, so anything that reads it must run after onCreate has called netDate.
     */
    private SharedPreferences iden = null;
    /**
     * Editor over the draft preferences, used to store the server's record and to clear everything
     * on the back key.
     */
    private SharedPreferences.Editor ed = null;
    private Identity identity;
    private ImageLoader Imageloder;
    private RelativeLayout identity_carname;
    private TextView identity_tv_card;
    private TextView identity_tv_carname;
    private TextView identity_tv_city;
    private TextView identity_tv_name;
    private TextView identity_tv_social;
    private TextView identity_tv_industry;
    private TextView identity_tv_address;
    private TextView identity_tv_emergency;
    /**
     * Created lazily on the first location click and then reused, together with its inflated
     * content view.
     */
    private PopupWindow popupWindow = null;
    private View view = null;

    private WheelView_City mViewProvince;
    private WheelView_City mViewCity;
    private WheelView_City mViewDistrict;
    private TextView popuwindow_cancel;
    private TextView popuwindow_confirm;

    /**
     * init() comes before netDate() so every view exists before a server response can fill them.
     * netDate() also assigns the preferences fields that onResume reads next.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yeelnieeidentityadd);
        ExitApplication.getInstance().addActivity(this);
        init();
        netDate();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        new TitleBuilder(this).setLeftText("返回").setLeftImageRes(R.drawable.img_return)
                .setMiddleTitleText("身份认证")
                .setLeftTextOrImageListener(listener);
        Imageloder = ImageLoader.getInstance();
        identity_city = (RelativeLayout) findViewById(R.id.identity_city);
        identity_name = (RelativeLayout) findViewById(R.id.identity_name);
        identity_social = (RelativeLayout) findViewById(R.id.identity_social);
        identity_industry = (RelativeLayout) findViewById(R.id.identity_industry);
        identity_contacts = (RelativeLayout) findViewById(R.id.identity_contacts);
        identity_card = (RelativeLayout) findViewById(R.id.identity_card);
        identityaddbut_carteam = (Button) findViewById(R.id.identityaddbut_carteam);
        my_main_relative_pail = (RelativeLayout) findViewById(R.id.my_main_relative_pail);
        identity_carname = (RelativeLayout) findViewById(R.id.identity_carname);

        identity_tv_city = (TextView) findViewById(R.id.identity_tv_city);
        identity_tv_name = (TextView) findViewById(R.id.identity_tv_name);
        identity_tv_social = (TextView) findViewById(R.id.identity_tv_social);
        identity_tv_industry = (TextView) findViewById(R.id.identity_tv_industry);
        identity_tv_address = (TextView) findViewById(R.id.identity_tv_address);
        identity_tv_emergency = (TextView) findViewById(R.id.identity_tv_emergency);
        identity_tv_carname = (TextView) findViewById(R.id.identity_tv_carname);
        identity_tv_card = (TextView) findViewById(R.id.identity_tv_card);
        identity_linearlayout = (LinearLayout) findViewById(R.id.identity_linearlayout);

        identity_city.setOnClickListener(this);
        identity_name.setOnClickListener(this);
        identity_social.setOnClickListener(this);
        identity_industry.setOnClickListener(this);
        identity_contacts.setOnClickListener(this);
        identityaddbut_carteam.setOnClickListener(this);
        my_main_relative_pail.setOnClickListener(this);
        identity_linearlayout.setOnClickListener(this);
        identity_card.setOnClickListener(this);
        identity_carname.setOnClickListener(this);

    }

    /**
     * Called after the server record has been committed to the draft. It applies the same display
     * rules as onResume: a view changes only when its stored value is non-empty, so an empty value
     * leaves whatever text the view already had.
     */
    private void setdata() {
        // 车队名称
        if (!StringUtils.isEmpty(iden.getString("city", ""))) {
            identity_tv_carname.setText(iden.getString("city", ""));
        }
        // 真实姓名
        if (!StringUtils.isEmpty(iden.getString("name", ""))) {
            identity_tv_name.setText(iden.getString("name", ""));
        }
        // QQ 社交
        if (!StringUtils.isEmpty(iden.getString("qq", ""))) {
            identity_tv_social.setText(iden.getString("qq", ""));
        } else if (!StringUtils.isEmpty(iden.getString("wechat", ""))) {
            identity_tv_social.setText(iden.getString("wechat", ""));
        }
        // 行业经验
        if (!StringUtils.isEmpty(iden.getString("experience", ""))
                && !StringUtils.isEmpty(iden.getString("nature", ""))) {
            identity_tv_industry.setText(iden.getString("experience", "") + " "+ iden.getString("nature", ""));
        }
        // 家庭住址
        if (!StringUtils.isEmpty(iden.getString("address", ""))) {
            identity_tv_address.setText(iden.getString("address", ""));
        }
        // 真实身份证号
        if (!StringUtils.isEmpty(iden.getString("id_card", ""))) {
            identity_tv_card.setText(iden.getString("id_card", ""));
        }
        // 紧急联系人
        if (!StringUtils.isEmpty(iden.getString("emergency_name", ""))
                && !StringUtils.isEmpty(iden.getString("emergency_mobile", ""))) {
            identity_tv_emergency.setText(iden.getString("emergency_name", "")+ " "
                    + iden.getString("emergency_mobile", ""));
        }
    }

    /**
     * Re-reads the draft each time the screen comes back to the front, so changes made to those
     * preferences while another screen was open show up here. It duplicates setdata's rules line
     * for line, so a change to one should be mirrored in the other.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 车队名称
        if (!StringUtils.isEmpty(iden.getString("city", ""))) {
            identity_tv_carname.setText(iden.getString("city", ""));
        }
        // 真实姓名
        if (!StringUtils.isEmpty(iden.getString("name", ""))) {
            identity_tv_name.setText(iden.getString("name", ""));
        }
        // QQ 社交
        if (!StringUtils.isEmpty(iden.getString("qq", ""))) {
            identity_tv_social.setText(iden.getString("qq", ""));
        } else if (!StringUtils.isEmpty(iden.getString("wechat", ""))) {
            identity_tv_social.setText(iden.getString("wechat", ""));
        }
        // 行业经验
        if (!StringUtils.isEmpty(iden.getString("experience", "")) && !StringUtils.isEmpty(iden.getString("nature", ""))) {
            identity_tv_industry.setText(iden.getString("experience", "") + " "+ iden.getString("nature", ""));
        }
        // 家庭住址
        if (!StringUtils.isEmpty(iden.getString("address", ""))) {
            identity_tv_address.setText(iden.getString("address", ""));
        }
        // 真实身份证号
        if (!StringUtils.isEmpty(iden.getString("id_card", ""))) {
            identity_tv_card.setText(iden.getString("id_card", ""));
        }
        // 紧急联系人
        if (!StringUtils.isEmpty(iden.getString("emergency_name", ""))
                && !StringUtils.isEmpty(iden.getString("emergency_mobile", ""))) {
            identity_tv_emergency.setText(iden.getString("emergency_name", "")+ " "
                    + iden.getString("emergency_mobile", ""));
        }
    }

    /**
     * The title bar's left control discards the whole draft before closing, so the next visit
     * starts from what the server returns.
     */
    private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // commit() writes synchronously, so the preferences are already empty when finish()
            // runs.
            iden.edit().clear().commit();
            finish();
        }
    };

    /**
     * Routes each row click; most rows open a separate editing screen, while the location row
     * stays on this screen and opens the wheel popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_main_relative_pail: {
                ActivityTools.goNextActivity(this, IdentityFamily.class);
                break;
            }
            case R.id.identity_social: {
                Bundle mBundles = new Bundle();
                // The target screen receives type 1 in its extras.
                mBundles.putInt("type", 1);
                ActivityTools.goNextActivity(this, IdentitySocial.class, mBundles);
                break;
            }
            case R.id.identity_city: {
                popupWindow();
                break;
            }
            case R.id.identity_name: {
                ActivityTools.goNextActivity(this, IdentityAddName.class);
                break;
            }
            case R.id.identity_carname: {// 车队名称
                ActivityTools.goNextActivity(this, IdentityAddCity.class);
                break;
            }
            case R.id.identity_card: {// 真实身份证号
                ActivityTools.goNextActivity(this, IdentityAddCard.class);
                break;
            }
            case R.id.identity_industry: {
                ActivityTools.goNextActivity(this, IdentityIndustry.class);
                break;
            }
            case R.id.identity_contacts: {
                ActivityTools.goNextActivity(this, IdentityContacts.class);
                break;
            }
            case R.id.identity_linearlayout: {// 车队协议
                Bundle mBundle = new Bundle();
                mBundle.putString("url", "http://v4.api.app-service.example/v3/help/carteam-privacy.html");
                ActivityTools.goNextActivity(this, WebViews.class, mBundle);
                break;
            }
            // Reads the draft afresh at press time, so values edited on other screens since the
            // last resume are included.
            case R.id.identityaddbut_carteam: {
                String city = iden.getString("city", "");
                String name = iden.getString("name", "");
                String qq = iden.getString("qq", "");
                String wechat = iden.getString("wechat", "");
                String experience = iden.getString("experience", "");
                String nature = iden.getString("nature", "");
                String address = iden.getString("address", "");
                String emergency_name = iden.getString("emergency_name", "");
                String emergency_mobile = iden.getString("emergency_mobile", "");
                String id_card = iden.getString("id_card", "");
                // Checks run in a fixed order and only the first failure is reported. For example,
                // a filled team name with an empty real name shows the real-name toast and never
                // checks the ID number. The social check fails only when both QQ and WeChat are
                // empty.
                if(StringUtils.isEmpty(city)){
                    showToast("请输入车队名称！");
                }else if(StringUtils.isEmpty(name)){
                    showToast("请填写真实姓名！");
                }else if(StringUtils.isEmpty(id_card)){
                    showToast("请填写真实身份证号码！");
                }else if(StringUtils.isEmpty(qq)&&StringUtils.isEmpty(wechat)){
                    showToast("请填写社交账号！");
                }else if(StringUtils.isEmpty(experience)){
                    showToast("请选择行业经验！");
                }else if(StringUtils.isEmpty(nature)){
                    showToast("请选择工作性质！");
                }else if(StringUtils.isEmpty(address)){
                    showToast("请填写家庭地址！");
                }else if(StringUtils.isEmpty(emergency_name)){
                    showToast("请填写紧急联系人！");
                }else if(StringUtils.isEmpty(emergency_mobile)){
                    showToast("请填写紧急联系人电话！");
                }else{
                    // The upload itself happens only when the dialog's confirm button is pressed.
                    dialogShow(YeelNieeidentityAdd.this, "提交审核被认为您已同意平台的车队协议内容", "确定", "取消");
                }
                break;
            }
            default:
                break;
        }
    }

    // 弹出popwindow
    private void popupWindow() {
        // Inflation happens once; later calls reuse the same window and view but still redo all
        // setup below.
        if (popupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(R.layout.popuwindow_city, null);
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        // Giving the PopupWindow a background drawable is what lets it respond to outside touches
        // and the back key on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        // Anchored to the bottom edge at offset 0,0.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Controls are looked up and rewired on every opening, because the view is shared across
        // openings.
        popuwindow_cancel = (TextView) view.findViewById(R.id.advancedsarch_cancel);
        popuwindow_confirm = (TextView) view.findViewById(R.id.advancedsarch_confirm);
        // 初始化布局控件
        mViewProvince = (WheelView_City) view.findViewById(R.id.id_province);
        mViewCity = (WheelView_City) view.findViewById(R.id.id_city);
        mViewDistrict = (WheelView_City) view.findViewById(R.id.id_district);
        // 添加change事件
        setUpListener();
        // 初始化省市区数据
        setUpData();
        // Confirm copies the current wheel names into the location row before closing; cancel
        // closes without touching the text or the current names.
        popuwindow_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectedResult();
                popupWindow.dismiss();
            }
        });
        popuwindow_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 添加各个View的监听器和处理方法
     */
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Switching province resets the city wheel to its first entry. It then calls updateAreas
        // so the district wheel and the stored names follow the new city.
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province with no city list gets a single blank entry, so the wheel still has an item
        // at index 0.
        if (cities == null) {
            cities = new String[] { "" };
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // The city name is looked up again through the province's list, using the city wheel's
        // current index.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        // As with cities, a missing district list becomes one blank entry, so areas[0] is always
        // readable.
        if (areas == null) {
            areas = new String[] { "" };
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDistrict.setCurrentItem(0);
        // After any province or city change, the district name falls back to the first entry, and
        // the zip code is looked up by that district name.
        mCurrentDistrictName = areas[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }

    /**
     * 显示当前选择的省市区名称
     */
    private void showSelectedResult() {
        // The names are joined with no separator; for example "广东省", "广州市" and "天河区" give
        // "广东省广州市天河区".
        identity_tv_city.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
    }

    /**
     * 初始化省市区数据并设置WheelView
     */
    private void setUpData() {
        // The province list must be loaded before the adapter is built from it. The two update
        // calls then fill the city and district wheels for province index 0.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,mProvinceDatas));
      mViewProvince.setVisibleItems(7);// 设置未选中的显示条数
      mViewCity.setVisibleItems(7);// 设置未选中的显示条数
      mViewDistrict.setVisibleItems(7);// 设置未选中的显示条数
      updateCities();
      updateAreas();
    }

    private void netDate() {
        // These assignments run synchronously before the request, which is what keeps iden and ed
        // non-null for onResume and the click handlers.
        sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
        iden = getSharedPreferences("identity", Context.MODE_PRIVATE);
        ed = iden.edit();
        RequestParams req = new RequestParams();
        req.put("method", "app.carTeam.getPassport");
        // A missing member id is sent as the string "0".
        req.put("uid", "" + sp.getInt("memberid", 0));
        req.put("v", "1");
        ceartDialog();
        NearHttpClient.get(req, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable, String content) {
                // isShowing() is called on both outcomes after the request finishes.
                super.onFailure(throwable, content);
                showToast();
                isShowing();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isShowing();
                if (content != null) {
                    JSONObject ob;
                    try {
                        ob = new JSONObject(content);
                        // The "data" field is itself parsed as JSON. Every optString value
                        // defaults to an empty string for a missing key, so absent fields are
                        // stored as empty strings and later skipped by the display rules.
                        if (isCode(ob.optInt("code"))) {
                            JSONObject json = new JSONObject(ob.optString("data"));
                            identity = new Identity();
                            identity.setId(json.optString("id"));
                            // The server's team name is kept under the "city" key; that is the key
                            // the team-name row and the validation read.
                            ed.putString("city", json.optString("team_name"));
                            ed.putString("name", json.optString("name"));
                            ed.putString("mobile", json.optString("mobile"));
                            ed.putString("experience", json.optString("experience"));
                            ed.putString("nature", json.optString("nature"));
                            ed.putString("emergency_name", json.optString("emergency_name"));
                            ed.putString("address", json.optString("address"));
                            ed.putString("emergency_mobile", json.optString("emergency_mobile"));
                            ed.putString("qq", json.optString("qq"));
                            ed.putString("wechat", json.optString("wechat"));
                            ed.putString("id_card", json.optString("id_card"));
                            // Committing before setdata() guarantees the display reads the new
                            // values; the mobile number is stored but no view here shows it.
                            ed.commit();
                            identity.setPerson_pic(json.optString("person_pic"));
                            identity.setId_card_pic(json.optString("id_card_pic"));
                            identity.setStatus(json.optInt("status"));
                            setdata();
                        } else if (ob.optInt("code") == 400) {
                            init();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called only from the confirmation dialog, after the validation chain has passed. It sends
     * the same draft values that were validated.
     */
    public void subIndentityDate() {
        String city = iden.getString("city", "");
        String name = iden.getString("name", "");
        String qq = iden.getString("qq", "");
        String wechat = iden.getString("wechat", "");
        String experience = iden.getString("experience", "");
        String nature = iden.getString("nature", "");
        String address = iden.getString("address", "");
        String emergency_name = iden.getString("emergency_name", "");
        String emergency_mobile = iden.getString("emergency_mobile", "");
        String id_card = iden.getString("id_card", "");
        RequestParams req = new RequestParams();
        req.put("method", "App.carTeam.addPassport");
        req.put("uid", "" + sp.getInt("memberid", 0));
        req.put("city", city);
        req.put("name", name);
        req.put("qq", qq);
        req.put("wechat", wechat);
        req.put("experience", experience);
        req.put("nature", nature);
        req.put("address", address);
        req.put("emergency_name", emergency_name);
        req.put("id_card", id_card);
        req.put("emergency_mobile", emergency_mobile);
        req.put("v", "1");
        req.put("team_name", city);

        // 车队地址联动
        req.put("province", mCurrentProviceName.replace("省", ""));
        // A second "city" entry here carries the wheel's city, while the team name travels
        // separately as team_name. Each name has its suffix character removed with replace, which
        // drops every occurrence: "广东省" becomes "广东" and "广州市" becomes "广州". The county line
        // strips only 县, so a name like "天河区" is sent unchanged.
        req.put("city", mCurrentCityName.replace("市", ""));
        req.put("county", mCurrentDistrictName.replace("县", ""));

        NearHttpClient.post(this, req, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                showToast();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (content != null) {
                    try {
                        JSONObject ob = new JSONObject(content.toString());
                        if (isCode(ob.optInt("code"))) {
                            // On success the draft is wiped before moving to the next screen, so
                            // reopening this form starts empty until the server returns data.
                            iden.edit().clear().commit();
                            ActivityTools.goNextActivity(YeelNieeidentityAdd.this, YeelNieeedentityImg.class);
                            finish();
                        } else {
                            // Any code rejected by isCode gives one generic failure toast; the
                            // draft is kept, so the user can retry.
                            showToast("提交失败，请稍后重试！");
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a two-button confirmation dialog from the dialog_common layout. Either label may be
     * empty to hide that button.
     */
    public void dialogShow(Context mContext, String context, String ok, String cenal) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // show() must come before setContentView, because the dialog's window content is created
        // on the first show.
        dialog.show();
        dialog.setContentView(R.layout.dialog_common);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView dialog_context = (TextView) dialog.findViewById(R.id.dialog_context);
        Button cancelbtn_cancel = (Button) dialog.findViewById(R.id.cancelbtn_cancel);
        Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
        View view = dialog.findViewById(R.id.dialog_view);
        dialog_context.setText((context.toString()));
        // An empty cancel label hides both the cancel button and the divider view, leaving only
        // the confirm button.
        if (!cenal.equals("")) {
            cancelbtn_cancel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            cancelbtn_cancel.setText(cenal);
        } else {
            cancelbtn_cancel.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        if (!ok.equals("")) {
            cancelbtn_ok.setVisibility(View.VISIBLE);
            cancelbtn_ok.setText(ok);
        } else {
            cancelbtn_ok.setVisibility(View.GONE);
        }
        // Confirm starts the upload and closes the dialog at once; the result arrives later
        // through the request callbacks.
        dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subIndentityDate();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onChanged(WheelView_City wheel, int oldValue, int newValue) {
        // The province and city wheels cascade downward; updateAreas resets the district name to
        // the new city's first district.
        if (wheel == mViewProvince) {
            // The district wheel changes only the district name and zip code. That lookup indexes
            // the current city's district list with the new position.
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handling the back key on ACTION_DOWN and returning true stops the default back handling.
        // The draft is cleared here just as the title bar's left control does.
        if (event.getAction() == KeyEvent.ACTION_DOWN&& event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            ed.clear().commit();
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
