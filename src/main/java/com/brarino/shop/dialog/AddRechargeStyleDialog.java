/*
 * Dialog for adding or editing a recharge style: three text fields hold the recharge amount, the
 * gift amount and the month value. A caller may first fill the dialog from an existing
 * RechargeStyleInfo with setGiftId, which also records the id and card sent later. getObject
 * copies the typed values into a new RechargeStyleInfo. getValues builds the request parameters
 * and turns the gift amount into a whole number of hundredths.
 */
package com.brarino.shop.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.brarino.shop.BaseDialog;
import com.brarino.shop.R;
import com.brarino.shop.infos.RechargeStyleInfo;
import com.brarino.shop.util.SharePreferenceUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddRechargeStyleDialog extends BaseDialog {

	EditText mEtRech;
	EditText mEtSend;
	EditText mEtzhouqi;
	RechargeStyleInfo gift;
	/**
	 * Stays empty until setGiftId runs, so a style never loaded from an existing one is sent with
	 * an empty id.
	 */
	String giftid="";
	String card="";

	public AddRechargeStyleDialog(Context context) {
		super(context);
		setDialogContentView(R.layout.dialog_onrecharge_add_style);
		mEtRech = (EditText) findViewById(R.id.rechargemoney);
		mEtSend = (EditText) findViewById(R.id.sendmoney);
		mEtzhouqi = (EditText) findViewById(R.id.sendbackzhouqi);
	}
	
	/**
	 * The gift must not be null, because its id is read at once; the three fields are overwritten
	 * with its stored values.
	 */
	public void setGiftId(RechargeStyleInfo gift,String card)
	{
		this.gift=gift;
		giftid=gift.getId();
		this.card=card;
		mEtRech.setText(gift.getMoney());
		mEtSend.setText(gift.getGift());
		mEtzhouqi.setText(gift.getMonth());
	}

	/**
	 * The id and card are not copied, so the returned object holds only the three typed values.
	 */
	public RechargeStyleInfo getObject() {
		RechargeStyleInfo info = new RechargeStyleInfo();
		info.setGift(mEtSend.getText().toString());
		info.setMoney(mEtRech.getText().toString());
		info.setMonth(mEtzhouqi.getText().toString());
		return info;
	}

	
	public List<NameValuePair> getValues()
	{
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("method", "card_gift"));
		valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil.getInstance().getToken()));
		valuePairs.add(new BasicNameValuePair("id", giftid));
		valuePairs.add(new BasicNameValuePair("card", card));
		valuePairs.add(new BasicNameValuePair("money", mEtRech.getText().toString()));
		// 赠送金额以分提交; 只输入小数点时按未填
		if(!TextUtils.isEmpty(mEtSend.getText().toString()) && !".".equals(mEtSend.getText().toString()))
		{
			// Example: input 12.345 moves to 1234.5, then HALF_UP rounding gives 1235. Text that
			// is not a number makes the BigDecimal constructor throw NumberFormatException.
			valuePairs.add(new BasicNameValuePair("gift", new BigDecimal(mEtSend.getText().toString()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString()));
		}else
		{
			valuePairs.add(new BasicNameValuePair("gift", ""));
		}
		valuePairs.add(new BasicNameValuePair("month", mEtzhouqi.getText().toString()));
		return valuePairs;
	}

}
