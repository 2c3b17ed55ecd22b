/*
 * Shows the transfer statistics layout; both setup hooks are empty, so the screen only displays
 * that static layout.
 */
package com.brarino.shop.activity;

import android.os.Bundle;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;

public class TransferStatisticsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanzhang_layout);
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
