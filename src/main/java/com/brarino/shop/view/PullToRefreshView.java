/*
 * A container that calls its listener once when a downward drag longer than 60 dp ends while its
 * first child is scrolled to the top. Watching in dispatchTouchEvent sees the gesture even when a
 * child consumes it, and every event is still passed on. onHeaderRefreshComplete must be called
 * before another refresh can start.
 */
package com.brarino.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 下拉刷新的容器: 内容在顶部时向下拖动即刷新
 */
public class PullToRefreshView extends LinearLayout {

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private boolean mIsaddfooter = true;
	private boolean mRefreshing;
	private float mDownY;
	private final float mPullDistance;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullDistance = 60 * getResources().getDisplayMetrics().density;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	/** 是否有上拉加载的底部 */
	public void setIsaddfooter(boolean isaddfooter) {
		mIsaddfooter = isaddfooter;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - mDownY > mPullDistance && !mRefreshing
				&& mOnHeaderRefreshListener != null && (getChildCount() == 0 || getChildAt(0).getScrollY() == 0)) {
			// The first child must be at scroll 0, and an empty container counts as being at the
			// top. The flag stays set until onHeaderRefreshComplete.
			mRefreshing = true;
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}
}
