package com.brarino.shop.activity;

import android.os.Bundle;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.code.Const;
import com.brarino.shop.db.DbUtil;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		// 打开当前商家的数据库
		Const.dbUtil = DbUtil.getDatabase(this, mSharePreferenceUtil.getUsername());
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
