/*
 * Shows the details of one recharge record, read from the launching intent's "info" extra as a
 * LiushuiDetailInfo. The header gets a back button, and its right button is hidden.
 */
package com.brarino.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.infos.LiushuiDetailInfo;
import com.brarino.shop.util.Utils;
import com.brarino.shop.view.HeaderLayout;

public class RechargeDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set from the intent during initEvents.
	 */
	LiushuiDetailInfo info;
	private HeaderLayout mHeaderLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_detail);
		initViews();
		initEvents();
	}
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);		
	}
	@Override
	protected void initEvents() {
		mHeaderLayout.setTitleBackRightBotton("充值明细", null,
				R.drawable.arrow_back_header,
				new HeaderLayout.onBackImageButtonClickListener() {

					@Override
					public void onClick() {
						defaultFinish();
					}
				}, R.drawable.btn_header_submit_normal,
				new HeaderLayout.onRightImageButtonClickListener() {

					@Override
					public void onClick() {
					}
				});
		// Hides the right header button, which has an empty handler.
		mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout).setVisibility(View.INVISIBLE);
		// The extra must be present, or the getter calls below throw NullPointerException. Money
		// is a numeric string divided by 100, so "1250" shows 12.5. Time must parse as a long for
		// Utils.getDateFromLong. The state label is always 充值成功.
		info = (LiushuiDetailInfo) getIntent().getSerializableExtra("info");
		((TextView) findViewById(R.id.name)).setText(info.getUser());
		((TextView) findViewById(R.id.account)).setText(info.getUser_tel());
		((TextView) findViewById(R.id.cardnum)).setText(info.getCard());
		((TextView) findViewById(R.id.money)).setText(String.valueOf(Double.parseDouble(info.getMoney())/100));
		((TextView) findViewById(R.id.style)).setText(info.getType());
		((TextView) findViewById(R.id.state)).setText("充值成功");
		((TextView) findViewById(R.id.time)).setText(Utils.getDateFromLong(Long.parseLong(info.getTime())));
	}
	/**
	 * Implemented but empty; clicks reach nothing here.
	 */
	@Override
	public void onClick(View v) {
	}
}
