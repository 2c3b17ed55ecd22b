/*
 * Shows a popup from money_popup_dialog with one clickable row and reports taps on it through
 * moneypopItemClickListener.Click. initViews also clears the row's text view and sets its image
 * background to the dropdown icon.
 */
package com.brarino.shop.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BasePopupWindow;
import com.brarino.shop.R;

public class TalkShoperPopupWindow extends BasePopupWindow implements View.OnClickListener{
	private LinearLayout mtalklayout;
	private LinearLayout madvstaticslayout;
	private LinearLayout madvpushlayout;
	private moneypopItemClickListener moneypopItemClickListener;
	
	public void setMoneypopItemClickListener(
			TalkShoperPopupWindow.moneypopItemClickListener moneypopItemClickListener) {
		this.moneypopItemClickListener = moneypopItemClickListener;
	}

	public TalkShoperPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.money_popup_dialog, null), width, height);
		setAnimationStyle(R.style.Popup_Animation_adv);
	}

	@Override
	public void initViews() {
		mtalklayout = (LinearLayout) findViewById(R.id.linear_get);
		((TextView) findViewById(R.id.text)).setText("");
		findViewById(R.id.imgv).setBackgroundResource(R.drawable.icon_dropmenu_dialog);
	}

	@Override
	public void initEvents() {
		// Only this row gets a click handler.
		mtalklayout.setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.linear_get:
			// Unlike SettingPopwindow, the popup is not dismissed here. A null listener makes the
			// tap a no-op.
			if(moneypopItemClickListener != null) {
				moneypopItemClickListener.Click();
			}
			break;
		default:
			break;
		}
		
	}
	
	public interface moneypopItemClickListener {
		public void Click();
	}
}
