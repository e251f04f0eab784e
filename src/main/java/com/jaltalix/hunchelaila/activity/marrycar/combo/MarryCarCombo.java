/*
 * Shows a paged list of wedding-car packages with price and sort filters, plus an auto-rotating
 * image banner above it. Each fills from its own GET request. In onCreate, viewPage() starts the
 * banner request, init() binds the views and listeners, and spinnerShow() fills the two spinners.
 * Filter changes, pull-to-refresh and load-more all go through netListData, which stores the
 * current filters and page and appends parsed rows to mLists; setData then builds or refreshes the
 * adapter over that list. ScrollTask runs on a background executor between onStart and onStop and
 * posts to handler, which advances the ViewPager on the main thread.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MyAdapter;
import com.jaltalix.hunchelaila.adapter.MyListViewBaseAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.AdvertisementModel;
import com.jaltalix.hunchelaila.bean.Suitbean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 婚车搭配
 */
public class MarryCarCombo extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemSelectedListener {
    private TextView tv_title;
    ImageView marrycar_activity_sousuo;
    private TextView car_returnname;
    private TextView advancedserch_activity_tvName;
    private RelativeLayout marrycarcombo_main_buchajia;
    /**
     * marrycarcombo_activity_jiage shows the money labels and marrycarcombo_activity_chexing shows
     * the sortMoney labels; a selected position indexes the parallel moneys or sortMoneys array.
     */
    private Spinner marrycarcombo_activity_jiage,
    marrycarcombo_activity_chexing;
    private XListView marrycarcombo_listview;
    private ViewPager viewPager;
    private List<ImageView> imageViews; // 滑动的图片集合
    private List<View> dots; // 图片标题正文的那些点
    /**
     * Written only by handler; MyPageChangeListener receives its value at banner setup, when it is
     * still 0.
     */
    private int currentItem = 0; // 当前图片的索引号

    // An ExecutorService that can schedule commands to run after a given delay,
    // or to execute periodically.
    private ScheduledExecutorService scheduledExecutorService;

    // 切换当前显示的图片
    private Handler handler = new Handler() {
        // ScrollTask posts only after it sees a set pager and a non-empty imageViews, which keeps
        // the modulus below off zero.
        @Override
        public void handleMessage(Message msg) {
            // Wraps to the first image; starts from the page shown now, so a manual swipe is kept.
            currentItem = (viewPager.getCurrentItem() + 1) % imageViews.size();
            viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
        }
    };
    private ImageLoader imageLoader = null;

    /**
     * sp supplies "map_city" for requests, the title and the detail screen; sps supplies the
     * boolean "login" checked on item clicks.
     */
    private SharedPreferences sp = null;
    private SharedPreferences sps = null;

    private MyListViewBaseAdapter mListview;
    /**
     * The adapter is built over this same list, so clearing or appending here shows up on the next
     * notifyDataSetChanged.
     */
    private List<Suitbean> mLists = null;
    private List<String> data_list_car_price;
    private List<String> data_list_car_type;

    /**
     * Page numbers start at 1 and are sent as a string; load-more raises this before the request,
     * and a failed request lowers it again.
     */
    private int page = 1;
    private String price = "", sort = "";// 当前列表的筛选，加载更多时带上

    /**
     * money and moneys are parallel arrays: position 2 shows "2000元-4000元" and sends price
     * "2000-4000", while position 0 sends an empty price.
     */
    private String[] money = { "全部价格", "1000元-2000元", "2000元-4000元",
            "4000元-6000元", "6000元-8000元", "8000元以上" };
    private String[] moneys = { "", "1000-2000", "2000-4000", "4000-6000",
            "6000-8000", "8000-1000000" };
    /**
     * sortMoney and sortMoneys are parallel arrays in the same way: position 1 shows "价格从低到高" and
     * sends sort "low".
     */
    String[] sortMoney = { "综合排序", "价格从低到高", "价格从高到低" };
    String[] sortMoneys = { "", "low", "high" };

    private XListViewFooter xListViewFooter = null;
    // 跳过 Spinner 初始化时的首次选择回调
    boolean selectionEnabled;

    /**
     * init() must come before spinnerShow(), because spinnerShow sets adapters on spinner fields
     * that init looks up; viewPage() needs only the image loader and the lists, so it can start
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.marrycarcombo_main);
        ExitApplication.getInstance().addActivity(this);
        viewPage();
        init();
        spinnerShow();

    }

    /**
     * Looks up the views and makes this activity the listener for clicks, list pull events and
     * spinner selections.
     */
    private void init() {

        xListViewFooter = new XListViewFooter(this);

        mLists = new ArrayList<Suitbean>();

        sp = getSharedPreferences("map_xy", MODE_PRIVATE);

        sps = getSharedPreferences("is_login", MODE_PRIVATE);

        marrycarcombo_listview = (XListView) findViewById(R.id.marrycarcombo_activity_listview);

        car_returnname = (TextView) findViewById(R.id.car_returnname);

        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

        marrycarcombo_activity_jiage = (Spinner) findViewById(R.id.marrycarcombo_activity_jiage);

        marrycarcombo_activity_chexing = (Spinner) findViewById(R.id.marrycarcombo_activity_chexing);

        marrycarcombo_main_buchajia = (RelativeLayout) findViewById(R.id.marrycarcombo_main_buchajia);

        marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
        marrycar_activity_sousuo.setVisibility(View.VISIBLE);
        marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_kf);

        car_returnname.setText("返回");

        // With both enabled, the list calls onRefresh and onLoadMore through the listener set
        // below.
        marrycarcombo_listview.setPullRefreshEnable(true);
        marrycarcombo_listview.setPullLoadEnable(true);

        car_returnname.setOnClickListener(this);

        marrycarcombo_listview.setXListViewListener(this);

        marrycarcombo_activity_jiage.setOnItemSelectedListener(this);
        marrycarcombo_activity_chexing.setOnItemSelectedListener(this);

        marrycarcombo_main_buchajia.setOnClickListener(this);

        marrycar_activity_sousuo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the back text closes the screen, the icon passes a fixed address
        // to UrlData, and the layout opens MarryMakeUpPayAcitivty.
        switch (v.getId()) {

            case R.id.car_returnname:
                finish();
                break;
            case R.id.marrycar_activity_sousuo:

                UrlData("http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID");

                break;

            case R.id.marrycarcombo_main_buchajia:
                ActivityTools.goNextActivity(this,
                        MarryMakeUpPayAcitivty.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Any accepted selection starts again from page 1 with an empty list. A price choice sends
        // an empty sort and a sort choice sends an empty price, so picking one filter drops the
        // other. Example: sort position 2 calls netListData("", "high").
        switch (parent.getId()) {
            case R.id.marrycarcombo_activity_jiage:
                if (selectionEnabled) {
                    mLists.clear();
                    page = 1;
                    netListData(moneys[position], "");
                    // This runs before the asynchronous response arrives; the new rows appear when
                    // setData() refreshes the adapter.
                    if (mListview != null)
                        mListview.notifyDataSetChanged();
                }
                break;
            case R.id.marrycarcombo_activity_chexing:
                if (selectionEnabled) {
                    mLists.clear();
                    page = 1;
                    netListData("", sortMoneys[position]);
                    if (mListview != null)
                        mListview.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
        // Set after the switch, so the first callback from either spinner arms the flag without
        // loading.
        selectionEnabled = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a city stored while another screen was open is shown on return.
        advancedserch_activity_tvName.setText("婚车套餐  "+sp.getString("map_city", ""));
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 with both filters empty; netListData stores them, so later load-more
        // pages are unfiltered too.
        page = 1;
        mLists.clear();
        netListData("", "");
        if (mListview != null)
            mListview.notifyDataSetChanged();

    }

    @Override
    public void onLoadMore() {
        // Reuses the filters saved by the last netListData call. Example: if the request for page
        // 3 fails, onFailure sets page back to 2, so the next pull asks for 3 again.
        page++;
        netListData(price, sort);
        if (mListview != null)
            mListview.notifyDataSetChanged();
    }

    /**
     * Saves the filters first so onLoadMore can repeat them. The request carries page, city, price
     * and sort; ceartDialog here is paired with isShowing in both callbacks.
     */
    private void netListData(String price, String sort) {
        this.price = price;
        this.sort = sort;
        RequestParams req = new RequestParams();
        req.put("page", page + "");
        req.put("city", sp.getString("map_city", ""));
        req.put("price", price);
        req.put("sort", sort);
        ceartDialog();
        NearHttpClient.get("http://v4.api.weddingcars.example/v3/package" + "/"
                        + "getlist", req, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        isShowing();
                        // The guard keeps a failed first page from pushing page below 1.
                        if (page > 1)
                            page--;
                        showToast();
                        // Stops both the refresh and the load-more indicator, since either kind of
                        // pull may have started this request.
                        marrycarcombo_listview.stopLoadMore();
                        marrycarcombo_listview.stopRefresh();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        isShowing();
                        marrycarcombo_listview.stopRefresh();
                        marrycarcombo_listview.stopLoadMore();
                        // Rows are appended, never replaced; callers that start over clear mLists
                        // first. A code other than 200 shows the server's message and leaves the
                        // list as it was.
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject json = new JSONObject(response
                                        .toString());
                                if (json.optInt("code") == 200) {
                                    JSONArray array = new JSONArray(
                                            json.optString("data"));

                                    for (int i = 0; i < array.length(); i++) {
                                        Suitbean suit = new Suitbean();
                                        JSONObject jos = new JSONObject(array
                                                .getString(i));
                                        suit.setId(jos.optString("id"));
                                        // Unlike the optString calls, getString throws when
                                        // "img_hea" is missing; the catch then ends the loop, so
                                        // rows parsed before it stay in mLists but setData is not
                                        // called.
                                        suit.setImg_hea(jos.getString("img_hea"));
                                        suit.setImg_foo(jos.optString("img_foo"));
                                        suit.setRemark(jos.optString("remark"));
                                        suit.setPay_count(jos.optString("pay_count"));
                                        suit.setPraise_count(jos.optString("praise"));
                                        suit.setHea_car(jos.optString("hea_car"));
                                        suit.setHea_count(jos.optString("hea_count"));
                                        suit.setFoo_car(jos.optString("foo_car"));
                                        suit.setFoo_count(jos.optString("foo_count"));
                                        suit.setMarket_price(jos.optString("market_price"));//原价
                                        suit.setSale_price(jos.optString("sale_price"));
                                        mLists.add(suit);
                                    }
                                    // Called once after all rows of this page are added.
                                    setData();
                                } else {
                                    showToast(json.optString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 绑定套餐列表适配器和点击事件
     */
    private void setData() {

        // The adapter is built over mLists on the first successful load and notified afterwards.
        // That is why the notify calls elsewhere check for null until the first response.
        if (mListview == null) {
            mListview = new MyListViewBaseAdapter(this, mLists);
            marrycarcombo_listview.setAdapter(mListview);
        } else {
            mListview.notifyDataSetChanged();
        }

        // Set again on every load, each time replacing the previous listener.
        marrycarcombo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Without the stored login flag, the click goes to RegisterActivity instead of the
                // package details.
                if (sps.getBoolean("login", false)) {
                    Bundle mBundle = new Bundle();

                    // Clicked positions are taken as one higher than mLists indexes: position 1
                    // reads mLists.get(0).
                    mBundle.putString("suit_id", mLists.get(position - 1)
                            .getId());
                    mBundle.putString("city", sp.getString("map_city", ""));
                    ActivityTools.goNextActivity(MarryCarCombo.this,
                            MarryCarSuitParticulars.class, mBundle);

                } else {
                    ActivityTools.goNextActivity(MarryCarCombo.this,
                            RegisterActivity.class);
                }
            }
        });

    }

    /**
     * Filled by the banner response in viewPage and read by viewPagers.
     */
    private List<AdvertisementModel> mLists_pic;

    /**
     * 初始化轮播图
     */
    private void viewPagers() {

        // 准备数据源
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < mLists_pic.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // displayImage loads asynchronously and shows the placeholder drawable until the
            // picture arrives.
            imageLoader.displayImage(mLists_pic.get(i).getPic(),
                    imageView, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
        }

        // 小点 的 集合
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.v_dot0));
        dots.add(findViewById(R.id.v_dot1));
        dots.add(findViewById(R.id.v_dot2));

        viewPager = (ViewPager) findViewById(R.id.vp);
        // Until this line runs, viewPager is null and every ScrollTask run returns early.
        viewPager.setAdapter(new MyAdapter(mLists_pic, imageViews));
        // 设置一个监听器，当ViewPager中的页面改变时调用
        viewPager.setOnPageChangeListener(new MyPageChangeListener(currentItem,
                dots));

    }

    /**
     * A new executor is created on each start: first switch after 1 second, then one every 2
     * seconds at a fixed rate.
     */
    @Override
    protected void onStart() {

        // 当Activity显示出来后，每两秒钟切换一次图片显示
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
                TimeUnit.SECONDS);

        super.onStart();
    }

    @Override
    protected void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * ScrollTask 换图
     *
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // 轮播图尚未加载时跳过
            ViewPager pager = viewPager;
            if (pager == null || imageViews.isEmpty()) {
                return;
            }
            synchronized (pager) {
                System.out.println("currentItem: " + currentItem);
                // The next index is worked out in handler on the main thread; with 3 images it goes 0, 1, 2, 0.
                // setCurrentItem has to run on the main thread. The handler was created there as a
                // field of the activity, so it runs the switch on that thread.
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }

    }

    /**
     * Initialises the shared ImageLoader with the default configuration before any displayImage
     * call, creates the lists, and requests the banner entries. On failure it only shows a toast,
     * so viewPager stays null and the scroll task keeps skipping.
     */
    private void viewPage() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        mLists_pic = new ArrayList<AdvertisementModel>();

        imageViews = new ArrayList<ImageView>();

        NearHttpClient
                .get("http://v4.api.weddingcars.example/v3/package/PackageListFocus", null,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                ActivityTools
                                        .toastShow(getApplicationContext());
                            }

                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                // An empty body does nothing, so the banner is never built.
                                if (!response.equals("")) {

                                    try {
                                        JSONObject jsObject = new JSONObject(
                                                response.toString());

                                        if (jsObject.optInt("code") == 200) {
                                            JSONArray array = jsObject
                                                    .optJSONArray("data");

                                            // The null check covers a missing or non-array "data";
                                            // the loop then adds nothing.
                                            for (int i = 0; array != null && i < array.length(); i++) {
                                                AdvertisementModel advertisement = new AdvertisementModel();
                                                // Each element is read as a string and parsed again
                                                // as an object; an element that is not an object
                                                // throws, which skips the viewPagers call below.
                                                String url = array.optString(i);
                                                JSONObject object = new JSONObject(
                                                        url);
                                                advertisement.setTitle(object
                                                        .optString("title"));
                                                advertisement.setUrl(object
                                                        .optString("url"));
                                                advertisement.setPic(object
                                                        .optString("pic"));
                                                mLists_pic.add(advertisement);
                                            }
                                        } else {
                                            showToast(jsObject
                                                    .optString("message"));
                                        }

                                        // Reached for any parsed response, even when the code is
                                        // not 200; in that case the banner is built from an empty
                                        // list.
                                        viewPagers();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the loader's disk and memory caches when the activity is destroyed.
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }

    /**
     * Setting the adapters makes each spinner report its initial selection, and selectionEnabled
     * handles those callbacks.
     */
    private void spinnerShow() {

        // 价格
        ArrayAdapter<String> data_list_car_price_Adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, money);
        // 设置下拉列表的风格
        data_list_car_price_Adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        marrycarcombo_activity_jiage.setAdapter(data_list_car_price_Adapter);

        // 排序
        ArrayAdapter<String> data_list_car_type_Adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, sortMoney);
        data_list_car_type_Adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        marrycarcombo_activity_chexing.setAdapter(data_list_car_type_Adapter);
    }

}
