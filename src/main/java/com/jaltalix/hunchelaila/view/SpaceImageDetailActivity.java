/*
 * A full-screen image viewer. It reads a list of image addresses from the "datas" extra and a
 * starting index from "ID", shows one image per page, and keeps an "n/total" label current.
 * Tapping any image closes the activity. The pager adapter and the label both read the shared
 * datas list.
 */
package com.jaltalix.hunchelaila.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏查看大图：extras datas（图片地址）和 ID（先显示第几张），左右滑动切换，点图片关闭
 */
public class SpaceImageDetailActivity extends BaseActivity {
	private ViewPager spaceimagedetail_viewpager;
	private TextView spaceimagedetail_tv_index;// 第几张
	private ArrayList<String> datas;// 图片地址
	private ImageLoader imageLoader = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and it is.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.spaceimagedetail_main);
		ExitApplication.getInstance().addActivity(this);
		imageLoader = ImageLoader.getInstance();
		// The caller must supply "datas". The adapter and the label read it with no null check.
		datas = (ArrayList<String>) getIntent().getSerializableExtra("datas");
		// The starting index defaults to 0 when the extra is missing.
		int id = getIntent().getIntExtra("ID", 0);

		spaceimagedetail_viewpager = (ViewPager) findViewById(R.id.spaceimagedetail_viewpager);
		spaceimagedetail_tv_index = (TextView) findViewById(R.id.spaceimagedetail_tv_index);
		spaceimagedetail_viewpager.setAdapter(new ImagePagerAdapter());
		spaceimagedetail_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				spaceimagedetail_tv_index.setText((position + 1) + "/" + datas.size());
			}
		});
		spaceimagedetail_viewpager.setCurrentItem(id);
		// The label is set directly as well as through the page listener, because selecting the
		// page the pager already shows, such as index 0, fires no page change. Index 2 of 5 images
		// shows "3/5".
		spaceimagedetail_tv_index.setText((id + 1) + "/" + datas.size());
	}

	/**
	 * 每页一张图片
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(SpaceImageDetailActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The image loads through the shared ImageLoader into a view that is fitted and
			// centered.
			imageLoader.displayImage(datas.get(position), image,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pager keeps only pages near the current one. Removed pages are rebuilt by
			// instantiateItem when needed.
			container.removeView((View) object);
		}
	}
}
