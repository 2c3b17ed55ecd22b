/*
 * Generic dialog with a title, a content area filled from a layout and two buttons. Callers build
 * it with setTitle, setDialogContentView and setButton1 or setButton2, then show it. Both buttons
 * call the caller's DialogInterface listener with the standard negative or positive code, so one
 * listener can serve both.
 */
package com.brarino.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * 对话框基类: 标题, 内容布局, 两个按钮(文字为空时显示"取消"和"确定")
 */
public class BaseDialog extends Dialog {

	private TextView mHtvTitle;
	private ViewGroup mLayoutContent;

	public BaseDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.common_dialog_generic);
		mHtvTitle = (TextView) findViewById(R.id.dialog_generic_htv_title);
		mLayoutContent = (ViewGroup) findViewById(R.id.dialog_generic_layout_content);
	}

	/** 立即填入内容布局, 之后即可findViewById */
	public void setDialogContentView(int layoutResId) {
		// Clears earlier content so a second call replaces the layout rather than stacking on it.
		mLayoutContent.removeAllViews();
		// Inflating with the container as root attaches the views at once, which is why
		// findViewById works right after this call.
		LayoutInflater.from(getContext()).inflate(layoutResId, mLayoutContent);
	}

	@Override
	public void setTitle(CharSequence title) {
		mHtvTitle.setText(title);
		// A null title hides the title row; an empty string keeps it visible but blank.
		mHtvTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
	}

	public void setButton1(String text, DialogInterface.OnClickListener listener) {
		setButton((Button) findViewById(R.id.dialog_generic_btn_button1), text, "取消", listener, DialogInterface.BUTTON_NEGATIVE);
	}

	public void setButton2(String text, DialogInterface.OnClickListener listener) {
		setButton((Button) findViewById(R.id.dialog_generic_btn_button2), text, "确定", listener, DialogInterface.BUTTON_POSITIVE);
	}

	private void setButton(Button button, String text, String defaultText,
			final DialogInterface.OnClickListener listener, final int which) {
		// TextUtils.isEmpty treats null and "" alike, so either one gives the default label.
		button.setText(TextUtils.isEmpty(text) ? defaultText : text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog does not dismiss itself here; the listener must call dismiss if the
				// dialog should close.
				listener.onClick(BaseDialog.this, which);
			}
		});
	}
}
