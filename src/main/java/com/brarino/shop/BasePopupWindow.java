/*
 * Base popup that builds itself in its constructor by calling initViews, initEvents and init in
 * order, so subclass field initializers have not run yet when these methods run.
 */
package com.brarino.shop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗基类: 依次调用initViews, initEvents, init; 点击外部关闭
 */
public abstract class BasePopupWindow extends PopupWindow {

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height, true);
		// A background drawable is needed for outside touches to close the popup; a transparent
		// one leaves the content's own look unchanged.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		initViews();
		initEvents();
		init();
	}

	public View findViewById(int id) {
		return getContentView().findViewById(id);
	}

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();
}
