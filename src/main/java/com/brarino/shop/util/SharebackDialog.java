/*
 * Shows a dialog with one image and one message in the MyDialog style; tapping the message row
 * closes it.
 */
package com.brarino.shop.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.R;

public class SharebackDialog extends Dialog implements View.OnClickListener{

	private String msg;
	private TextView msgtv;
	private int image;
	private ImageView imageView;
	private LinearLayout linearLayout;
	public SharebackDialog(Context context){
		super(context, R.style.MyDialog);
	}

	public void setMsg(String msg){
		this.msg=msg;
	}
	
	public void setImage(int image){
		this.image=image;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// msg and image are read only here, when the dialog is first created. setMsg and setImage
		// must therefore be called before the dialog is shown, because later calls do not update
		// the views.
		setContentView(R.layout.dialog_share_back);
		imageView=(ImageView)findViewById(R.id.dialog_msg_share_iv);
		msgtv=(TextView)findViewById(R.id.dialog_msg_share_tv);
		linearLayout=(LinearLayout) findViewById(R.id.dialog_msg_share_ll);
		linearLayout.setOnClickListener(this);
		imageView.setImageResource(image);
		msgtv.setText(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_msg_share_ll:
			// cancel() also runs any cancel listener set on the dialog before it dismisses it.
			cancel();
			break;

		default:
			break;
		}
	}
}
