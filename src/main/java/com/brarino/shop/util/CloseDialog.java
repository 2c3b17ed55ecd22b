/*
 * Confirmation dialog with a confirm and a cancel button. Cancel has a null listener and only
 * closes the dialog, so onClick runs for confirm alone. Confirm asks MyApplication to log out.
 * Only when that reports success does the callback clear stored preferences, run
 * Const.closeUtil.Close() and open LoginActivity.
 */
package com.brarino.shop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brarino.shop.R;
import com.brarino.shop.action.MyApplication;
import com.brarino.shop.activity.LoginActivity;
import com.brarino.shop.code.Const;
import com.easemob.EMCallBack;

/**
 * 退出登录的询问: 确定后退出环信, 清除用户信息, 关闭已打开的界面并进入登录
 */
public class CloseDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public CloseDialog(Context context) {
		super(context);
		setTitle(R.string.dialog_prompt);
		setMessage(context.getString(R.string.logout_hint));
		setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_sure), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApplication.getInstance().logout(false, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Stored preferences are cleared before the screens are closed and before login
				// opens, so LoginActivity starts with no saved user data.
				SharePreferenceUtil.getInstance().Clear();
				Const.closeUtil.Close();
				getContext().startActivity(new Intent(getContext(), LoginActivity.class));
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
