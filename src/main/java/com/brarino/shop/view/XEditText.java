/*
 * An EditText that reports a tap on its right compound drawable to a listener instead of handling
 * it as a text touch.
 */
package com.brarino.shop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 右侧图标可点击的输入框
 */
public class XEditText extends EditText {

	private DrawableRightListener mRightListener;

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		mRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable right = getCompoundDrawables()[2];
		// The hit area is the drawable's bounds width to the left of the right padding. With width
		// 300, padding 10 and an icon 40 wide, any x of 250 or more counts. Only the up is taken,
		// so the down still reaches EditText.
		if (event.getAction() == MotionEvent.ACTION_UP && mRightListener != null && right != null
				&& event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			mRightListener.onDrawableRightClick(this);
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface DrawableRightListener {
		void onDrawableRightClick(View view);
	}
}
