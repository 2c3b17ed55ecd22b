/*
 * Dialog that reports the outcome of a withdrawal request with a text and a success or failure
 * icon, and is dismissed by its sure button.
 */
package com.brarino.shop.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.shop.BaseDialog;
import com.brarino.shop.R;

public class TixianOutsDialog extends BaseDialog{

	TextView mTvimgState;
	ImageView mIvState;
	public TixianOutsDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.dialog_ontixian_out);
		mTvimgState=(TextView) findViewById(R.id.errorState);
		mIvState=(ImageView) findViewById(R.id.imgState);
		this.setTitle(null);
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Code 0 shows a fixed success text and ignores msg. Any other code, negative ones included,
	 * shows msg with the failure icon.
	 */
	public void setMark(int code,String msg)
	{
		if(code==0)
		{
			mTvimgState.setText("提现申请成功");
			mIvState.setImageResource(R.drawable.icon_popup_success);
		}else
		{
			mTvimgState.setText(msg);
			mIvState.setImageResource(R.drawable.icon_popup_failure);
		}
	}

}
