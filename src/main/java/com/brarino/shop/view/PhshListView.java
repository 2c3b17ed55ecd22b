/*
 * A list that starts a refresh when dragged down at its top, and a load-more when dragged up at
 * its end or when its footer is tapped. Both are reported to one IXListViewListener. The
 * constructor adds a header row holding the refresh hint and time, and a footer row holding the
 * load hint. Each action sets a busy flag so it fires once. The caller must call stopRefresh or
 * stopLoadMore when done to allow the next one.
 */
package com.brarino.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarino.shop.R;

/**
 * 下拉刷新, 上拉(或点击底部)加载更多的ListView; 顶部有一个刷新行
 */
public class PhshListView extends ListView implements View.OnClickListener {

	private IXListViewListener mListViewListener;
	private View mHeaderContent, mFooterContent;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing, mPullLoading;
	private float mDownY;
	private final float mPullDistance;

	public PhshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 60 dp in pixels, so at density 2 a drag must exceed 120 px.
		mPullDistance = 60 * getResources().getDisplayMetrics().density;
		View header = LayoutInflater.from(context).inflate(R.layout.pushlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_text);
		mHeaderTime = (TextView) header.findViewById(R.id.refresh_header_htv_time);
		// The header and footer are not selectable. They count in getCount and in the visible
		// positions that onTouchEvent tests.
		addHeaderView(header, null, false);
		View footer = LayoutInflater.from(context).inflate(R.layout.pushlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(this);
		addFooterView(footer, null, false);
		// Load-more stays off and the footer stays hidden until the caller enables it.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderContent.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float pulled = ev.getY() - mDownY;
			// Position 0 is the header row, so a downward drag counts only while the header is on
			// screen. getCount includes the footer, so the upward case needs the footer visible.
			if (pulled > mPullDistance && getFirstVisiblePosition() == 0) {
				startRefresh();
			} else if (-pulled > mPullDistance && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
		}
		// Drags are only measured here, and the event still goes to ListView so normal scrolling
		// works.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		if (!mPullRefreshing && mListViewListener != null) {
			mPullRefreshing = true;
			mHeaderContent.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterHint.setText(R.string.xlistview_footer_hint_loading);
			mListViewListener.onLoadMore();
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
