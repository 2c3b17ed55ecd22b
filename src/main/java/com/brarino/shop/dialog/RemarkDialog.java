/*
 * Dialog with one text field for a remark; getMark returns the typed text, or an empty string
 * after showing a toast when nothing was entered.
 */
package com.brarino.shop.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.brarino.shop.BaseDialog;
import com.brarino.shop.R;

public class RemarkDialog extends BaseDialog {

	EditText mEtMark;

	public RemarkDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.dialog_onremark);
		mEtMark = (EditText) findViewById(R.id.sendbackzhouqi);
	}

	/**
	 * Callers can treat an empty result as refused input, since the toast has already told the
	 * user why.
	 */
	public String getMark() {
		if (TextUtils.isEmpty(mEtMark.getText().toString())) {
			Toast.makeText(getContext(), "备注不能为空", Toast.LENGTH_SHORT).show();
			return "";
		} else {
			return mEtMark.getText().toString();
		}
	}
}
