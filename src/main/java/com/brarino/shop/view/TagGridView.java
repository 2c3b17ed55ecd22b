/*
 * A GridView that measures to show every cell, for use inside a scrolling layout.
 */
package com.brarino.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在滚动布局中显示全部内容的GridView
 */
public class TagGridView extends GridView {

	public TagGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the same near-unbounded AT_MOST height as FixedListView, so the grid never needs to
		// scroll on its own.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
