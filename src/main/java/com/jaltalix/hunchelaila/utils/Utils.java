/*
 * Static helpers for screens: building and showing centred dialogs from layout resources, sizing a
 * ListView to fit its rows, scrolling a view to its bottom, integer price arithmetic with a
 * percentage markup, and checking the "code" field of a JSON reply. Each dialog helper creates,
 * shows and wires a new dialog on every call. No state is kept between calls. Every button closes
 * its dialog, and a few buttons also start another screen through ActivityTools.goNextActivity.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelNieeCar;
import com.jaltalix.hunchelaila.owner.marry.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * 我的账户的自定义提示框
	 */
	public static Dialog myaccount_Dialog(String text,Context mConterxt){
		// The dialog is already showing when it is returned. Only the OK button is wired, and it
		// just dismisses the dialog.
		final Dialog customDialog = new Dialog(mConterxt);
		View mView = LayoutInflater.from(mConterxt).inflate(R.layout.dialog_carparticulars,null);
		// Window features must be requested before content is added, so this has to come before
		// setContentView and show; in the other order Android throws.
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(mView);
		customDialog.show();
		Window dialogWindow = customDialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		TextView tv = (TextView) mView.findViewById(R.id.tv_tishis_);
		tv.setText(text);
		Button but = (Button) mView.findViewById(R.id.cancelbtn_ok);
		but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		return customDialog;

	}
	//系统提示框
	public static void dialogShow(final Context mContext,String title,String context,String ok,
			 String cenal,final int type){
		// The AlertDialog is shown before its layout is set because showing installs the default
		// content, which would otherwise replace dialog_common. The findViewById lookups below
		// only work after setContentView.
		final AlertDialog dialog=new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_common);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);
		TextView dialog_context = (TextView) dialog.findViewById(R.id.dialog_context);
		Button cancelbtn_cancel = (Button) dialog.findViewById(R.id.cancelbtn_cancel);
		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
		View view = dialog.findViewById(R.id.dialog_view);

		tv_title.setText(title.toString());
		dialog_context.setText(context.toString());

		// An empty label hides that button, and an empty cancel label also hides the dialog_view
		// separator. For example, ok="OK" and cenal="" give a single OK button. A null label or
		// text throws a NullPointerException here or at toString above.
		if(!cenal.equals("")){
			cancelbtn_cancel.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			cancelbtn_cancel.setText(cenal);
		}else{
			cancelbtn_cancel.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		if(!ok.equals("")){
			cancelbtn_ok.setVisibility(View.VISIBLE);
			cancelbtn_ok.setText(ok);
		}else{
			cancelbtn_ok.setVisibility(View.GONE);
		}

		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Types 1 and 2 both pass YeelNieeCar to ActivityTools.goNextActivity before
				// dismissing. Any other type only dismisses.
				switch (type) {
				case 1:
					ActivityTools.goNextActivity(mContext, YeelNieeCar.class);
					break;
				case 2:
					ActivityTools.goNextActivity(mContext, YeelNieeCar.class);
					break;
				default:
					break;
				}

				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	//提示框
	public static void dialogShow(final Context mContext,String context,String ok,String cenal){
		// Variant without a title: the title view keeps whatever text the layout gives it, and
		// both buttons only dismiss.
		final AlertDialog dialog=new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_common);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);
		TextView dialog_context = (TextView) dialog.findViewById(R.id.dialog_context);
		Button cancelbtn_cancel = (Button) dialog.findViewById(R.id.cancelbtn_cancel);
		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
		View view = dialog.findViewById(R.id.dialog_view);
		dialog_context.setText(context.toString());
		if(!cenal.equals("")){
			cancelbtn_cancel.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			cancelbtn_cancel.setText(cenal);
		}else{
			cancelbtn_cancel.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		if(!ok.equals("")){
			cancelbtn_ok.setVisibility(View.VISIBLE);
			cancelbtn_ok.setText(ok);
		}else{
			cancelbtn_ok.setVisibility(View.GONE);
		}

		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public static void dialogShow(int pic,final Context mContext,String title,String context,String ok,
			String cenal){
		// Uses the dialog_pic layout. The OK button dismisses first and then always opens
		// YeelNieeCar.
		final AlertDialog dialog=new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_pic);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);
		TextView dialog_context = (TextView) dialog.findViewById(R.id.dialog_context);
		Button cancelbtn_cancel = (Button) dialog.findViewById(R.id.cancelbtn_cancel);
		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
		View view = dialog.findViewById(R.id.dialog_view);

		tv_title.setText(title.toString());
		dialog_context.setText(context.toString());

		if(!cenal.equals("")){
			cancelbtn_cancel.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			cancelbtn_cancel.setText(cenal);
		}else{
			cancelbtn_cancel.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		if(!ok.equals("")){
			cancelbtn_ok.setVisibility(View.VISIBLE);
			cancelbtn_ok.setText(ok);
		}else{
			cancelbtn_ok.setVisibility(View.GONE);
		}

		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				ActivityTools.goNextActivity(mContext, YeelNieeCar.class);
			}
		});

		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public static void dialogClean(final Context mContext,String title,String context,String ok,
			String cenal){
		// Same layout and label rules as the variant above, but neither button navigates.
		final AlertDialog dialog=new AlertDialog.Builder(mContext).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_pic);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);
		TextView dialog_context = (TextView) dialog.findViewById(R.id.dialog_context);
		Button cancelbtn_cancel = (Button) dialog.findViewById(R.id.cancelbtn_cancel);
		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
		View view = dialog.findViewById(R.id.dialog_view);

		tv_title.setText(title.toString());
		dialog_context.setText(context.toString());

		if(!cenal.equals("")){
			cancelbtn_cancel.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			cancelbtn_cancel.setText(cenal);
		}else{
			cancelbtn_cancel.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		if(!ok.equals("")){
			cancelbtn_ok.setVisibility(View.VISIBLE);
			cancelbtn_ok.setText(ok);
		}else{
			cancelbtn_ok.setVisibility(View.GONE);
		}

		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	public static void scrollToBottom(final View scroll, final View inner){ 
		// The Handler binds to the calling thread's Looper, normally the UI thread. Posting defers
		// the scroll until after pending layout, so the measured heights are current.
		Handler mHandler = new Handler(); 
		mHandler.post(new Runnable() { 
			@Override 
			public void run() { 
				if (scroll == null || inner ==null){ 
					return; 
				} 
				// Example: inner measures 1500 px in an 800 px view, so it scrolls to 700. If
				// inner measures 500, the -300 is clamped to 0 and the view stays at the top.
				int offset = inner.getMeasuredHeight() - scroll.getHeight(); 
				if (offset < 0){ 
					offset = 0; 
				} 
				scroll.scrollTo(0, offset); 
			} 
		}); 
	} 
	/** 
	 * ListView 组件的 显示动态的高度 
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter, the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Every row is inflated fresh with no recycled view and measured with unspecified specs
		// (0, 0), so its natural height is summed regardless of the list's width.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 100 px with 2 px dividers give
		// 300 + 2*2 = 304. With zero rows, max keeps it at 0. The ListView must already have
		// layout params.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	/*/提示的价格
	 * 
	 */
	public static int heaPrice(int heaprice,float percent){
		// The markup is added, then floored. Example: 1000 at 5 percent gives 1000 + 50 = 1050.
		return((int) Math.floor(heaprice + heaprice*(percent /100)));
	}
	public static int fooPrice(int fooprice,float percent,int number){
		// The markup is applied per unit before multiplying. Example: 200 at 10 percent for 3
		// units gives 220 * 3 = 660.
		int bask = (int) Math.floor((fooprice + fooprice*(percent/100)) *number);
		return bask;
	}
	public static int heafooPrice(int price,int fooprice,float percent,int number){
		// Both marked-up amounts are floored together, so the result can exceed heaPrice plus
		// fooPrice. Example: 105 and 105 at 10 percent with number 1 gives 115.5 + 115.5 = 231,
		// but 115 + 115 = 230 when each is floored separately.
		int bask = (int) Math.floor(price+price*(percent /100)+(fooprice + fooprice*(percent/100)) * number);
		return bask;
	}
	public static int bidPrice(int hea ,int foo,int number){
		// Plain integer sum with no markup and no rounding.
		int bask = hea + foo * number;
		return bask;
	}
	public static int heaPriceBidPrice(int heaprice,float percent,int bidfooPrice,int number){
		// Only heaprice is marked up, and the per-unit bid is added as given. Example: 1000 at 5
		// percent plus 200 * 3 gives 1050 + 600 = 1650.
		int bask = (int) Math.floor(heaprice + heaprice*(percent /100)+(bidfooPrice * number));
		return bask;
	}
	public static int bidheaPricefooPrice(int heaprice,float percent,int fooPrice,int number){
		// heaprice is left as given, and only the per-unit price is marked up. Example: 1000 plus
		// (200 + 20) * 2 gives 1440.
		int bask = (int) Math.floor(heaprice + (fooPrice + fooPrice*(percent/100)) * number);
		return bask;
	}


	/**
	 * 判断是否是200
	 */
	public static boolean isCode(String json){
		// The result is true only when the text is non-empty, parses as a JSON object, and "code"
		// reads as 200. A missing or non-numeric code reads as 0. Malformed text or a top-level
		// array throws JSONException, which is caught and returns false.
		boolean result = false;

		if(!StringUtils.isEmpty(json)){
			try {
				JSONObject jsonObject = new JSONObject(json);
				int code = jsonObject.optInt("code");
				if(code == 200){
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	};
}
