/*
 * Shows the member statistics layout; both setup hooks are empty, so the screen only displays what
 * the layout itself defines.
 */
package com.brarino.shop.activity;

import android.os.Bundle;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;

/**
 * 会员统计
 */
public class MemberStatisticsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan_layout);
		initViews();
		initEvents();
	}
	
	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initEvents() {
		
	}

}
