/*
 * Loading dialog with one line of text; BaseActivity keeps one and sets its text before showing
 * it.
 */
package com.brarino.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.brarino.shop.R;

/**
 * 带文字的加载框
 */
public class FlippingLoadingDialog extends Dialog {

	private TextView mHtvText;

	public FlippingLoadingDialog(Context context, String text) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.common_flipping_loading_diloag);
		mHtvText = (TextView) findViewById(R.id.loadingdialog_htv_text);
		// setText needs mHtvText, so setContentView and the lookup must come first.
		setText(text);
	}

	public void setText(String text) {
		mHtvText.setText(text);
	}
}
