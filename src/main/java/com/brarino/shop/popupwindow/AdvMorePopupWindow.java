/*
 * Popup showing five option rows from the advmore_popup_dialog layout and turning a tap on each
 * row into a call to the matching method of the nested listener interface. initViews looks the
 * rows up by id, initEvents registers this object as their click handler, and onClick dispatches
 * on the tapped view's id. initEvents dereferences the fields initViews assigns, so initViews has
 * to run first or the first setOnClickListener call throws a NullPointerException.
 */
package com.brarino.shop.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brarino.shop.BasePopupWindow;
import com.brarino.shop.R;

public class AdvMorePopupWindow extends BasePopupWindow implements View.OnClickListener {
	/**
	 * Holds only the most recently set listener; while it is null, taps on the rows do nothing.
	 */
	private onAdvMorepopwindowItemClickListener onAdvpopwindowItemClickListener;
	private LinearLayout linear_billingshare, linear_nobillingshare,
			linear_billingclick, linear_nobillingclick, linear_stopbillingclick;

	public void setOnAdvMorepopwindowItemClickListener(
			onAdvMorepopwindowItemClickListener onAdvpopwindowItemClickListener) {
		this.onAdvpopwindowItemClickListener = onAdvpopwindowItemClickListener;
	}

	public AdvMorePopupWindow(Context context, int width, int height) {
		// The layout is inflated without a parent view and handed to the base class together with
		// the width and height supplied by the caller.
		super(LayoutInflater.from(context).inflate(R.layout.advmore_popup_dialog, null), width, height);
		setAnimationStyle(R.style.Popup_Animation_adv);
	}

	@Override
	public void initViews() {
		linear_billingshare=(LinearLayout) findViewById(R.id.linear_billingshare);
		linear_nobillingshare=(LinearLayout) findViewById(R.id.linear_nobillingshare);
		linear_billingclick=(LinearLayout) findViewById(R.id.linear_billingclick);
		linear_nobillingclick=(LinearLayout) findViewById(R.id.linear_nobillingclick);
		linear_stopbillingclick=(LinearLayout) findViewById(R.id.linear_stopbillingclick);
	}

	@Override
	public void initEvents() {
		linear_billingshare.setOnClickListener(this);
		linear_nobillingshare.setOnClickListener(this);
		linear_billingclick.setOnClickListener(this);
		linear_nobillingclick.setOnClickListener(this);
		linear_stopbillingclick.setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void onClick(View v) {
		// Ids are matched one to one, for example a tap on linear_nobillingclick calls
		// Clicknobillingclick; any other id falls to default and is ignored.
		switch (v.getId()) {

		case R.id.linear_billingshare:
			if (onAdvpopwindowItemClickListener != null) {
				onAdvpopwindowItemClickListener.Clickbillingshare();
			}
			break;
		case R.id.linear_nobillingshare:
			if (onAdvpopwindowItemClickListener != null) {
				onAdvpopwindowItemClickListener.Clicknobillingshare();
			}
			break;
		case R.id.linear_billingclick:
			if (onAdvpopwindowItemClickListener != null) {
				onAdvpopwindowItemClickListener.Clickbillingclick();
			}
			break;
		case R.id.linear_nobillingclick:
			if (onAdvpopwindowItemClickListener != null) {
				onAdvpopwindowItemClickListener.Clicknobillingclick();
			}
			break;
		case R.id.linear_stopbillingclick:
			if (onAdvpopwindowItemClickListener != null) {
				onAdvpopwindowItemClickListener.Clickstopbillingclick();
			}
			break;

		default:
			break;
		}

	}

	public interface onAdvMorepopwindowItemClickListener {
		void Clickbillingshare();

		void Clicknobillingshare();

		void Clickbillingclick();

		void Clicknobillingclick();

		void Clickstopbillingclick();
	}

}
