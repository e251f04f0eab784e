/*
 * Lets the user pick two values from fixed lists in a bottom wheel popup, shows each pick in its
 * own text view and saves both to the "identity" preferences under "experience" and "nature" when
 * the title bar's right action is tapped. onClick routes each of the two rows to popupWindowTimes
 * with 1 or 2, and that argument decides which list the wheel shows and which text view the
 * confirm button writes to. The popup is built on first use and reused afterwards. onResume
 * reloads any saved values into the text views, so a pick survives leaving the screen only after
 * the right action has committed it.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.ArrayWheelAdapter;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.view.WheelView;

public class IdentityIndustry extends BaseActivity implements OnClickListener {
	private RelativeLayout industry_tv_cysj, industry_tv_gzxz;
	/**
	 * popupWindows is inflated on the first popupWindowTimes call and reused by every later call,
	 * together with view, wheelView and the two button fields.
	 */
	private PopupWindow popupWindow, popupWindows;
	private View  view;
	private TimePicker tPicker;
	private int hour,minitue;
	private TextView industry_tv_one,industry_tv_two,advancedsarch_cancel,advancedsarch_confirm,journeyreserve_tv_ycsd,journeyreserve_tv_jhsj;
	private WheelView wheelView;
	private String jz,jhsj;
	/**
	 * Labels the wheel shows when start is 1; the wheel's current index is read straight back into
	 * this array on confirm, so the order here is the order on screen.
	 */
	private String[] year = { "1-3年", "3-5年", "5-7年", "7-10年" };
	/**
	 * Labels for start 2, indexed the same way as year.
	 */
	private String[] day = { "全职","兼职"};
	/**
	 * Opened in init on the "identity" file, the same file IdentitySocial writes its "qq" and
	 * "wechat" keys to.
	 */
	private SharedPreferences sp = null;

	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identityindustry_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Saves whatever the two text views currently show, trimmed, so a row that was never picked
	 * stores its layout text. commit writes synchronously before finish closes the screen.
	 */
	private OnClickListener listeners = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String experience=industry_tv_one.getText().toString().trim();
			String nature=industry_tv_two.getText().toString().trim();
			Editor ed = sp.edit();
			ed.putString("experience", experience);
			ed.putString("nature", nature);
			ed.commit();
			finish();
		}
	};

	private void init() {
		new TitleBuilder(this).setLeftText("返回")
				.setLeftImageRes(R.drawable.img_return)
				.setMiddleTitleText("行业经验")
				.setRightText("确定").setLeftTextOrImageListener(listener)
				.setRightTextOrImageListener(listeners);
		// sp must be set here because onResume reads it, and onCreate calls init before the
		// activity resumes.
		sp = getSharedPreferences("identity", Context.MODE_PRIVATE);
		industry_tv_cysj = (RelativeLayout) findViewById(R.id.industry_tv_cysj);
		industry_tv_gzxz = (RelativeLayout) findViewById(R.id.industry_tv_gzxz);
		industry_tv_one = (TextView) findViewById(R.id.industry_tv_one);
		industry_tv_two = (TextView) findViewById(R.id.industry_tv_two);
		industry_tv_cysj.setOnClickListener(this);
		industry_tv_gzxz.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a non-empty stored value replaces the text view, so the layout's default text stays
		// until something has been saved.
		if (!StringUtils.isEmpty(sp.getString("experience", ""))) {
			industry_tv_one.setText(sp.getString("experience", ""));
		}
		if (!StringUtils.isEmpty(sp.getString("nature", ""))) {
			industry_tv_two.setText(sp.getString("nature", ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.industry_tv_cysj:
			popupWindowTimes(1);
			break;
		case R.id.industry_tv_gzxz:
			popupWindowTimes(2);
			break;
		default:
			break;
		}

	}

	/**
	 * @param start
	 *            1，从业时间；2，工作性质
	 */
	@SuppressWarnings("deprecation")
	private void popupWindowTimes(final int start) {
		// The view lookups happen only inside this block, so they run on the first call only.
		if (popupWindows == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popuwindow_times, null);
			advancedsarch_cancel = (TextView) view
					.findViewById(R.id.advancedsarch_cancel);
			advancedsarch_confirm = (TextView) view
					.findViewById(R.id.advancedsarch_confirm);
			wheelView = (WheelView) view.findViewById(R.id.empty);
			popupWindows = new PopupWindow(view,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		}

		// These settings are applied again on every call. The empty BitmapDrawable background is
		// what lets outside touches dismiss the popup on older Android versions.
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		popupWindows.setAnimationStyle(R.style.AnimationPreview);
		popupWindows.setBackgroundDrawable(new BitmapDrawable());

		WindowManager manager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int xPos = manager.getDefaultDisplay().getWidth() / 2
				- popupWindows.getWidth() / 2;
		popupWindows.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);

		// A new adapter is set on every call so the single shared wheel switches between the two
		// lists. The selection is reset to index 0 so the first label is preselected each time.
		if (start == 1) {
			ArrayWheelAdapter<String> adapter_province = new ArrayWheelAdapter<String>(
					this, year);
			adapter_province.setTextColor(getResources().getColor(
					R.color.grey_text));
			adapter_province.setTextSize(17);
			wheelView.setViewAdapter(adapter_province);
			wheelView.setCurrentItem(0);
		} else {
			ArrayWheelAdapter<String> adapter_province = new ArrayWheelAdapter<String>(
					this, day);
			adapter_province.setTextColor(getResources().getColor(
					R.color.grey_text));
			adapter_province.setTextSize(17);
			wheelView.setViewAdapter(adapter_province);
			wheelView.setCurrentItem(0);

		}

		// The listener is replaced on each call so it captures the current start value. For
		// example, with start 2 and the wheel on index 1, day[1] goes into industry_tv_two. The
		// pick is only displayed here and is saved later by the title's right action.
		advancedsarch_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (start == 1) {
					jhsj = year[wheelView.getCurrentItem()];
					industry_tv_one.setText(jhsj);
				} else {
					jz = day[wheelView.getCurrentItem()];
					industry_tv_two.setText(jz);
				}
				popupWindows.dismiss();
			}
		});
		// Closes the popup without touching either text view.
		advancedsarch_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindows.dismiss();
			}
		});
	}
}
