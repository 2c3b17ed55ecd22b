/*
 * Shows three texts for a card, taken from the intent extras "title", "namesub" and "intros" that
 * HuiyuanCardActivity sets. The header keeps only its back button. initViews must run before
 * initEvents, because initEvents writes into the text views that initViews looks up.
 */
package com.brarino.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.view.HeaderLayout;
import com.brarino.shop.view.HeaderLayout.HeaderStyle;
import com.brarino.shop.view.HeaderLayout.onBackImageButtonClickListener;
import com.brarino.shop.view.HeaderLayout.onRightImageButtonClickListener;

public class HuiyuanCardDetailActivity extends BaseActivity {
	private HeaderLayout mHeaderLayout;
	private LinearLayout mLayoutRightImageButtonLayout;
	private TextView mTvTitle, mTvnamesub, mTvintros;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan_card_detail);
        initViews();
        initEvents();
	}
	
	@Override
	protected void initViews() {
		this.mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
		this.mHeaderLayout.init(HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		this.mHeaderLayout.setTitleBackRightBotton("会员卡详情", null, R.drawable.arrow_back_header, new onBackImageButtonClickListener() {

			@Override
			public void onClick() {
				defaultFinish();

			}
		}, R.drawable.icon_header_search, new onRightImageButtonClickListener() {

			@Override
			public void onClick() {
			}
		});
		this.mLayoutRightImageButtonLayout = (LinearLayout) this.mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
		// The right button has an empty handler, so it is hidden.
		mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);
		mTvTitle = (TextView) findViewById(R.id.title);
		mTvnamesub = (TextView) findViewById(R.id.namesub);
		mTvintros = (TextView) findViewById(R.id.intros);
	}

	@Override
	protected void initEvents() {
		// getStringExtra returns null when the caller set no such extra, as when the summary had
		// not loaded.
		mTvTitle.setText(getIntent().getStringExtra("title"));
		mTvnamesub.setText(getIntent().getStringExtra("namesub"));
		mTvintros.setText(getIntent().getStringExtra("intros"));
		
	}

}
