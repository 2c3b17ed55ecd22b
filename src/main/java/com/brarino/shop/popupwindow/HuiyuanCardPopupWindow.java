/*
 * Popup from the huiyuan_card_popup_dialog layout with two rows, modifyll and stopll, both
 * reported through one callback that receives the tapped row's resource id. The listener tells the
 * rows apart by comparing that int with R.id.modifyll or R.id.stopll; with no listener set, taps
 * do nothing.
 */
package com.brarino.shop.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brarino.shop.BasePopupWindow;
import com.brarino.shop.R;

public class HuiyuanCardPopupWindow  extends BasePopupWindow implements View.OnClickListener{
private moneypopItemClickListener moneypopItemClickListener;
	
	private LinearLayout mmodifylayout;


	
	public void setMoneypopItemClickListener(moneypopItemClickListener moneypopItemClickListener) {
		this.moneypopItemClickListener = moneypopItemClickListener;
	}
	
	public HuiyuanCardPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.huiyuan_card_popup_dialog, null), width, height);
		setAnimationStyle(R.style.Popup_Animation_adv);
	}

	@Override
	public void initViews() {
		mmodifylayout=(LinearLayout) findViewById(R.id.modifyll);
	}

	@Override
	public void initEvents() {
		mmodifylayout.setOnClickListener(this);
		// stopll is looked up here rather than in initViews, since nothing else needs a reference
		// to it.
		findViewById(R.id.stopll).setOnClickListener(this);

	}

	@Override
	public void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifyll:
			if (moneypopItemClickListener != null) {
				moneypopItemClickListener.Click(R.id.modifyll);
			}
			break;
			case R.id.stopll:
				if (moneypopItemClickListener != null) {
					moneypopItemClickListener.Click(R.id.stopll);
				}
				break;
			
		default:
			break;
		}
		
	}

	public interface moneypopItemClickListener {
		void Click(int res);

	}
}
