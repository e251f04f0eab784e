/*
 * Shows a fixed drawable in a Crop_Canvas view with two buttons. One button closes the activity
 * without returning anything. The other replaces the canvas bitmap with whatever the canvas's
 * getSubsetBitmap returns.
 */
package com.jaltalix.hunchelaila.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.view.Crop_Canvas;

public class ImgPicture extends BaseActivity {
	private Button image_but_clean;
	private Button image_but_ok;
	private Crop_Canvas canvas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		init();
	}

	private void init() {
		canvas = (Crop_Canvas) findViewById(R.id.myCanvas);
		image_but_clean = (Button) findViewById(R.id.image_but_clean);
		image_but_ok = (Button) findViewById(R.id.image_but_ok);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_bg_jieqinzhuanqian);
		canvas.setBitmap(bitmap);
		image_but_clean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		image_but_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result replaces the shown bitmap in place and is not saved or passed to
				// another activity, so a second press works on the new bitmap.
				canvas.setBitmap(canvas.getSubsetBitmap());
			}
		});

	}
}
