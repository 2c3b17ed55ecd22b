/*
 * Shows a popup with five clickable rows inflated from popup_statistics_dialog and forwards each
 * tap to one callback of an onOverallClickListener. The initViews override looks the rows up, and
 * the initEvents override makes this object their click handler. initEvents reads the fields that
 * initViews fills, so initViews has to run first. onClick maps the tapped view's id to the
 * matching callback and then dismisses the popup.
 */
package com.brarino.shop.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brarino.shop.BasePopupWindow;
import com.brarino.shop.R;

public class SettingPopwindow extends BasePopupWindow implements View.OnClickListener{
	private LinearLayout mgetlayout;
	private LinearLayout mpaylayout;
	private LinearLayout mstatisticslayout;
	private LinearLayout mcancellayout;
	private LinearLayout mcommentlayout;
	/**
	 * Set through setOverallClickListener. While it is null, a tap on any row does nothing and the
	 * popup stays open.
	 */
	private onOverallClickListener mOverallClickListener;
	public SettingPopwindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_statistics_dialog, null), width, height);
		setAnimationStyle(R.style.Popup_Animation_adv);
	}

	@Override
	public void initViews() {
		mgetlayout = (LinearLayout) findViewById(R.id.linear_get);
		mpaylayout = (LinearLayout) findViewById(R.id.linear_payout);
		mstatisticslayout = (LinearLayout) findViewById(R.id.linear_statistics);
		mcancellayout = (LinearLayout) findViewById(R.id.linear_cancle);
		mcommentlayout = (LinearLayout) findViewById(R.id.linear_comment);
	}

	@Override
	public void initEvents() {
		mgetlayout.setOnClickListener(this);
		mpaylayout.setOnClickListener(this);
		mstatisticslayout.setOnClickListener(this);
		mcancellayout.setOnClickListener(this);
		mcommentlayout.setOnClickListener(this);
	}

	@Override
	public void init() {
	}
	
	public void setOverallClickListener(
			onOverallClickListener mOverallClickListener) {
		this.mOverallClickListener = mOverallClickListener;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The view id picks the callback. An id outside the five rows falls to default and is
		// ignored.
		switch (id) {
		case R.id.linear_get:
			if(mOverallClickListener != null) {
				mOverallClickListener.OnGetClick();
				dismiss();
			}
			break;
		case R.id.linear_payout:
			if(mOverallClickListener != null) {
				mOverallClickListener.OnPayClick();
				dismiss();
			}
			break;
		case R.id.linear_statistics:
			if(mOverallClickListener != null) {
				mOverallClickListener.OnStatisticsClick();
				dismiss();
			}
			break;
		case R.id.linear_comment:
			if(mOverallClickListener != null) {
				mOverallClickListener.OnCommentClick();
				dismiss();
			}
			break;
		case R.id.linear_cancle:
			if(mOverallClickListener != null) {
				mOverallClickListener.OnCancelClick();
				dismiss();
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * One callback per row id handled in onClick. Each is called before the popup is dismissed.
	 */
	public interface onOverallClickListener {
		public void OnGetClick();
		public void OnPayClick();
		public void OnStatisticsClick();
		public void OnCancelClick();
		public void OnCommentClick();
	}
}
