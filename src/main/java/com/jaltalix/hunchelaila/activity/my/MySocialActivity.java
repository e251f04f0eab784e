/*
 * Shows a paged community feed fetched from a remote endpoint and rendered through
 * MarrrySocialBaseAdapter. onCreate runs init to wire views and listeners, then netData fetches
 * page 1. Pull-to-refresh resets the page and the collections before refetching, while load-more
 * bumps the page and appends. Each response is parsed into posts in mLists plus three maps keyed
 * by post id: image lists, the first five replies and all replies, all passed to the adapter. A
 * first page or a missing adapter builds a new adapter; later pages only notify the existing one.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.community.MarryWithMeCorrelation;
import com.jaltalix.hunchelaila.activity.marrycar.community.PublishedActivity;
import com.jaltalix.hunchelaila.adapter.MarrrySocialBaseAdapter;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListView.IXListViewListener;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//社区列表

public class MySocialActivity extends Activity implements IXListViewListener, OnClickListener {
    /**
     * Replaced by setData on every successful page-1 load, and also built when a later page
     * arrives while it is still null.
     */
    MarrrySocialBaseAdapter adapter;
    private TextView advancedserch_activity_tvName, car_returnname, marrysocial_main_tvnew;
    private ImageView marrycar_activity_sousuo;
    private XListView marrysocialcar_activity_listview;
    /**
     * Server page index starting at 1: onRefresh resets it to 1, onLoadMore increments it, and a
     * failed load-more steps it back so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Assigned in netData, which onCreate calls before any click can arrive, so onClick can read
     * it.
     */
    private SharedPreferences sp = null;
    /**
     * mLists holds every post loaded so far in display order; the other three are rebuilt for each
     * post while parsing and then stored in the maps.
     */
    private List<SocialBean> mLists = null,mList_img = null,theme_reply = null,themes_replys = null;
    /**
     * All keyed by post id: map holds at most five replies per post, maps holds every reply, and
     * map_img holds the post's images. They are cleared in place rather than reassigned, so they
     * stay the same objects that were passed to the adapter.
     */
    private HashMap<String, List<SocialBean>> map = new HashMap<>(),maps= new HashMap<>(),map_img =new HashMap<>();
    private ImageLoader imageLoder = null;
    private String path;
    private XListViewFooter  xListViewFooter = null;
    ProgressDialogActivity dialog;
    public static Handler mhandler = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the framework enforces.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        setContentView(R.layout.social);
        ExitApplication.getInstance().addActivity(this);
        // init has to run first because netData uses the list view, the publish button and mLists
        // that it creates.
        init();
        netData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 控件实例化
     * */
    private void init() {
        mLists = new ArrayList<SocialBean>();
        xListViewFooter = new XListViewFooter(this);
        imageLoder = ImageLoader.getInstance();
        car_returnname = (TextView) findViewById(R.id.car_returnname);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
        marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
        // The header's search icon is reused as the publish button by swapping its image.
        marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_fabu);
        marrysocialcar_activity_listview = (XListView) findViewById(R.id.marrysocialcar_activity_listview);
        // Both pull gestures are enabled, and this activity receives them through onRefresh and
        // onLoadMore.
        marrysocialcar_activity_listview.setPullRefreshEnable(true);
        marrysocialcar_activity_listview.setPullLoadEnable(true);
        marrysocialcar_activity_listview.setXListViewListener(this);
        marrysocial_main_tvnew = (TextView) findViewById(R.id.marrysocial_main_tvnew);
        advancedserch_activity_tvName.setText("社区");
        car_returnname.setText("返回");
        // Made visible here, but netData hides it again at the start of every request, including
        // the first one from onCreate.
        marrycar_activity_sousuo.setVisibility(View.VISIBLE);

        marrycar_activity_sousuo.setOnClickListener(this);
        car_returnname.setOnClickListener(this);
        marrysocial_main_tvnew.setOnClickListener(this);

    }

    /**
     * 刷新
     * */
    @Override
    public void onRefresh() {
        // Resets paging and empties the posts, images and short reply lists, then notifies the
        // adapter so it does not keep showing stale rows while the new request runs.
        page = 1;
        mLists.clear();
        map_img.clear();
        map.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        netData();
    }

    /**
     * 加载更多 *
     */
    @Override
    public void onLoadMore() {
        // Results are appended to mLists; onFailure undoes this increment.
        page++;
        netData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_returnname://返回主页
                finish();
                break;
            case R.id.marrycar_activity_sousuo:
                // The "login" flag in the is_login preferences picks the target: logged-in users
                // go to the publish screen, others to registration.
                if (sp.getBoolean("login", false)) {
                    ActivityTools.goNextActivity(this, PublishedActivity.class);
                } else {
                    ActivityTools.goNextActivity(this, RegisterActivity.class);
                }
                break;
            // This banner is visible only when the server reports a count other than "0".
            case R.id.marrysocial_main_tvnew:
                ActivityTools.goNextActivity(this, MarryWithMeCorrelation.class);
                break;
        }
    }

    /**
     * 联网获取数据
     * */
    private void netData() {
        // The handle is fetched again on each request; the uid sent is the stored memberid, or 0
        // when none is stored.
        sp = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
        marrycar_activity_sousuo.setVisibility(View.GONE);
        path = "http://v4.api.bridalcars.example/v3/Community/getAllTheme";
        RequestParams req = new RequestParams();
        req.put("page", ""+page);
        req.put("uid", "" + sp.getInt("memberid",0));
        // A new progress dialog is created for every request.
        dialog =new ProgressDialogActivity(this);
        dialog.setMessage();
        NearHttpClient.get(path, req, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ActivityTools.toastShow(MySocialActivity.this);
                // Both indicators are stopped because the handler does not track which gesture
                // started the request.
                marrysocialcar_activity_listview.stopRefresh();
                marrysocialcar_activity_listview.stopLoadMore();
                // Page 1 is never reduced, so a failed first load leaves page at 1.
                if (page > 1) {
                    page--;
                }
                dialog.isShowing();
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                marrysocialcar_activity_listview.stopRefresh();
                marrysocialcar_activity_listview.stopLoadMore();
                dialog.isShowing();
                // A blank body is ignored after the indicators are stopped, leaving the current
                // list unchanged.
                if (StringUtils.isEmpty(arg0.toString().trim())) {
                    return;
                }
                JSONObject obj;
                try {
                    obj = new JSONObject(arg0.toString());
                    // Only code 200 is parsed; any other code shows the server's message as a
                    // toast.
                    if (obj.optInt("code") == 200) {
                        String count = obj.optString("count");
                        // count is compared as a string: "0" hides the banner, and anything else
                        // shows it with that text, e.g. "3" becomes 3条新信息. An empty string from a
                        // missing key also shows the banner.
                        if(!count.equals("0")){
                            marrysocial_main_tvnew.setVisibility(View.VISIBLE);
                            marrysocial_main_tvnew.setText(count.toString() + "条新信息");
                        }else
                        {
                            marrysocial_main_tvnew.setVisibility(View.GONE);
                        }
                        // data and each nested array are parsed from their string form. A missing
                        // or malformed array throws JSONException, caught below, which stops
                        // parsing; posts added before that stay in mLists, but no adapter update
                        // runs for this response.
                        JSONArray array = new JSONArray(obj.optString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = new JSONObject(array.optString(i));
                            SocialBean bean = new SocialBean();
                            bean.setId(json.optString("id"));
                            bean.setTheme_uid(json.optString("theme_uid"));
                            bean.setWritten_name(json.optString("written_name"));
                            bean.setAvatar(json.optString("avatar"));
                            bean.setWritten_content(json.optString("written_content"));
                            bean.setComment_number(json.optString("comment_number"));
                            bean.setCreate_time(json.optString("create_time"));
                            // The post is added before its images and replies are parsed.
                            mLists.add(bean);
                            //解析图片
                            mList_img =new ArrayList<SocialBean>();
                            // Each post gets its own image list, stored under its id; a post with
                            // an empty img array maps to an empty list.
                            JSONArray arry_img = new JSONArray(json.optString("img"));
                            for (int j = 0; j < arry_img.length(); j++) {
                                JSONObject js_img = new JSONObject(arry_img.optString(j));
                                SocialBean bean_img = new SocialBean();
                                bean_img.setImg_id(js_img.optString("id"));
                                bean_img.setImg_community_id(js_img.optString("community_id"));
                                bean_img.setImg_url(js_img.optString("img_url"));
                                bean_img.setThumb_img(js_img.optString("thumb_img"));
                                mList_img.add(bean_img);
                            }
                            // A duplicate id across pages overwrites the earlier entry in map_img,
                            // map and maps, while mLists keeps both posts.
                            map_img.put(json.optString("id"), mList_img);

                            //解析评论回复 信息
                            JSONArray arry_theme_reply = new JSONArray(json.optString("theme_reply"));
                            // Every reply goes into themes_replys, and only the first five (j from
                            // 0 to 4) also go into theme_reply. For example, with 7 replies, map
                            // gets 5 entries and maps gets 7.
                            theme_reply=new ArrayList<SocialBean>();
                            themes_replys = new ArrayList<SocialBean>();
                            for (int j = 0; j < arry_theme_reply.length(); j++) {
                                JSONObject js_theme_reply = new JSONObject(arry_theme_reply.optString(j));
                                SocialBean theme_replys = new SocialBean();
                                theme_replys.setTheme_reply_respondents_id(js_theme_reply.optString("respondents_id"));
                                theme_replys.setTheme_reply_respondents_uid(js_theme_reply.optString("respondents_uid"));
                                theme_replys.setTheme_reply_respondents_name(js_theme_reply.optString("respondents_name"));
                                theme_replys.setTheme_reply_reply_content(js_theme_reply.optString("reply_content"));
                                theme_replys.setCreate_time(js_theme_reply.optString("create_time"));
                                if(j<5){
                                    theme_reply.add(theme_replys);
                                }
                                themes_replys.add(theme_replys);
                            }
                            maps.put(json.optString("id"),themes_replys);
                            map.put(json.optString("id"),theme_reply);

                        }
                        // Later pages only call notifyDataSetChanged on the existing adapter,
                        // which was built over these same collection objects.
                        if (page == 1 || adapter == null) {
                            setData();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ActivityTools.toastShow(MySocialActivity.this, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the adapter from the posts and the three id-keyed maps and attaches it, replacing any
     * earlier adapter.
     */
    public void setData() {
        adapter = new MarrrySocialBaseAdapter(MySocialActivity.this, mLists,map_img, map,maps);
        marrysocialcar_activity_listview.setAdapter(adapter);
    }

    /**
     * Sets the list view's height so every row fits at once: the measured heights of all rows are
     * summed, then the dividers between rows are added. For 3 rows of 100px and a 2px divider, the
     * height becomes 300 + 2 × 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter set, the height is left untouched.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
