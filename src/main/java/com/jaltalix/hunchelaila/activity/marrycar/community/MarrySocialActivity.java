/*
 * Community feed screen: loads paged posts with their images and replies into a pull-to-refresh
 * list, and also fetches banner entries into mLists_pic. onCreate runs init for the views,
 * preferences and image loader, then viewPage, which posts the banner request on a thread through
 * handler, then netData, which issues the feed GET. Each feed response appends posts to mLists and
 * fills three maps keyed by post id: map_img with images, map with the first five replies, and
 * maps with all replies. setData creates the adapter once over these shared collections, and later
 * responses only notify it. page drives paging: onRefresh resets it to 1 and clears the list and
 * two of the maps, onLoadMore raises it, and a failed load rolls it back.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MarrrySocialBaseAdapter;
import com.jaltalix.hunchelaila.bean.ADInfo;
import com.jaltalix.hunchelaila.bean.AdvertisementModel;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚在一起 朋友圈
 * 
 */
public class MarrySocialActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {

	private String path;
	private XListView marrysocialcar_activity_listview;
	MarrrySocialBaseAdapter adapter;
	/**
	 * One-based page number sent with each feed request.
	 */
	private int page = 1;
	private SharedPreferences sp = null;
	/**
	 * Created in init and shared with the adapter, which reads it directly.
	 */
	private List<SocialBean> mLists = null;
	private List<SocialBean> mList_img = null;
	private List<SocialBean> theme_reply=null;
	private List<SocialBean> themes_replys=null;//所有的评论
	/**
	 * Post id to at most five replies, the ones shown inline.
	 */
	private HashMap<String, List<SocialBean>> map = new HashMap<String, List<SocialBean>>();
	/**
	 * Post id to every reply of that post.
	 */
	private HashMap<String, List<SocialBean>> maps = new HashMap<String, List<SocialBean>>();
	/**
	 * Post id to that post's image list.
	 */
	private HashMap<String, List<SocialBean>> map_img = new HashMap<String, List<SocialBean>>();
	private ImageLoader imageLoder = null;
	private XListViewFooter xListViewFooter = null;
	private TextView marrysocial_main_tvnew;
	/**
	 * Filled by handler from the banner response. It is created in viewPage right after the
	 * request thread starts.
	 */
	private ArrayList<AdvertisementModel> mLists_pic;
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	public static Handler mhandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrysocial_main);
		// 友盟更新
		UmengUpdateAgent.update(this);
		ExitApplication.getInstance().addActivity(this);
		init();
		viewPage();
		netData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		mLists = new ArrayList<SocialBean>();
		xListViewFooter = new XListViewFooter(this);
		imageLoder = ImageLoader.getInstance();
		// Sets up the shared image loader with the library's default configuration before any list
		// rows are created.
		imageLoder.init(ImageLoaderConfiguration.createDefault(this));
		marrysocialcar_activity_listview = (XListView) findViewById(R.id.marrysocialcar_activity_listview);
		marrysocialcar_activity_listview.setPullRefreshEnable(true);
		marrysocialcar_activity_listview.setPullLoadEnable(true);
		marrysocialcar_activity_listview.setXListViewListener(this);
		marrysocial_main_tvnew = (TextView) findViewById(R.id.marrysocial_main_tvnew);
		marrysocial_main_tvnew.setOnClickListener(this);
		findViewById(R.id.car_returnname).setOnClickListener(this);
		findViewById(R.id.marrycar_activity_sousuo).setOnClickListener(this);
		// 在互动社区的标签页里，用互动社区自己的返回和发布
		if (getParent() != null) {
			findViewById(R.id.marrysocial_main_title).setVisibility(View.GONE);
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onRefresh() {
		// Clearing before the request keeps rows from earlier pages from mixing with the new first
		// page. The adapter is notified at once so the list empties while loading.
		page=1;
		mLists.clear();
		map_img.clear();
		map.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		netData();
	}
	@Override
	public void onLoadMore() {
		// The raised value goes into netData's parameters. onFailure lowers it again, so a failed
		// load-more asks for the same page next time.
		page++;
		netData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.marrycar_activity_sousuo:
			// The publish button opens the publish screen only when the "login" flag is set;
			// otherwise it goes to registration.
			if (sp.getBoolean("login", false)) {
				ActivityTools.goNextActivity(this, PublishedActivity.class);
			}else {
				ActivityTools.goNextActivity(this, RegisterActivity.class);
			}
			break;
		case R.id.marrysocial_main_tvnew:
			ActivityTools.goNextActivity(this, MarryWithMeCorrelation.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取朋友圈的大图
	 */
	private void viewPage() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		HttpClientUtils clien = new HttpClientUtils(handler);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("v", "1"));
		list.add(new BasicNameValuePair("product", "2"));
		list.add(new BasicNameValuePair("position", "4"));
		list.add(new BasicNameValuePair("method", "App.Resource.getSource"));
		clien.post(list);
		new Thread(clien).start();
		mLists_pic = new ArrayList<AdvertisementModel>();
	}

	private HttpClientHandle handler = new HttpClientHandle(
			MarrySocialActivity.this, true) {
		@Override
		protected void succeed(String json) {
			super.succeed(json);
			// Only a code of 200 is parsed. A missing or non-array "data" gives a null array, and
			// the null check in the loop condition skips it.
			if (!json.equals("")) {
				try {
					JSONObject jsObject = new JSONObject(json.toString());
					if (jsObject.optInt("code") == 200) {
						JSONArray array = jsObject.optJSONArray("data");
						for (int i = 0; array != null && i < array.length(); i++) {
							AdvertisementModel advertisement = new AdvertisementModel();
							String url = array.optString(i);
							// Each element is re-parsed from its string form rather than read as
							// an object.
							JSONObject object = new JSONObject(url);
							advertisement.setPic(object.optString("pic"));
							advertisement.setUrl(object.optString("url"));
							advertisement.setProduct(object
									.optString("product"));
							advertisement.setPlatform(object
									.optString("platform"));
							advertisement.setType(object.optInt("type"));
							advertisement.setTitle(object.optString("title"));
							mLists_pic.add(advertisement);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * 获取数据
	 */

	private void netData() {
		RequestParams req = new RequestParams();
		req.put("page", page + "");
		// Sends 0 as the uid when no member id is stored.
		req.put("uid", sp.getInt("memberid", 0) + "");
		NearHttpClient.get(
				"http://v4.api.hunchelaila.com/v3/Community/getOneRow", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error,
							String content) {
						super.onFailure(error, content);
						// Both indicators stop on every outcome, whichever gesture started the
						// request.
						marrysocialcar_activity_listview.stopRefresh();
						marrysocialcar_activity_listview.stopLoadMore();
						// Page 1 is never lowered. For example, a failed load of page 3 sets page
						// back to 2.
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						marrysocialcar_activity_listview.stopRefresh();
						marrysocialcar_activity_listview.stopLoadMore();
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject obj = new JSONObject(content.toString());
								if (obj.optInt("code") == 200) {
									// Any count other than "0" is shown as a banner. For example,
									// "3" becomes "3条新信息"; "0" hides the banner.
									String count = obj.optString("count");
									if (!count.equals("0")) {
										marrysocial_main_tvnew.setVisibility(View.VISIBLE);
										marrysocial_main_tvnew.setText(count.toString() + "条新信息");
									}else {
										marrysocial_main_tvnew.setVisibility(View.GONE);
									}
								// Each post's images and replies arrive as nested arrays inside
								// the post object and are re-parsed from strings.
								JSONArray array = new JSONArray(obj.optString("data"));
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = new JSONObject(
											array.optString(i));
									SocialBean bean = new SocialBean();
									bean.setId(json.optString("id"));
									bean.setTheme_uid(json.optString("theme_uid"));
									bean.setWritten_name(json
											.optString("written_name"));
									bean.setAvatar(json.optString("avatar"));
									bean.setWritten_content(json
											.optString("written_content"));
									bean.setComment_number(json
											.optString("comment_number"));
									bean.setCreate_time(json
											.optString("create_time"));
									mLists.add(bean);
									// A fresh list is made for each post, so every map entry owns
									// its own list.
									mList_img = new ArrayList<SocialBean>();
									JSONArray arry_img = new JSONArray(json
											.optString("img"));
									for (int j = 0; j < arry_img.length(); j++) {
										JSONObject js_img = new JSONObject(
												arry_img.optString(j));
										SocialBean bean_img = new SocialBean();
										bean_img.setImg_id(js_img
												.optString("id"));
										bean_img.setImg_community_id(js_img
												.optString("community_id"));
										bean_img.setImg_url(js_img
												.optString("img_url"));
										bean_img.setThumb_img(js_img.optString("thumb_img"));
										mList_img.add(bean_img);
									}
									// Keyed by post id. If the same id comes back on a later page,
									// its entry is replaced instead of duplicated.
									map_img.put(json.optString("id"), mList_img);
									JSONArray arry_theme_reply = new JSONArray(
											json.optString("theme_reply"));
									// Both reply lists are new for each post. theme_reply gets the
									// capped subset and themes_replys gets everything.
									theme_reply=new ArrayList<SocialBean>();
									themes_replys=new ArrayList<SocialBean>();
									for (int j = 0; j < arry_theme_reply
											.length(); j++) {
										JSONObject js_theme_reply = new JSONObject(
												arry_theme_reply.optString(j));
										SocialBean theme_replys = new SocialBean();
										theme_replys
												.setTheme_reply_respondents_id(js_theme_reply
														.optString("respondents_id"));
										theme_replys
												.setTheme_reply_respondents_uid(js_theme_reply
														.optString("respondents_uid"));
										theme_replys
												.setTheme_reply_respondents_name(js_theme_reply
														.optString("respondents_name"));
										theme_replys
												.setTheme_reply_reply_content(js_theme_reply
														.optString("reply_content"));
										theme_replys
												.setCreate_time(js_theme_reply
														.optString("create_time"));
										// only the first five replies are shown in the list
										if (j < 5) {
											theme_reply.add(theme_replys);
										}
										// Receives every reply whatever j is. For example, 8
										// replies give 8 entries here and 5 in theme_reply.
										themes_replys.add(theme_replys);
									}
									maps.put(json.optString("id"), themes_replys);
									map.put(json.optString("id"), theme_reply);
								}
								// The adapter is created only on the first successful response.
								// After that the shared collections are edited in place and a
								// notify is enough.
								if (adapter == null) {
									setData();
								} else {
									adapter.notifyDataSetChanged();
								}
								}else {
									showToast(obj.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					};
				});
	}

	/**
	 * Passes references to mLists and the three maps, not copies, so later appends in netData
	 * reach the adapter through notifyDataSetChanged.
	 */
	public void setData() {
		adapter = new MarrrySocialBaseAdapter(
				MarrySocialActivity.this, mLists, map_img,
				map,maps);
		marrysocialcar_activity_listview.setAdapter(adapter);
	}

	/**
	 * Sizes a list view to the total height of all its rows so it can sit inside another scrolling
	 * container. It returns early if the list has no adapter. For example, 3 rows of 100 px with a
	 * 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Both arguments are a measure spec of 0, which means unspecified, so each row reports
			// its natural height.
			listItem.measure(0, 0);
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			// 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
