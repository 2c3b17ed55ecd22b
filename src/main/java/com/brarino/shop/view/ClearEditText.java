/*
 * Shows a clear icon at the right end of the text field while it holds text, and empties the field
 * when that icon is tapped. The field watches its own text to show or hide the icon. It also
 * registers itself with the XEditText right-drawable hook, which reports taps only while a right
 * drawable is set.
 */
package com.brarino.shop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.brarino.shop.R;

/**
 * 有内容时右侧显示清除图标, 点击清空
 */
public class ClearEditText extends XEditText implements TextWatcher, XEditText.DrawableRightListener {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(R.drawable.search_clear);
		// Bounds must be set by hand because setCompoundDrawables draws with the given bounds.
		// XEditText also measures its tap area from them.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(this);
		setDrawableRightListener(this);
	}

	@Override
	public void onDrawableRightClick(View view) {
		setText("");
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// This also runs for setText(""), so clearing the field hides the icon again.
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
