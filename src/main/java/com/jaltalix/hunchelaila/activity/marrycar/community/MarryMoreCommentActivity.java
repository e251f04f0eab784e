/*
 * Shows every reply of one community post, passed in through the intent, and lets the user answer
 * a chosen reply in a dialog at the bottom of the screen. init reads the reply list and the post
 * from the extras and binds the list to the adapter with no paging. It wires item taps to
 * onCreateDialog, shifting the index by one for the header. The dialog's send button posts the
 * reply with the member id and the target reply's ids. On code 200 it closes the dialog and
 * appends an entry built from the response to theme_replys. The adapter shares that list, so the
 * new reply shows without a reload.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MarrrySocialListView_itemBaseAdapter;
import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多评论
 * 
 */
public class MarryMoreCommentActivity extends BaseActivity {
	private XListView marrymorecommentactivity_listview;
	Button btn_reply;
	Dialog customDialog;
	private SharedPreferences sp = null;
	 MarrrySocialListView_itemBaseAdapter adapter;
	 private TextView advancedserch_activity_tvName,car_returnname;
	 /**
	  * The same list object is handed to the adapter, so entries appended after a successful send
	  * appear once the adapter is notified.
	  */
	 private List<SocialBean> theme_replys;
	 private EditText edt_reply;//回复内容
	 
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrymorecommentactivity_main);
		ExitApplication.getInstance().addActivity(this);
	   init();
		
	}
	private void init() {
		// Read later only for "memberid" when a reply is sent.
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry both "theme_replys" and "bean" as serializable extras.
		// With no extras at all, bundle is null and init throws.
		theme_replys=(List<SocialBean>)bundle.getSerializable("theme_replys");
		// Declared final so the dialog's send handler can read the post's id and owner uid.
		final SocialBean bean=(SocialBean)bundle.getSerializable("bean");
		marrymorecommentactivity_listview = (XListView) findViewById(R.id.marrymorecommentactivity_listview);
		// All data comes from the intent, so neither pull-to-refresh nor load-more applies.
		marrymorecommentactivity_listview.setPullRefreshEnable(false);
		marrymorecommentactivity_listview.setPullLoadEnable(false);
		car_returnname=(TextView)findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName=(TextView)findViewById(R.id.advancedserch_activity_tvName);
		advancedserch_activity_tvName.setText("更多评论");
		adapter=new MarrrySocialListView_itemBaseAdapter(MarryMoreCommentActivity.this, theme_replys);
      marrymorecommentactivity_listview.setAdapter(adapter);
      car_returnname.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MarryMoreCommentActivity.this.finish();
		}
	});
      marrymorecommentactivity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
		   onCreateDialog(bean, position - 1);// 第 0 行是列表头
		}
	});
	
		
	}
	/**
	 * Called directly with a post and an index into theme_replys; it is not the framework's int-id
	 * overload. Each tap builds a new dialog and reassigns customDialog, edt_reply and btn_reply,
	 * so the send handler always works on the dialog opened last.
	 */
	protected Dialog onCreateDialog(final SocialBean bean,final int position) {
		customDialog = new Dialog(MarryMoreCommentActivity.this);
		View mView = LayoutInflater.from(MarryMoreCommentActivity.this)
				.inflate(R.layout.dialog_comment, null);
		edt_reply = (EditText) mView.findViewById(R.id.edt_comments);
		btn_reply = (Button) mView.findViewById(R.id.btn_send);

		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(mView);
		customDialog.show();
		Window dialogWindow = customDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Anchors the dialog to the bottom-left corner instead of the default centre.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		// show the soft keyboard shortly after the dialog appears
		final Timer timer = new Timer();
		// Runs once after a 50 ms delay, then cancels its own timer so no timer thread is left
		// behind.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt_reply
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt_reply, 0);
				timer.cancel();
			}
		}, 50);
		dialogWindow.setAttributes(lp);
		btn_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String context = edt_reply.getText().toString().trim();
				// After trimming, blank or whitespace-only input only shows a toast. No request is
				// sent and the dialog stays open.
				if (context.equals("")) {
					showToast("请填写内容！");
				} else {
					RequestParams req = new RequestParams();
					// Sends 0 when no member id is stored.
					req.put("uid", sp.getInt("memberid", 0) + "");
					req.put("theme_id", bean.getId());
					req.put("theme_uid",bean.getTheme_uid());
					// The target is the entry at the tapped index. reply_id and reply_uid both
					// come from its respondents fields, not from the post.
					req.put("reply_id", theme_replys.get(position).getTheme_reply_respondents_id());
					req.put("reply_uid",theme_replys.get(position).getTheme_reply_respondents_uid());
					req.put("reply_content", context);
					NearHttpClient.get(
							"http://v4.api.hunchelaila.com/v3/Community/setOneRowReply",
							req, new AsyncHttpResponseHandler() {
								@Override
								public void onFailure(Throwable error,
										String content) {
									// A failed request only calls super, so the dialog stays open
									// with the typed text.
									super.onFailure(error, content);
								}

								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									try {
										JSONObject json = new JSONObject(content
												.toString());
										// Any other code leaves the dialog open and shows the
										// server's message.
										if (json.optInt("code") == 200) {
											customDialog.dismiss();
											JSONObject js=new JSONObject(json.optString("data"));
											showToast(json.optString("message"));
											// The appended entry has an empty respondent name and
											// only the reply id and content returned in "data". It
											// goes to the end of the list whatever the tapped
											// position was.
											SocialBean be = new SocialBean();
											be.setTheme_reply_respondents_name("");
											be.setTheme_reply_respondents_id(js.optString("reply_id"));
											be.setTheme_reply_reply_content(js.optString("reply_content"));
											theme_replys.add(be);
											adapter.notifyDataSetChanged();
										}else {
											showToast(json.optString("message"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								};
							});
				}
			}
		});

		return customDialog;
	}
}
