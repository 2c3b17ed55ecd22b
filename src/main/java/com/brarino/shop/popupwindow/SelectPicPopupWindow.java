/*
 * Popup that spans the full width, with height fitted to its content, holding three buttons.
 * Clicks on take-photo and pick-photo both go to the caller's listener, which must tell them apart
 * by view id. Cancel is handled here and only closes the window.
 */
package com.brarino.shop.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brarino.shop.R;

/**
 * 头像选择: 拍照, 从相册选择, 取消
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		// The inflated layout has no parent. The final true makes the popup focusable, so it
		// receives touches and the back key.
		super(LayoutInflater.from(context).inflate(R.layout.layout_dialog_pic, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background drawable is what lets the popup close on outside touches. A
		// transparent one adds no visible color over the layout.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.PopupAnimation);
		getContentView().findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the window; the caller's listener is not told about cancel.
				dismiss();
			}
		});
	}
}
