/*
 * Shows the detail page for one rental car passed in the launching Intent, and lets a signed-in
 * user favourite it, add it to the cart for a chosen date, and open the related map, comment,
 * calendar and share screens. onCreate runs init, which binds the views and click handlers and
 * builds a seven-day strip, and then Data, which parses the car's picture and comment JSON and
 * fills the labels. Each onResume asks the server for the cart count and appends the car's
 * unavailable dates to calendmList. Adding to the cart goes through a calendar popup: the picked
 * date is checked against calendmList and against the date stored under "is_jqrq" in the "jqrq"
 * preferences. If it differs from the stored date, a second popup lets the user flush the cart
 * before the add. The fields counts, isBool, jqrqs and calendmList carry this state between the
 * network callbacks and the click handlers.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCar;
import com.jaltalix.hunchelaila.adapter.MyCarAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.CarModels;
import com.jaltalix.hunchelaila.bean.CarParticularsCommentMolde;
import com.jaltalix.hunchelaila.bean.CarParticularsPicModel;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenter;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CalendarView.CallBack so the calendar views in the add-to-cart popup can report
 * tapped dates and month changes back to this activity.
 */
public class CarParticulars extends BaseActivity implements View.OnClickListener, CalendarView.CallBack {

    public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
    private TextView car_particulars_dayprice, carparticulars_tvpl, carpariculars_count, carparticulars_good_evaluate, carparticulars_num, carparticulars_yhpl_nr2,
            carparticulars_yhpl_nr1, carparticulars_yhplx, carparticulars_yhplx1, carparticulars_yhplx2, carparticulars_yhplx_tvname, carparticulars_tvkzrs,
            carparticulars_tvcarhead, carparticulars_tvcarage, carparticulars_tvcarcolor, carparticulars_tvcllx, carparticulars_tvchaochugongli, carparticulars_tvchaochu,
            carparticulars_yhplx_tvtianshu, carparticulars_yhplx_tvtianshu1, carparticulars_tvchepaihao, carparticulars_tvxcj, advancedserch_activity_tvName, carparticulars_yhplx_tvname1, carparticulars_car_price, carparticulars_licheng,
            carparticulars_tvtc, carparticulars_main_tv_dd, carparticulars_main_tv_clms, carparticulars_main_tvuser_name, carparticulars_main_tv_call, carparticulars_main_number, carparticulars_main_heard_price, carparticulars_main_tvjdl, carparticulars_main_ig, carparticulars_main_tv_lv, carparticulars_main_igs;
    private RelativeLayout carparticulars_yhpl_gdpl, carparticulars_rela;
    private ImageView carparticulars_main_shoucang, carparticulars_main_img_head, carparticulars_main_gouwuche, car_fenxiang;
    private LinearLayout carparticulars_rili, carparticulars_main_jrcd, advancedserch_activity_return, carparticulars_main_linearlayout_pl2, carparticulars_main_linearlayout_pl1, carparticulars_main_cardidian;
    private ScrollView carparticulars_scrollview;
    private RatingBar carparticulars_yhpl_ratingBar3, carparticulars_yhpl_ratingBar1, carparticulars_yhpl_ratingBar2;
    /**
     * Picture models parsed from car.getPic() in Data; picData builds one pager page per entry.
     */
    private List<CarParticularsPicModel> mList;
    /**
     * Comment models parsed from car.getEvaluate_eva(); at most the first two are shown on this
     * page.
     */
    private List<CarParticularsCommentMolde> mCommentList;
    /**
     * isBool is set to true after a successful favourite add and to false after a delete, and
     * onClick uses it to pick which request to send. setadapter stays false until setViewPager
     * runs, so changeDate does not touch the popup header before it exists.
     */
    private boolean isBool, setadapter;
    /**
     * The four page-indicator views from the layout, handed to MyPageChangeListener.
     */
    private List<View> dots;
    private List<ImageView> imageViews;
    private ImageLoader imgaeLoader;
    private SharedPreferences sp = null;
    /**
     * Holds "is_jqrq", the use date already tied to the cart. It is written only after an add
     * succeeds, or when the first date is chosen.
     */
    private SharedPreferences jqrq_sp = null;
    private View view = null;
    private PopupWindow popupWindow = null;
    private PopupWindow popupWindowCalend = null;
    private ArrayList<MyMotorcade> mListmy = null;
    private ProgressDialogActivity dialog;
    /**
     * Cart item count from the last server reply; the cart icon opens the cart only when it is
     * above zero.
     */
    private int counts = 0;
    private CarModels car;
    /**
     * Dates gathered from all calendar views when the user confirms in the popup.
     */
    private ArrayList<String> mLists = null;
    /**
     * Unavailable dates ("invalid_date") from the car's schedule. onResume appends to the list
     * without clearing it; the confirm check only tests equality, so repeated entries do not
     * change its result.
     */
    private ArrayList<String> calendmList = new ArrayList<String>();
    private ViewPager viewPager;
    private TextView advancedsarch_cancel, advancedsarch_confirm;
    private ViewPager viewPagers;
    private View mContentPager;
    private TextView showMonthView, showYearView, showWeekView, carparticulars_main_zanwupingl, popuwindow_cancel, popuwindow_confirm, car_returnname;
    /**
     * Three calendar views created on the first popupWindow call; null before that.
     */
    private CalendarView views[];
    private CalendarViewBuilder builder = new CalendarViewBuilder();
    private int currentItem = 0;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Last date tapped in a calendar view, stored by clickDate.
     */
    private CustomDate mClickDate;
    /**
     * jqrq is the stored cart date read at confirm time; jqrqs is the date just picked, and
     * addmy_car sends it as "usedate".
     */
    String jqrq = "", jqrqs = "";
    /**
     * Parameters for the favourite add and delete calls. They are built in Data, and onClick
     * refreshes the user fields before each use.
     */
    private RequestParams rq;
    private SlidingDrawer mSlidingDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.carparticulars_main);
        //添加Activity到堆栈  
        ExitApplication.getInstance().addActivity(this);
        // init must come first: Data uses sp, mList, mCommentList, imgaeLoader and the view fields
        // that init sets up.
        init();
        Data();
    }

    private void Data() {
        // The car model arrives as a Serializable extra under the key "car".
        car = (CarModels) getIntent().getSerializableExtra("car");
        if (!car.equals("")) {

            try {
                // Each element of the picture array is a JSON object holding cg_id, img_url, type
                // and pic.
                JSONArray array = new JSONArray(car.getPic());
                for (int i = 0; i < array.length(); i++) {
                    // optString turns the element into text (an object becomes its JSON string),
                    // which is parsed again on the next lines.
                    String url = array.optString(i);
                    CarParticularsPicModel mCar = new CarParticularsPicModel();

                    JSONObject js = new JSONObject(url);

                    mCar.setCg_id(js.optInt("cg_id"));
                    mCar.setImg_url(js.optString("img_url"));
                    mCar.setType(js.optString("type"));
                    mCar.setPic(js.optString("pic"));
                    mList.add(mCar);

                }

            } catch (JSONException e) {
                // A parse error stops the loop but keeps the pictures parsed so far; picData still
                // runs with them.
                e.printStackTrace();
            }
            picData();

        }
        rq = new RequestParams();

        // Favourite parameters are added only when both the car id and the owner id pass
        // StringUtils.isEmptyInt. Otherwise rq stays empty until onClick adds the user fields.
        if (!StringUtils.isEmptyInt(car.getCar_id()) && !StringUtils.isEmptyInt(car.getMemberid_id())) {


            rq.put("carid", car.getCar_id() + "");
            // "memberid" is the signed-in user's id from the "is_login" preferences (default 0),
            // not the car owner's id tested above.
            rq.put("memberid", sp.getInt("memberid", 0) + "");
            rq.put("access_token", sp.getString("access_token", ""));
        }


    }


    /**
     * Builds one centre-cropped ImageView per picture, loaded by the image loader with a car
     * placeholder. It then wires the pager, its dots and the share text, and copies the car's
     * fields into the labels.
     */
    private void picData() {
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < mList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgaeLoader.displayImage(mList.get(i).getImg_url(), imageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
            imageViews.add(imageView);
        }


        // The dot list is fixed at four views from the layout, whatever the number of pictures.
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.carparticulasv_dot0));
        dots.add(findViewById(R.id.carparticulasv_dot1));
        dots.add(findViewById(R.id.carparticulasv_dot2));
        dots.add(findViewById(R.id.carparticulasv_dot3));

        // 设置填充ViewPager页面的适配器
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setAdapter(new MyCarAdapter(mList, imageViews));
        // 设置一个监听器，当ViewPager中的页面改变时调用
        viewPager.setOnPageChangeListener(new MyPageChangeListener(currentItem, dots));
        // While a finger is down or moving on the pager, the ScrollView is told not to intercept,
        // so horizontal swipes reach the pager. On ACTION_UP interception is allowed again.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:  //当按住不放时
                        carparticulars_scrollview.requestDisallowInterceptTouchEvent(true);// ScrollView滚动控制
                        break;
                    case MotionEvent.ACTION_UP: //不滚动时
                        carparticulars_scrollview.requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE: //滚动时
                        carparticulars_scrollview.requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still handles the
                // swipe itself.
                return false;
            }
        });

        // The share text is built from the car name, registration year and rent; the same text
        // fills the title, text and message slots, with the detail link added to the last one.
        String mContext = "我在礼程网上租了辆" + car.getCar_name() + "  " + car.getRegistered_year() + "做婚车，才" + car.getRent() + "元";
        setShareContent("http://www.carshare.example/car/detail/car_id/" + car.getCar_id(), mContext, mContext, mContext + "http://www.carshare.example/car/detail/car_id/" + car.getCar_id());
        if (!StringUtils.isEmpty(car.getCar_name()))
            advancedserch_activity_tvName.setText(car.getCar_name() + "  " + car.getRegistered_year());
        if (!StringUtils.isEmptyInt(car.getRent()))
            carparticulars_car_price.setText(car.getRent() + "");
        if (!StringUtils.isEmptyInt(car.getDay_rent()))
            car_particulars_dayprice.setText("￥" + car.getDay_rent() + "/全天");

        // The base-package label needs both the hour and the kilometre values; with one missing,
        // nothing is shown.
        if (!StringUtils.isEmptyInt(car.getBasic_time()) && !StringUtils.isEmptyInt(car.getBasic_miles()))
            carparticulars_licheng.setText(car.getBasic_time() + "小时" + car.getBasic_miles() + "公里");
        if (!StringUtils.isEmptyInt(car.getOut_time_price()))
            carparticulars_tvchaochu.setText("超出时间:￥" + car.getOut_time_price() + "/小时");
        if (!StringUtils.isEmptyInt(car.getOut_miles_price()))
            carparticulars_tvchaochugongli.setText("超出公里数:￥" + car.getOut_miles_price() + "/公里");
        if (!StringUtils.isEmpty(car.getNumber()))
            carparticulars_tvchepaihao.setText(car.getNumber() + "");
        if (!StringUtils.isEmpty(car.getSkylight_name()))
            carparticulars_tvtc.setText(car.getSkylight_name());
        if (!StringUtils.isEmpty(car.getDisplacement()))
            carparticulars_tvpl.setText(car.getDisplacement() + "L");

        // Car age is the current calendar year minus the registration year. It counts year
        // boundaries, not elapsed months: a car registered in the last month of one year shows 1年
        // in the first month of the next.
        if (!StringUtils.isEmptyInt(car.getRegistered_year())) {
            Calendar cd = Calendar.getInstance();
            int mYear = cd.get(Calendar.YEAR);// 获取当前日期的年份

            carparticulars_tvcarage.setText(mYear - car.getRegistered_year() + "年");
        }
        if (!StringUtils.isEmpty(car.getType()))
            carparticulars_tvcllx.setText(car.getType());
        if (!StringUtils.isEmpty(car.getColor()))
            carparticulars_tvcarcolor.setText(car.getColor());
        if (!StringUtils.isEmptyInt(car.getSeat()))
            carparticulars_tvkzrs.setText(car.getSeat() + "人");


        if (!StringUtils.isEmptyInt(car.getRef_price()))
            carparticulars_tvxcj.setText(car.getRef_price() + "万");

        if (!StringUtils.isEmpty(car.getAddress()))
            carparticulars_main_tv_dd.setText(car.getAddress());
        // When there is no description, a fixed "no description" text is shown instead.
        if (!StringUtils.isEmpty(car.getDescription()))
            carparticulars_main_tv_clms.setText(car.getDescription());
        else
            carparticulars_main_tv_clms.setText("暂无描述");
        if (!StringUtils.isEmptyInt(car.getEvaluate_num()))
            carparticulars_num.setText("( " + car.getEvaluate_num() + " )");
        // The overall score drives both the first rating bar and its numeric label.
        if (!StringUtils.isEmptyfloat(car.getEvaluate_totalscore())) {
            carparticulars_yhpl_ratingBar1.setRating(car.getEvaluate_totalscore());
            carparticulars_yhplx.setText(car.getEvaluate_totalscore() + "");
        }
        // Comments are parsed only when the evaluation count passes isEmptyInt. If it does but
        // parsing yields nothing, both comment slots keep their layout visibility.
        if (!StringUtils.isEmptyInt(car.getEvaluate_num())) {
            try {
                // Same nested shape as the pictures: each array element is a JSON object with
                // create_time, content, sex, total_score and realname.
                JSONArray array = new JSONArray(car.getEvaluate_eva());
                for (int i = 0; i < array.length(); i++) {
                    CarParticularsCommentMolde comment = new CarParticularsCommentMolde();
                    String url = array.optString(i);

                    JSONObject js = new JSONObject(url);

                    comment.setCreate_time(js.optString("create_time"));
                    comment.setContent(js.optString("content"));
                    comment.setSex(js.optString("sex"));
                    comment.setTotal_score(js.optInt("total_score"));
                    comment.setRealname(js.optString("realname"));
                    mCommentList.add(comment);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The first comment fills slot one, with each field set only when it is non-empty.
            if (mCommentList.size() > 0) {
                carparticulars_main_linearlayout_pl1.setVisibility(View.VISIBLE);

                if (!StringUtils.isEmpty(mCommentList.get(0).getRealname())) {
                    carparticulars_yhplx_tvname.setText(mCommentList.get(0).getRealname());
                }
                if (!StringUtils.isEmpty(mCommentList.get(0).getCreate_time())) {
                    carparticulars_yhplx_tvtianshu.setText(mCommentList.get(0).getCreate_time());
                }
                if (!StringUtils.isEmptyfloat(mCommentList.get(0).getTotal_score())) {
                    carparticulars_yhpl_ratingBar2.setRating(mCommentList.get(0).getTotal_score());
                    carparticulars_yhplx1.setText(mCommentList.get(0).getTotal_score() + "");
                }
                if (!StringUtils.isEmpty(mCommentList.get(0).getContent())) {
                    carparticulars_yhpl_nr1.setText(mCommentList.get(0).getContent() + "");
                }

            }
            // The second comment fills slot two. Only its name is checked for an empty value; the
            // other fields are set as they are.
            if (mCommentList.size() > 1) {
                carparticulars_main_linearlayout_pl2.setVisibility(View.VISIBLE);
                if (!mCommentList.get(1).getRealname().equals(""))
                    carparticulars_yhplx_tvname1.setText(mCommentList.get(1).getRealname());
                carparticulars_yhplx_tvtianshu1.setText(mCommentList.get(1).getCreate_time());
                carparticulars_yhpl_ratingBar3.setRating(mCommentList.get(1).getTotal_score());
                carparticulars_yhplx2.setText(mCommentList.get(1).getTotal_score() + "");
                carparticulars_yhpl_nr2.setText(mCommentList.get(1).getContent() + "");
            }

        } else {
            // With no evaluations, both comment slots and the "more comments" row are hidden and
            // the no-comment label is shown.
            carparticulars_main_linearlayout_pl1.setVisibility(View.GONE);
            carparticulars_yhpl_gdpl.setVisibility(View.GONE);
            carparticulars_main_linearlayout_pl2.setVisibility(View.GONE);
            carparticulars_main_zanwupingl.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(car.getMemberid_avatar())) {
            imgaeLoader.displayImage(car.getMemberid_avatar(), carparticulars_main_img_head, ImageLoaderUtil.getDisplayImageOptions(0, 160));
        }
        if (!StringUtils.isEmpty(car.getMemberid_realname())) {
            carparticulars_main_tvuser_name.setText(car.getMemberid_realname());
        }
        // The order rate goes into two views, one with a label prefix and one bare.
        if (!StringUtils.isEmpty(car.getMemberid_orderRate())) {
            carparticulars_main_tvjdl.setText("接单率：" + car.getMemberid_orderRate());

            carparticulars_main_tv_lv.setText(car.getMemberid_orderRate() + "");
        }
        if (!StringUtils.isEmptyInt(car.getHeader_price())) {
            carparticulars_main_heard_price.setText("(头车需另付:￥" + car.getHeader_price() + "/次)");
        }

        // count and good_evaluate are shown through toString(), so they are objects rather than
        // primitives.
        if (!StringUtils.isEmpty(car.getCount())) {
            carpariculars_count.setText(car.getCount().toString());
        }
        if (!StringUtils.isEmpty(car.getGood_evaluate())) {
            carparticulars_good_evaluate.setText(car.getGood_evaluate().toString());
        }

    }

    private void init() {
        mListmy = new ArrayList<MyMotorcade>();
        // The "is_login" preferences hold the "login" flag, "memberid" and "access_token" that
        // every request here reads.
        sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
        jqrq_sp = this.getSharedPreferences("jqrq", Context.MODE_PRIVATE);
        dialog = new ProgressDialogActivity(this);
        dialog.setMessage();

        mList = new ArrayList<CarParticularsPicModel>();
        mCommentList = new ArrayList<CarParticularsCommentMolde>();
        // The image loader singleton is initialized here with the library's default configuration
        // before Data or picData uses it.
        imgaeLoader = ImageLoader.getInstance();
        imgaeLoader.init(ImageLoaderConfiguration.createDefault(this));

        car_returnname = (TextView) findViewById(R.id.car_returnname);
        car_returnname.setText("返回");
        advancedserch_activity_return = (LinearLayout) findViewById(R.id.advancedserch_activity_return);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
        carparticulars_main_shoucang = (ImageView) findViewById(R.id.carparticulars_main_shoucang);
        carparticulars_rili = (LinearLayout) findViewById(R.id.carparticulars_rili);
        carparticulars_main_cardidian = (LinearLayout) findViewById(R.id.carparticulars_main_cardidian);

        carparticulars_main_zanwupingl = (TextView) findViewById(R.id.carparticulars_main_zanwupingl);
        carparticulars_main_linearlayout_pl1 = (LinearLayout) findViewById(R.id.carparticulars_main_linearlayout_pl1);
        carparticulars_main_linearlayout_pl2 = (LinearLayout) findViewById(R.id.carparticulars_main_linearlayout_pl2);
        carparticulars_yhpl_gdpl = (RelativeLayout) findViewById(R.id.carparticulars_yhpl_gdpl);
        carparticulars_rela = (RelativeLayout) findViewById(R.id.carparticulars_rela_call);
        carparticulars_car_price = (TextView) findViewById(R.id.carparticulars_car_price);
        car_particulars_dayprice = (TextView) findViewById(R.id.car_particulars_dayprice);

        carparticulars_licheng = (TextView) findViewById(R.id.carparticulars_licheng);
        carparticulars_tvchaochu = (TextView) findViewById(R.id.carparticulars_tvchaochu);
        carparticulars_tvchaochugongli = (TextView) findViewById(R.id.carparticulars_tvchaochugongli);
        carparticulars_tvcarhead = (TextView) findViewById(R.id.carparticulars_tvcarhead);
        carparticulars_tvchepaihao = (TextView) findViewById(R.id.carparticulars_tvchepaihao);
        carparticulars_tvtc = (TextView) findViewById(R.id.carparticulars_tvtc);
        carparticulars_tvpl = (TextView) findViewById(R.id.carparticulars_tvpl);
        carparticulars_tvcarage = (TextView) findViewById(R.id.carparticulars_tvcarage);
        carparticulars_tvcllx = (TextView) findViewById(R.id.carparticulars_tvcllx);
        carparticulars_tvcarcolor = (TextView) findViewById(R.id.carparticulars_tvcarcolor);
        carparticulars_tvkzrs = (TextView) findViewById(R.id.carparticulars_tvkzrs);
        carparticulars_tvxcj = (TextView) findViewById(R.id.carparticulars_tvxcj);
        carparticulars_main_tv_clms = (TextView) findViewById(R.id.carparticulars_main_tv_clm);
        carparticulars_main_tv_dd = (TextView) findViewById(R.id.carparticulars_main_tv_dd);
        carparticulars_num = (TextView) findViewById(R.id.carparticulars_num);
        carparticulars_main_img_head = (ImageView) findViewById(R.id.carparticulars_main_img_head);
        carparticulars_main_tvjdl = (TextView) findViewById(R.id.carparticulars_main_tvjdl);
        carparticulars_yhpl_ratingBar1 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar1);
        carparticulars_yhpl_ratingBar2 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar2);
        carparticulars_yhpl_ratingBar3 = (RatingBar) findViewById(R.id.carparticulars_yhpl_ratingBar3);

        carparticulars_scrollview = (ScrollView) findViewById(R.id.carparticulars_scrollview);
        carparticulars_yhplx = (TextView) findViewById(R.id.carparticulars_yhplx);
        carparticulars_yhplx_tvname = (TextView) findViewById(R.id.carparticulars_yhplx_tvname);
        carparticulars_yhplx_tvtianshu = (TextView) findViewById(R.id.carparticulars_yhplx_tvtianshu);
        carparticulars_yhplx_tvname1 = (TextView) findViewById(R.id.carparticulars_yhplx_tvname1);
        carparticulars_yhplx_tvtianshu1 = (TextView) findViewById(R.id.carparticulars_yhplx_tvtianshu1);
        carparticulars_yhpl_nr1 = (TextView) findViewById(R.id.carparticulars_yhpl_nr1);
        carparticulars_yhpl_nr2 = (TextView) findViewById(R.id.carparticulars_yhpl_nr2);

        carparticulars_yhplx2 = (TextView) findViewById(R.id.carparticulars_yhplx2);
        carparticulars_yhplx1 = (TextView) findViewById(R.id.carparticulars_yhplx1);

        carparticulars_main_tvuser_name = (TextView) findViewById(R.id.carparticulars_main_tvuser_name);
        carparticulars_main_tv_call = (TextView) findViewById(R.id.carparticulars_main_tv_call);
        carparticulars_main_gouwuche = (ImageView) findViewById(R.id.carparticulars_main_gouwuche);
        carparticulars_main_jrcd = (LinearLayout) findViewById(R.id.carparticulars_main_jrcd);
        carparticulars_main_number = (TextView) findViewById(R.id.carparticulars_main_number);
        carparticulars_main_heard_price = (TextView) findViewById(R.id.carparticulars_main_heard_price);
        carparticulars_main_ig = (TextView) findViewById(R.id.carparticulars_main_ig);
        carparticulars_main_igs = (TextView) findViewById(R.id.carparticulars_main_igs);
        carparticulars_main_tv_lv = (TextView) findViewById(R.id.carparticulars_tv_lv);

        carpariculars_count = (TextView) findViewById(R.id.carpariculars_count);
        carparticulars_good_evaluate = (TextView) findViewById(R.id.carparticulars_good_evaluate);
        car_fenxiang = (ImageView) findViewById(R.id.car_fenxiang);

        // Every clickable view routes to onClick in this activity, which switches on the view id.
        carparticulars_main_shoucang.setOnClickListener(this);
        carparticulars_rili.setOnClickListener(this);
        advancedserch_activity_return.setOnClickListener(this);
        carparticulars_main_cardidian.setOnClickListener(this);
        carparticulars_yhpl_gdpl.setOnClickListener(this);
        carparticulars_rela.setOnClickListener(this);
        carparticulars_main_gouwuche.setOnClickListener(this);
        carparticulars_main_jrcd.setOnClickListener(this);
        carparticulars_main_ig.setOnClickListener(this);
        carparticulars_main_igs.setOnClickListener(this);
        car_fenxiang.setOnClickListener(this);
        initDataView();
    }

    /**
     * 星期
     */
    private void initDataView() {
        LinearLayout dataview = (LinearLayout) findViewById(R.id.date_view);
        // day is 24*60*60*1000 = 86,400,000 milliseconds.
        long day = 24 * 60 * 60 * 1000;
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        for (int i = 0; i < 7; i++) {
            // Offsets from now: i = 0 is today and i = 6 is six days ahead, so the strip shows
            // today and the next six days.
            date.setTime(i * day + currentTimeMillis);
            // Date.getDay returns 0 for Sunday through 6 for Saturday, the range showDay maps.
            int week = date.getDay();
            int mday = date.getDate();
            View item = View.inflate(getApplication(), R.layout.view_date_item, null);
            TextView date_day = (TextView) item.findViewById(R.id.item_date_day);
            TextView date_weekday = (TextView) item.findViewById(R.id.item_date_weekday);
            date_day.setText(mday + "");
            date_weekday.setText(showDay(week) + "");
            // Zero width with weight 1 makes the seven items share the row width equally.
            dataview.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Maps a weekday number, 0 = Sunday through 6 = Saturday, to its single Chinese character; any
     * other value gives an empty string.
     */
    private String showDay(int num) {
        String shu_num = "";
        switch (num) {
            case 0:
                shu_num = "日";
                break;
            case 1:
                shu_num = "一";
                break;
            case 2:
                shu_num = "二";
                break;
            case 3:
                shu_num = "三";
                break;
            case 4:
                shu_num = "四";
                break;
            case 5:
                shu_num = "五";
                break;
            case 6:
                shu_num = "六";
                break;
            default:
                break;
        }
        return shu_num;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carparticulars_main_shoucang:
                //判断用户是否登入
                if (sp.getBoolean("login", false)) {
                    if (!StringUtils.isEmptyInt(car.getCar_id()) && !StringUtils.isEmptyInt(car.getMemberid_id())) {
                        rq.put("memberid", sp.getInt("memberid", 0) + "");
                        rq.put("access_token", sp.getString("access_token", ""));
                    }
                    // isBool true means the car is already a favourite, so type 2 deletes;
                    // otherwise type 1 adds.
                    if (isBool) {
                        netcollect(2, rq);
                    } else {
                        netcollect(1, rq);
                    }
                } else {
                    ActivityTools.goNextActivity(this, RegisterActivity.class);
                }
                break;
            case R.id.carparticulars_main_gouwuche:
                if (sp.getBoolean("login", false)) {

                    // counts comes from the last cart reply, so this check depends on onResume or
                    // an add having updated it.
                    if (counts > 0)
                        ActivityTools.goNextActivity(this, JourneyShoppingCar.class);
                    else
                        showToast("您还没选择车辆");

                } else {
                    ActivityTools.goNextActivity(this, RegisterActivity.class);
                }
                break;
            case R.id.carparticulars_main_jrcd://加入车队
                //判断用户是否登入
                if (sp.getBoolean("login", false)) {
                    popupWindow();
                } else {
                    ActivityTools.goNextActivity(this, RegisterActivity.class);
                }
                break;
            case R.id.carparticulars_main_igs://计费说明
                carparticulars_Dialog("以租客指定的集合时间和集合地点开始计算行程，超出“基本费用”时，按“其他费用”标准另行结算");
                break;
            case R.id.carparticulars_main_ig://问号
               carparticulars_Dialog();
                break;
            case R.id.carparticulars_rili:
                // Passes the unavailable dates to CalendarActivity under the key "clendar".
                Bundle mBundle = new Bundle();
                mBundle.putStringArrayList("clendar", calendmList);
                ActivityTools.goNextActivity(this, CalendarActivity.class, mBundle);
                break;
            case R.id.carparticulars_main_cardidian://地图
                // The map opens only when both coordinates pass isEmptydouble; the latitude goes
                // under "x" and the longitude under "y".
                if (!StringUtils.isEmptydouble(car.getLatitude()) && !StringUtils.isEmptydouble(car.getLongtitude())) {

                    Bundle bundle = new Bundle();
                    bundle.putDouble("x", car.getLatitude());
                    bundle.putDouble("y", car.getLongtitude());
                    bundle.putString("location", car.getAddress());
                    ActivityTools.goNextActivity(this, CarSiteActivity.class, bundle);
                }
                break;
            case R.id.carparticulars_yhpl_gdpl://评论
                Bundle bundle = new Bundle();
                bundle.putInt("car_id", car.getCar_id());
                ActivityTools.goNextActivity(this, CarCommentActivity.class, bundle);
                break;
            case R.id.carparticulars_rela_call: //拨打
                // The number is read back from the call label's current text, trimmed, and passed
                // to Quit.
                String phone = carparticulars_main_tv_call.getText().toString().trim();
                Quit(phone);
                break;
            case R.id.advancedserch_activity_return://返回
                finish();
                break;
            case R.id.car_fenxiang://分享
            	showShare();
                break;
            default:
                break;
        }
    }

    /**
     * type 1 POSTs to the favourite add endpoint and type 2 GETs the delete endpoint with the same
     * parameters; any other type sends nothing. Both show the dialog on start.
     */
    private void netcollect(int type, RequestParams result) {
        switch (type) {
            case 1:
//			添加
                NearHttpClient.post(this, "http://v4.api.carshare.example/v3/Favorite/add/", result, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable arg0) {
                        super.onFailure(arg0);
                        if (dialog.isShowing()) {
                        }
                        showToast("请检查网络");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (dialog.isShowing()) {
                        }
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        if (dialog.isShowing()) {
                        }
                        // Any successful HTTP reply counts as added: the body is not checked
                        // before isBool and the icon change.
                        isBool = true;
                        carparticulars_main_shoucang.setImageResource(R.drawable.img_bg_sccgs);
                        showToast("收藏成功");
                    }

                });
                break;
            case 2: //取消
                // Delete goes through NearHttpClient.get without a context, unlike add.
                NearHttpClient.get("http://v4.api.carshare.example/v3/Favorite/del/", result, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        if (dialog.isShowing()) {
                        }
                        ActivityTools.toastShow(getApplicationContext(), "请检查网络");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (dialog.isShowing()) {
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        if (dialog.isShowing()) {
                        }
                        // On success the icon returns to the not-favourited image and isBool is
                        // cleared, so the next tap adds again.
                        carparticulars_main_shoucang.setImageResource(R.drawable.img_bg_shoucangs);
                        showToast("收藏已取消");
                        isBool = false;
                    }

                });

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is refreshed on every resume, so the badge is updated after returning
        // from the cart screen.
        initData();
        // The page-start and resume calls pair with the page-end and pause calls in onPause for
        // the analytics session.
        MobclickAgent.onPageStart("车辆详情"); //统计页面
        MobclickAgent.onResume(this);
        if (!car.getSchedule().equals("")) {

            try {
                // Each schedule element is a JSON object; only its "invalid_date" is kept, as a
                // date that cannot be booked.
                JSONArray array = new JSONArray(car.getSchedule().toString());
                for (int i = 0; i < array.length(); i++) {
                    String url = array.getString(i);

                    JSONObject js = new JSONObject(url);

                    calendmList.add(js.optString("invalid_date"));

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * 清空购物车后加入车辆
     */
    protected void emptyCar() {
        // Called from the conflict popup: it flushes the cart and, on success, adds this car with
        // the newly picked date through addmy_car.
        RequestParams rq = new RequestParams();
        rq.put("carid", car.getCar_id() + "");
        rq.put("memberid", sp.getInt("memberid", 0) + "");
        rq.put("access_token", sp.getString("access_token", ""));
        NearHttpClientGetData("http://v4.api.carshare.example/v3/cart/flush", rq);
        NearHttpClient.get("http://v4.api.carshare.example/v3/cart/flush", rq, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                showToast();
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                // addmy_car runs only after the flush reply, so the new date goes into an emptied
                // cart.
                addmy_car();
            }

        });
    }

    private void initData() {
        // Only the user id and token are sent; the reply carries the cart count for this user.
        RequestParams rq = new RequestParams();
        rq.put("memberid", sp.getInt("memberid", 0) + "");
        rq.put("access_token", sp.getString("access_token", ""));
        NearHttpClientGetCar("http://v4.api.carshare.example/v3/cart", rq);
    }

    protected void NearHttpClientGetCar(String url, RequestParams rq) {
        // ceartDialog runs before the request is sent, and isShowing runs in the failure, success
        // and finish callbacks.
        ceartDialog();
        NearHttpClient.get(url, rq, new AsyncHttpResponseHandler() {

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
                        JSONObject object = new JSONObject(arg0.toString());
                        object.optString("status");
                        // The count comes from the "counts" key here, while addmy_car reads
                        // "count" from its reply.
                        counts = object.optInt("counts");
                        countShow();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isShowing();
            }

        });
    }

    private void countShow() {
        // The badge shows the number when it is non-zero and is removed from layout (GONE) at
        // zero.
        if (counts != 0) {
            carparticulars_main_number.setText(counts + "");
            carparticulars_main_number.setVisibility(View.VISIBLE);
        } else {
            carparticulars_main_number.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车辆详情");
        MobclickAgent.onPause(this);
    }

    private void popupWindow() {
        // The popup, its calendar views and its pager are built once and reused on later calls.
        if (popupWindow == null) {
            view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popuwindow_carparticulars, null);
            advancedsarch_cancel = (TextView) view.findViewById(R.id.advancedsarch_cancel);
            advancedsarch_confirm = (TextView) view.findViewById(R.id.advancedsarch_confirm);
            viewPagers = (ViewPager) view.findViewById(R.id.viewpager);
            showMonthView = (TextView) view.findViewById(R.id.show_month_view);// 显示月份
            showYearView = (TextView) view.findViewById(R.id.show_year_view);
            showWeekView = (TextView) view.findViewById(R.id.show_week_view);
            // Three calendar views are created with this activity as their callback. Each is
            // limited to day clicks and given setBoolbkd(true).
            views = builder.createMassCalendarViews(this, 3, this);
            mContentPager = findViewById(R.id.contentPager);
            for (int i = 0; i < views.length; i++) {
                views[i].setClickOnlyDay(true);
                views[i].setBoolbkd(true);

            }
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setViewPager needs views to exist, since its adapter wraps that array.
            setViewPager();
        }
        // Being focusable and outside-touchable with a background drawable lets taps outside the
        // popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimationPreview); // 设置动画  
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int xOffset = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // If a cart date is already stored, it is pushed into each calendar view as the preset
        // selection.
        if (!jqrq_sp.getString("is_jqrq", "").equals("")) {

            for (int i = 0; i < views.length; i++) {
                views[i].setClickOnlyDay(true);
                views[i].setBoolbkd(true);
                views[i].setSettingData(jqrq_sp.getString("is_jqrq", ""));

            }

        }
        // The listener is replaced on every show. Confirm collects the selections from all three
        // views and uses the first. A date in calendmList is rejected with a toast and the popup
        // stays open. A date equal to the stored one is added directly. A different date opens the
        // conflict popup. With no stored date, the picked one is saved and added.
        advancedsarch_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLists = new ArrayList<String>();
                mLists.clear();
                for (int i = 0; i < views.length; i++) {

                    mLists.addAll(views[i].getSettingData());
                }

                // With nothing selected, confirming just closes the popup.
                if (mLists.size() > 0) {

                    jqrq = jqrq_sp.getString("is_jqrq", "");
                    jqrqs = mLists.get(0).toString();
                    for (int i = 0; i < calendmList.size(); i++) {
                        if (jqrqs.equals(calendmList.get(i))) {
                            showToast("选中日期已预订！");
                            return;
                        }
                    }
                    // Example: stored "A" and picked "A" adds at once; stored "A" and picked "B"
                    // asks whether to flush the cart first.
                    if (!jqrq.equals("")) {
                        if (jqrq.equals(jqrqs)) {
                            addmy_car();
                        } else {
                            popupWindowCalendar();
                        }
                    } else {
                        jqrq_sp.edit().putString("is_jqrq", jqrqs).commit();
                        addmy_car();
                    }

                } else {
                    popupWindow.dismiss();
                }

            }
        });
        advancedsarch_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    //加入车辆
    private void addmy_car() {
        RequestParams rq = new RequestParams();
        rq.put("carid", car.getCar_id() + "");
        rq.put("memberid", sp.getInt("memberid", 0) + "");
        rq.put("access_token", sp.getString("access_token", ""));
        // usedate is the date picked in the calendar popup.
        rq.put("usedate", jqrqs);
        NearHttpClient.post(this, "http://v4.api.carshare.example/v3/cart/add", rq, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                showToast();
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                if (!arg0.equals("")) {
                    try {
                        JSONObject json = new JSONObject(arg0);
                        // On status "yes" the badge takes the new "count" and the date is saved as
                        // the cart date; otherwise the server's message is shown.
                        if (json.optString("status").equals("yes")) {
                            counts = json.optInt("count");
                            countShow();
                            jqrq_sp.edit().putString("is_jqrq", jqrqs).commit();
                        } else {
                            showToast(json.optString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // The calendar popup is dismissed right after the request is sent, without waiting for the
        // reply.
        popupWindow.dismiss();
    }

    /**
     * Conflict popup shown when the picked date differs from the cart date. Its confirm calls
     * emptyCar and its cancel closes it, leaving the cart as it was.
     */
    private void popupWindowCalendar() {
        if (popupWindowCalend == null) {
            view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popuwindow_calendar, null);
            popuwindow_cancel = (TextView) view.findViewById(R.id.popuwindow_cancel);
            popuwindow_confirm = (TextView) view.findViewById(R.id.popuwindow_confirm);

            popupWindowCalend = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindowCalend.setFocusable(true);
        popupWindowCalend.setOutsideTouchable(true);
        popupWindowCalend.setAnimationStyle(R.style.AnimationPreview); // 设置动画  
        popupWindowCalend.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int xOffset = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindowCalend.getWidth() / 2;
        // Shown centred vertically, over the calendar popup.
        popupWindowCalend.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);

        popuwindow_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowCalend.dismiss();
            }
        });
        popuwindow_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emptyCar();
                popupWindowCalend.dismiss();
            }
        });


    }

    private void setViewPager() {
        // The adapter pages through the three calendar views. setadapter is set here so changeDate
        // can start updating the header.
        CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(views);
        viewPagers.setAdapter(viewPagerAdapter);

        setadapter = true;


        viewPagers.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMesureCellHeight(int cellSpace) {

    }

    @Override
    public void clickDate(CustomDate date) {
        // Remembers the last date tapped in any calendar view.
        mClickDate = date;
    }


    @Override
    public void changeDate(CustomDate date) {
        // Ignores month changes until setViewPager has run; the header text views are assigned in
        // popupWindow just before that.
        if (setadapter)
            setShowDateViewText(date.year, date.month);
    }

    /**
     * 设置日历头部显示的年份 和月份
     *
     * @param year
     * @param month
     */
    public void setShowDateViewText(int year, int month) {
        // The year and month come from the calendar page being shown; the week label comes from
        // DateUtil, not from these arguments.
        showYearView.setText(year+"");
        showMonthView.setText(month + "月");
        showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
    }

    /**
     * Advances currentItem to the next picture, wrapping with the modulo: with 4 pictures, item 3
     * goes back to 0. The update is synchronized on viewPager.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                currentItem = (currentItem + 1) % imageViews.size();

            }
        }

    }


}
