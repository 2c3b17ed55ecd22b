/*
 * Builds a title bar from the common_headerbar layout, holding a back image, a title and a right
 * image button, and passes taps on the two images to the caller's listeners. init must run before
 * setTitleBackRightBotton, because that method looks up views that exist only after inflation.
 */
package com.brarino.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.R;

/**
 * 标题栏: 返回按钮, 标题, 右侧图片按钮
 */
public class HeaderLayout extends LinearLayout {

	public enum HeaderStyle {
		TITLE_BACK_RIGHTBOTTON
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(HeaderStyle style) {
		// Removing the old views first lets init run again without stacking a second bar.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.common_headerbar, this);
	}

	public View findViewByHeaderId(int id) {
		return findViewById(id);
	}

	/**
	 * @param subTitle 副标题, 不显示
	 */
	public void setTitleBackRightBotton(String title, String subTitle, int backIconId,
			final onBackImageButtonClickListener backListener, int rightIconId,
			final onRightImageButtonClickListener rightListener) {
		((TextView) findViewById(R.id.header_stv_title)).setText(title);
		ImageView back = (ImageView) findViewById(R.id.header_iv_logo);
		back.setImageResource(backIconId);
		// Both listeners are called without a null check, so callers must pass non-null ones.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backListener.onClick();
			}
		});
		ImageButton right = (ImageButton) findViewById(R.id.header_ib_right_imagebutton);
		right.setImageResource(rightIconId);
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rightListener.onClick();
			}
		});
	}

	public interface onBackImageButtonClickListener {
		void onClick();
	}

	public interface onRightImageButtonClickListener {
		void onClick();
	}
}
