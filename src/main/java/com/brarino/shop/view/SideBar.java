/*
 * Draws A to Z and # evenly down the view and turns touches into letters. While the finger is down
 * it calls a listener and shows the letter in a TextView, and it hides that TextView on release or
 * cancel. Both the TextView and the listener are optional.
 */
package com.brarino.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引: 触摸字母时回调并在提示框中显示该字母
 */
public class SideBar extends View {

	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal band, and its baseline sits at the bottom of that band.
		float letterHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * (i + 1), mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps y to a band. With a height of 540 each band is 20 px, so y = 100 gives index 5,
		// which is F. The cast truncates toward zero, so points just above the top also give index
		// 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index >= 0 && index < LETTERS.length) {
			// The listener is called on every down and move inside the bar, not only when the
			// letter changes.
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		// Consuming every event, including the down, keeps the rest of the gesture coming to this
		// view.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
