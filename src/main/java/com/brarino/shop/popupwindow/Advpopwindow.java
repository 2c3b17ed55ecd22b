/*
 * Popup built from the adv_popup_dialog layout with three tappable rows, each forwarded to one
 * method of the nested listener. The field names differ from the ids they hold: madvdetaillayout
 * is bound to linear_get, madvstaticslayout to see_statics_layout and madvpushlayout to
 * linear_payout, and onClick maps these to OnDetailClick, OnStaticClick and OnPushClick.
 */
package com.brarino.shop.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brarino.shop.BasePopupWindow;
import com.brarino.shop.R;

public class Advpopwindow extends BasePopupWindow implements View.OnClickListener{
	private onAdvpopwindowItemClickListener onAdvpopwindowItemClickListener;
	
	private LinearLayout madvdetaillayout,madvstaticslayout,madvpushlayout;


	
	public void setOnAdvpopwindowItemClickListener(onAdvpopwindowItemClickListener onAdvpopwindowItemClickListener) {
		this.onAdvpopwindowItemClickListener = onAdvpopwindowItemClickListener;
	}
	
	public Advpopwindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.adv_popup_dialog, null), width, height);
		setAnimationStyle(R.style.Popup_Animation_adv);
	}

	@Override
	public void initViews() {
		madvdetaillayout=(LinearLayout) findViewById(R.id.linear_get);
		madvstaticslayout=(LinearLayout) findViewById(R.id.see_statics_layout);
		madvpushlayout=(LinearLayout) findViewById(R.id.linear_payout);
	}

	@Override
	public void initEvents() {
		madvdetaillayout.setOnClickListener(this);
		madvstaticslayout.setOnClickListener(this);
		madvpushlayout.setOnClickListener(this);

	}

	@Override
	public void init() {
	}

	@Override
	public void onClick(View v) {
		// Every branch checks the listener for null, so taps before
		// setOnAdvpopwindowItemClickListener are dropped.
		switch (v.getId()) {
		case R.id.linear_get:
			if (onAdvpopwindowItemClickListener != null) {
				onAdvpopwindowItemClickListener.OnDetailClick();
			}
			break;
		case R.id.see_statics_layout:
			if (onAdvpopwindowItemClickListener != null) {
				onAdvpopwindowItemClickListener.OnStaticClick();
			}
			break;
		case R.id.linear_payout:
			if (onAdvpopwindowItemClickListener != null) {
				onAdvpopwindowItemClickListener.OnPushClick();
			}
			break;
			
		default:
			break;
		}
		
	}

	public interface onAdvpopwindowItemClickListener {
		void OnDetailClick();
		void OnStaticClick();
		void OnPushClick();
	}
	
}
