/*
 * Renders one row per community post, and lets a logged-in user reply to a post or to one of its
 * replies. getView fills a cached row from the post list and three maps keyed by post id: images,
 * the inline replies and the full replies. Taps on the comment icon, the input box or an inline
 * reply first check the "login" flag, then save the row index in positions before onCreateDialog
 * builds the reply dialog. The dialog's send button calls SubitData, which on success appends the
 * new reply to the row's inline list and refreshes the list.
 */
package com.jaltalix.hunchelaila.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.community.MarryMoreCommentActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.ExpandedListView;
import com.jaltalix.hunchelaila.view.MGridView;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MarrrySocialBaseAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<SocialBean> mLists = null;
	private List<SocialBean> mList_img = null;
	/**
	 * Maps post id to that post's images; getView picks the single-image, two-image or grid layout
	 * by the size of the list.
	 */
	private HashMap<String, List<SocialBean>> map_img = null;
	/**
	 * Maps post id to the full reply list; it only drives the "more" link and is handed to the
	 * more-comments screen.
	 */
	private HashMap<String, List<SocialBean>> maps;
	/**
	 * Maps post id to the replies shown inline; SubitData appends each newly posted reply to the
	 * matching list here.
	 */
	private HashMap<String, List<SocialBean>> map;
	private ImageLoader imageLoder = null;
	/**
	 * Shared by every getView call and reassigned on each one, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder = null;
	private EditText edt_reply;
	Button btn_reply;
	/**
	 * Dialog kinds: ONE_COMMENT_CODE replies to an existing reply and adds reply_id/reply_uid to
	 * the request, while TYPE_SEEKBAR comments on the post itself.
	 */
	final int ONE_COMMENT_CODE = 1;
	final int TYPE_SEEKBAR = 2;
	final int TYPE_THREE = 3;

	private SharedPreferences sp = null;// 获取公共偏好类
	int type = 0;

	public MarrrySocialBaseAdapter(Context mContext,
			List<SocialBean> mLists,
			HashMap<String, List<SocialBean>> map_img,
			HashMap<String, List<SocialBean>> map,
			HashMap<String, List<SocialBean>> maps) {

		this.mContext = mContext;
		this.mLists = mLists;
		this.map_img = map_img;
		this.map = map;
		this.maps = maps;

		imageLoder = ImageLoader.getInstance();
		// The same preferences file supplies the "login" flag that gates replying and the
		// "memberid" sent as uid.
		sp = mContext.getSharedPreferences("is_login", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {

		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the SocialBean; callers needing the bean must index the
		// post list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A new row is inflated and its views are looked up once; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.marrysocialbaseadapter_main, null);
			holder = new ViewHolder();

			holder.marrysocialbaseadapter_listview = (ExpandedListView) convertView.findViewById(R.id.marrysocialbaseadapter_listview);
			holder.marrysocialbase_main_item_heard = (ImageView) convertView.findViewById(R.id.marrysocialbase_main_item_heard);// 头像
			holder.marrysocialbase_main_item_tvname = (TextView) convertView.findViewById(R.id.marrysocialbase_main_item_tvname);// 名字
			holder.marrysocialbase_main_item_tvcontext = (TextView) convertView.findViewById(R.id.marrysocialbase_main_item_tvcontext);// 主题内容

			holder.marrysocialbase_main_item_tv_image_a = (ImageView) convertView.findViewById(R.id.marrysocialbase_main_item_tv_image_a);  // 显示一张图片
			holder.marrysocialbase_main_item_tv_image_b_a = (ImageView) convertView.findViewById(R.id.marrysocialbase_main_item_tv_image_b_a); // 显示两张图片
			holder.marrysocialbase_main_item_tv_image_b_b = (ImageView) convertView.findViewById(R.id.marrysocialbase_main_item_tv_image_b_b); // 显示两张图片
			holder.marrysocialbase_main_item_tv_image_b = (LinearLayout) convertView.findViewById(R.id.marrysocialbase_main_item_tv_image_b);
	
			holder.marrysocialbase_main_tv_creattime = (TextView) convertView.findViewById(R.id.marrysocialbase_main_tv_creattime);// 发布时间
			holder.sociaal_RatingBar = (RatingBar) convertView.findViewById(R.id.sociaal_RatingBar);// 评分
			holder.marrysocialbaseadapter_tvnum = (TextView) convertView.findViewById(R.id.marrysocialbaseadapter_tvnum);// 评论数
			holder.marrysocialbaseadapter_tv_gengd = (TextView) convertView.findViewById(R.id.marrysocialbaseadapter_tv_gengd);
			holder.marrysocialbase_main_item_tv_image = (MGridView) convertView.findViewById(R.id.marrysocialbase_main_item_tv_image);// 多张图片
			holder.marrysocialbaseadapter_tvnum_pingl = (ImageView) convertView.findViewById(R.id.marrysocialbaseadapter_tvnum_pingl);// 评论
			holder.marryonkeydrawcar_main_city_edt = (EditText) convertView.findViewById(R.id.marryonkeydrawcar_main_city_edt);// 评论输入框
			holder._zong = (TextView) convertView.findViewById(R.id._zong);
			holder.marrysocialbaseadapter_city = (TextView) convertView.findViewById(R.id.marrysocialbaseadapter_city);
			holder.socialbase_linear = (LinearLayout) convertView.findViewById(R.id.socialbase_linear);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SocialBean bean = mLists.get(position);
		if (!StringUtils.isEmpty(bean.getAvatar())) {
			imageLoder.displayImage(bean.getAvatar(),
					holder.marrysocialbase_main_item_heard,
					ImageLoaderUtil.getDisplayImageOptions(0, 160));
		}

		/**
		 * 通过差别Type分别绑定数据
		 */

		if (bean.getType() == 1) {
			// Type 1 posts show the comment icon, count and input box, and enable the inline reply
			// list; the city and rating block is hidden.
			holder.socialbase_linear.setVisibility(View.GONE);
			holder.marrysocialbaseadapter_city.setVisibility(View.GONE);
			holder.marrysocialbaseadapter_tvnum_pingl
					.setVisibility(View.VISIBLE);
			holder.marryonkeydrawcar_main_city_edt.setVisibility(View.VISIBLE);
			holder.marrysocialbaseadapter_tvnum.setVisibility(View.VISIBLE);
			holder.marryonkeydrawcar_main_city_edt.setEnabled(true);
			holder.marrysocialbaseadapter_tvnum_pingl.setEnabled(true);
			holder.marrysocialbaseadapter_listview.setEnabled(true);

		} else if (bean.getType() == 2) {

			// Type 2 posts show the city and the rating block and hide and disable the comment
			// controls.
			holder.marrysocialbaseadapter_city.setVisibility(View.VISIBLE);
			holder.socialbase_linear.setVisibility(View.VISIBLE);
			holder.marrysocialbaseadapter_tvnum_pingl
					.setVisibility(View.GONE);
			holder.marryonkeydrawcar_main_city_edt.setVisibility(View.GONE);
			holder.marrysocialbaseadapter_tvnum.setVisibility(View.GONE);
			holder.sociaal_RatingBar.setRating(bean.getTotal_score());
			// The score is shown both as stars and as text with the "分" suffix, e.g. a score of 4
			// gives "4分".
			holder._zong.setText(bean.getTotal_score() + "分");
			holder.marryonkeydrawcar_main_city_edt.setEnabled(false);
			holder.marrysocialbaseadapter_tvnum_pingl.setEnabled(false);
			holder.marrysocialbaseadapter_listview.setEnabled(false);
			
			// getCity() must be non-null here, since toString() is called on it.
			holder.marrysocialbaseadapter_city.setText(bean.getCity().toString());
		}

		if (!StringUtils.isEmpty(bean.getWritten_name())) {
			holder.marrysocialbase_main_item_tvname.setText(bean.getWritten_name().toString());
		} else {
			holder.marrysocialbase_main_item_tvname.setText("");
		}
		
		if (!StringUtils.isEmpty(bean.getWritten_content())) {
			holder.marrysocialbase_main_item_tvcontext.setText(bean.getWritten_content().toString());
		} else {
			holder.marrysocialbase_main_item_tvcontext.setText("");
		}

		// A post id with no entry gives null, and the final else branch then hides all three image
		// layouts.
		final List<SocialBean> bean_img = map_img.get(bean.getId());

		if (bean_img != null) {
			// An empty list hides the single image here; the size checks below then hide the pair
			// layout and the grid as well.
			if (bean_img.size() == 0) {
				holder.marrysocialbase_main_item_tv_image_a.setVisibility(View.GONE);
			}
			if (bean_img.size() == 1) { // 一张图片
				holder.marrysocialbase_main_item_tv_image_a.setVisibility(View.VISIBLE);
				holder.marrysocialbase_main_item_tv_image_b.setVisibility(View.GONE);
				imageLoder
						.displayImage(bean_img.get(0).getImg_url(),
								holder.marrysocialbase_main_item_tv_image_a,
								ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));

			} else if (bean_img.size() == 2) {  // 两张图片
				holder.marrysocialbase_main_item_tv_image_a.setVisibility(View.GONE);
				holder.marrysocialbase_main_item_tv_image_b.setVisibility(View.VISIBLE);
				
				imageLoder.displayImage(bean_img.get(0).getImg_url(),
						holder.marrysocialbase_main_item_tv_image_b_a,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				
				imageLoder.displayImage(bean_img.get(1).getImg_url(),
						holder.marrysocialbase_main_item_tv_image_b_b,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				
				// The two URLs are collected so that the full-screen viewer can page between both
				// images, starting at the tapped one.
				final List<String> datas = new ArrayList<String>();
				for (int i = 0; i < bean_img.size(); i++) {

					datas.add(bean_img.get(i).getImg_url());
				}
				
				holder.marrysocialbase_main_item_tv_image_b_a.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showImgae( 0, datas);

					}
				});
				
				
				holder.marrysocialbase_main_item_tv_image_b_b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showImgae( 1, datas);

					}
				});
				
			} else {
				holder.marrysocialbase_main_item_tv_image_b.setVisibility(View.GONE);
			}

			// More than two images go to a grid backed by SocialGridViewAdapter, and the single
			// and pair layouts are hidden.
			if (bean_img.size() > 2) {

				holder.marrysocialbase_main_item_tv_image_a.setVisibility(View.GONE);
				holder.marrysocialbase_main_item_tv_image_b.setVisibility(View.GONE);
				holder.marrysocialbase_main_item_tv_image.setVisibility(View.VISIBLE);
				holder.marrysocialbase_main_item_tv_image.setAdapter(new SocialGridViewAdapter(mContext, bean_img));

			} else {
				holder.marrysocialbase_main_item_tv_image.setVisibility(View.GONE);

			}

			holder.marrysocialbase_main_item_tv_image_a.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		} else {
			holder.marrysocialbase_main_item_tv_image_a.setVisibility(View.GONE);
			holder.marrysocialbase_main_item_tv_image_b.setVisibility(View.GONE);
			holder.marrysocialbase_main_item_tv_image.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(bean.getCreate_time())) {
			holder.marrysocialbase_main_tv_creattime.setText(bean.getCreate_time().toString());
		} else {
			holder.marrysocialbase_main_tv_creattime.setText("");
		}
		if (!StringUtils.isEmpty(bean.getComment_number())) {
			holder.marrysocialbaseadapter_tvnum.setText(bean.getComment_number().toString());
		} else {
			holder.marrysocialbaseadapter_tvnum.setText("");
		}
		
		// The inline list comes from map, while the count test below uses maps, so the two lists
		// can differ in length.
		theme_rep = map.get(bean.getId());
		
		final List<SocialBean> theme_replys = maps.get(bean.getId());

		// The "more" link appears only when the full list holds over four replies, e.g. 5 replies
		// show it and 4 hide it.
		if (theme_replys.size() > 4) {
			holder.marrysocialbaseadapter_tv_gengd.setVisibility(View.VISIBLE);
		} else {
			holder.marrysocialbaseadapter_tv_gengd.setVisibility(View.GONE);
		}

		// A fresh adapter is built on every bind, so the inline list always reflects the current
		// contents of map for this post.
		sapdater_ = new MarrrySocialListView_itemBaseAdapter(mContext,theme_rep);

		holder.marrysocialbaseadapter_listview.setAdapter(sapdater_);

		// The inline list sits inside another list, so its height is set to the sum of its
		// children to show every reply.
		setListViewHeightBasedOnChildren(holder.marrysocialbaseadapter_listview);

		holder.marrysocialbaseadapter_tv_gengd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Bundle mBundle = new Bundle();
				// The cast requires the stored list to be a Serializable implementation such as
				// ArrayList.
				mBundle.putSerializable("theme_replys",(Serializable) theme_replys);
				mBundle.putSerializable("bean", bean);
				ActivityTools.goNextActivity(mContext,
						MarryMoreCommentActivity.class, mBundle);
			}
		});
		
		// ListView里的Item的点击
		holder.marrysocialbaseadapter_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int index, long id) {
							
								// Logged-out users are sent to registration; otherwise the row
								// index is saved so that the send button and SubitData know which
								// post is being answered.
								if (sp.getBoolean("login", false)) {
									positions = position;
									// The index passed here is the tapped reply's position within
									// the inline list, used to look up reply_id and reply_uid.
									onCreateDialog(ONE_COMMENT_CODE, index);
								} else {
									ActivityTools.goNextActivity(mContext,RegisterActivity.class);
								}

							}
						});
		// 评论ListView里
		holder.marrysocialbaseadapter_tvnum_pingl
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (sp.getBoolean("login", false)) {
							positions = position;
							// For TYPE_SEEKBAR the position argument is never used to look up a
							// reply, because only type 1 reads it.
							onCreateDialog(TYPE_SEEKBAR, position);
						} else {
							ActivityTools.goNextActivity(mContext,
									RegisterActivity.class);
						}

					}
				});

		holder.marryonkeydrawcar_main_city_edt
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (sp.getBoolean("login", false)) {
							positions = position;
							onCreateDialog(TYPE_SEEKBAR, position);
						} else {
							ActivityTools.goNextActivity(mContext,
									RegisterActivity.class);
						}
					}
				});

		return convertView;
	}

	/**
	 * Holds the inline reply list of the most recently bound row; it is overwritten on each
	 * getView call.
	 */
	private List<SocialBean> theme_rep = new ArrayList<SocialBean>();

	private MarrrySocialListView_itemBaseAdapter sapdater_ = null;

	Dialog customDialog = null;
	/**
	 * Set before each onCreateDialog call, and read again later in the send handler and in
	 * SubitData's success callback.
	 */
	private int positions = 0;// 点了回复的那一行

	/**
	 * 自定义dialog的view布局
	 * */
	protected Dialog onCreateDialog(final int type, final int position) {
		// Each call creates a new dialog and replaces customDialog, edt_reply and btn_reply, so
		// SubitData dismisses the most recent dialog.
		customDialog = new Dialog(mContext);
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_comment, null);
		edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
		btn_reply = (Button) mView.findViewById(R.id.btn_send);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 定义自定义dialog无标题
		customDialog.setContentView(mView);
		customDialog.show();
		Window dialogWindow = customDialog.getWindow();
		dialogWindow.getAttributes();
			 // Places the dialog at the bottom left, next to where the keyboard opens.
			 dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);

		// The one-shot timer opens the keyboard 50 ms after show() and then cancels itself.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) edt_reply
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt_reply, 0);
			}
		}, 50);// 定义一个延时将键盘显示,防止"点击"一次弹出,再"点击"才会弹出

		btn_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input that is empty after trimming is rejected with a toast, and no request is
				// sent.
				String context = edt_reply.getText().toString().trim();
				if (context.equals("")) {
					ActivityTools.toastShow(mContext, "请填写内容！");
				} else {
					
					// The post is taken from positions, the index saved when the dialog was
					// opened, not from a value captured in this listener.
					SocialBean bean = mLists.get(positions);
					
					List<SocialBean> theme_rep = map.get(bean.getId());
					
					RequestParams req = new RequestParams();
					// An absent member id is sent as "0".
					req.put("uid", sp.getInt("memberid", 0) + "");
					req.put("theme_id", bean.getId());
					req.put("theme_uid", bean.getTheme_uid());
					// This type is the method parameter, so reply_id and reply_uid are added only
					// for ONE_COMMENT_CODE dialogs.
					if (type == 1) {      // 判断是否是点击了回复列表里的条目
						req.put("reply_id", theme_rep
								.get(position).getTheme_reply_respondents_id());
						req.put("reply_uid", theme_rep
								.get(position).getTheme_reply_respondents_uid());
					}
					req.put("reply_content", context);
					SubitData(req);
				}
			}
		});

		return customDialog;
	}

	/**
	 * 评论提交的实现方法
	 * */
	public void SubitData(RequestParams req) {

	
		// Sends the reply as a GET request with the given parameters; a network failure produces
		// no message for the user.
		NearHttpClient.get("http://v4.api.bridecar.example/v3/Community/setOneRowReply", req,
				new AsyncHttpResponseHandler() {
	
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
		
					}
		
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
			
						try {
							JSONObject json = new JSONObject(arg0.toString());
							// Only code 200 counts as success; any other code shows the server's
							// message and leaves the dialog open.
							if (json.optInt("code") == 200) {
								customDialog.dismiss();
							
								JSONObject js = new JSONObject(json
										.optString("data"));

								ActivityTools.toastShow(mContext,
										json.optString("message"));
								// A local reply bean is built from the returned reply_id and
								// reply_content, with an empty respondent name, so the reply shows
								// without reloading.
								SocialBean be = new SocialBean();

								be.setTheme_reply_respondents_name("");
								be.setTheme_reply_respondents_id(js
										.optString("reply_id"));
								be.setTheme_reply_reply_content(js
										.optString("reply_content"));
								// The reply is appended to the inline list of the row saved in
								// positions; notifyDataSetChanged then re-binds the rows so it
								// appears.
								map.get(mLists.get(positions).getId()).add(be);
								notifyDataSetChanged();

							} else {
								ActivityTools.toastShow(mContext,
										json.optString("message"));
							}

						} catch (JSONException e) {
						
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * ListView动态设置高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// A list with no adapter keeps its current height.
		if (listAdapter == null) {
			return;
		}

		// For example, three items 40 px high with a 1 px divider give 120 + 1 × 2 = 122 px.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Measuring with 0 specs (UNSPECIFIED) gives each item its natural height, regardless
			// of the list's width.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers only fall between items, hence count minus one.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 *  查看大图实现方法
	 */
	public void showImgae(int position,List<String> datas){
				
				// "ID" is the index to start on and "datas" the URLs to page through; the cast
				// requires datas to be an ArrayList, as the list built in getView is.
				Intent intent = new Intent(mContext, SpaceImageDetailActivity.class);
				intent.putExtra("ID",position);
				intent.putExtra("datas", (ArrayList<String>) datas);
				mContext.startActivity(intent);
		}

	/**
	 * Caches a row's child views after the first lookup so that recycled rows skip findViewById.
	 */
	class ViewHolder {

		private TextView marrysocialbase_main_item_tvname; // 名字
		private TextView marrysocialbase_main_item_tvcontext; // 主题内容
		private TextView marrysocialbase_main_tv_creattime; // 发表时间
		private ImageView marrysocialbase_main_item_heard; // 头像
		private RatingBar sociaal_RatingBar;
		private TextView marrysocialbaseadapter_tvnum; // 回复的数量
		private TextView marrysocialbaseadapter_tv_gengd; // 更多
		private TextView marrysocialbaseadapter_city; // 位置
		private TextView _zong; // 总平分
		
		private ImageView marrysocialbase_main_item_tv_image_a; // 图片显示1张
	    private ImageView marrysocialbase_main_item_tv_image_b_a;// 图片显示2张
		private ImageView marrysocialbase_main_item_tv_image_b_b;
		private LinearLayout marrysocialbase_main_item_tv_image_b;// 两张图片的布局
		private LinearLayout marrysocialbase_main_item_tv_imag_b ;// 线性布局	
		
		ExpandedListView marrysocialbaseadapter_listview; // item的 ListView

		private MGridView marrysocialbase_main_item_tv_image; // 图片显示
		private ImageView marrysocialbaseadapter_tvnum_pingl; // 回复
		private EditText marryonkeydrawcar_main_city_edt; // 评论

      private LinearLayout socialbase_linear; // 线性布局
		
		Button marrysocialbaseadapter_main_bt;

	}



}
