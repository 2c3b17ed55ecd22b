/*
 * First-run guide: a ViewPager shows three full-screen images, and the enter button appears only
 * on the last page. Pressing it opens login and finishes the guide, so back does not return here.
 */
package com.brarino.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brarino.shop.R;

/**
 * 引导页: 最后一页进入登录
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	/**
	 * Page count and order come from this array, and the enter button test uses its length.
	 */
	private static final int[] GUIDE_IMAGES = {R.drawable.one_yindao, R.drawable.two_yindao, R.drawable.three_yindao};
	private ViewPager mViewPager;
	private Button mEnterBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mEnterBtn = (Button) findViewById(R.id.button);
		mEnterBtn.setOnClickListener(this);
		mViewPager.setAdapter(new GuideAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With 3 images the button shows only at position 2. onPageSelected is not called
				// for the first page, so the button starts with the layout's own visibility.
				mEnterBtn.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing removes the guide from the back stack.
		finish();
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return GUIDE_IMAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is its ImageView, which instantiateItem also returns as the key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GuideActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(GUIDE_IMAGES[position]);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes a page the pager no longer keeps.
			container.removeView((View) object);
		}
	}
}
