/*
 * ImageView that clips all of its drawing to the largest circle centred in the view.
 */
package com.brarino.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 */
public class CircularImage extends ImageView {

	private Path mClip = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw so that it follows size changes. For example, a 100x80
		// view gets radius 40 centred at (50, 40).
		mClip.reset();
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(mClip);
		// The clip is applied before super.onDraw, so the image is drawn already clipped to the
		// circle.
		super.onDraw(canvas);
	}
}
