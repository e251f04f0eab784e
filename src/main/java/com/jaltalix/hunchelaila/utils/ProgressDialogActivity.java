/*
 * Shows a title-less loading dialog with one message line; ceartDialog resets the text to the
 * default before each show, and the overridden isShowing doubles as the call that closes it.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * 加载中的进度框
 */
public class ProgressDialogActivity extends Dialog {
	private TextView progress_message;// 提示文字

	public ProgressDialogActivity(Context context) {
		super(context);
		// 必须在 setContentView 之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		// Only outside taps are blocked; the dialog is still cancelable, so the back key can close
		// it.
		setCanceledOnTouchOutside(false);
		progress_message = (TextView) findViewById(R.id.progress_message);
	}

	// 默认提示文字
	public void setMessage() {
		progress_message.setText("正在加载...");
	}

	// 显示
	public void ceartDialog() {
		setMessage();
		show();
	}

	/**
	 * 正在显示就关掉；返回调用前是否在显示。
	 * 调用方在请求回调里直接写 dialog.isShowing(); 来关闭它。
	 */
	@Override
	public boolean isShowing() {
		boolean showing = super.isShowing();
		if (showing) {
			dismiss();
		}
		return showing;
	}
}
