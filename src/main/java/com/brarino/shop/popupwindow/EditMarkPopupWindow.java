/*
 * Popup from the edit_mark_popup_dialog layout with one tappable row, linear_get, whose tap calls
 * Click() on the nested listener when one is set. Only mmarklayout is looked up and wired, and any
 * other view id reaching onClick is ignored.
 */
package com.brarino.shop.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brarino.shop.BasePopupWindow;
import com.brarino.shop.R;

public class EditMarkPopupWindow extends BasePopupWindow implements View.OnClickListener{
	private moneypopItemClickListener moneypopItemClickListener;
	
	private LinearLayout mmarklayout,madvstaticslayout,madvpushlayout;


	
	public void setMoneypopItemClickListener(moneypopItemClickListener moneypopItemClickListener) {
		this.moneypopItemClickListener = moneypopItemClickListener;
	}
	
	public EditMarkPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.edit_mark_popup_dialog, null), width, height);
		setAnimationStyle(R.style.Popup_Animation_adv);
	}

	@Override
	public void initViews() {
		mmarklayout=(LinearLayout) findViewById(R.id.linear_get);
	}

	@Override
	public void initEvents() {
		mmarklayout.setOnClickListener(this);
	

	}

	@Override
	public void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_get:
			if (moneypopItemClickListener != null) {
				moneypopItemClickListener.Click();
			}
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * A separate nested type from the like-named listener in MoneyPopupWindow, so an
	 * implementation of one cannot be passed to the other's setter.
	 */
	public interface moneypopItemClickListener {
		void Click();

	}
	
}
