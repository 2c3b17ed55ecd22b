/*
 * Shows one member's profile from the HuiyuanInfo passed in the intent extra "info": nickname,
 * username, avatar, card number, balance and expiry time. onCreate calls initViews and then
 * initEvents after setContentView, so the header is set up before the member views are filled.
 * Tapping the tomingxill view opens HuiyuanLiuShuiDetailActivity with the same info object.
 */
package com.brarino.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.infos.HuiyuanInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.view.HeaderLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HuiyuanDetailActivity extends BaseActivity{
	private HeaderLayout mHeaderLayout;
	private LinearLayout mLayoutRightImageButtonLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan_detail);
		initViews();
		initEvents();
	}
	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		mHeaderLayout.setTitleBackRightBotton("会员详情", null,
				R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {
					@Override
					public void onClick() {
						defaultFinish();
					}
				}, R.drawable.icon_header_search, new HeaderLayout.onRightImageButtonClickListener() {
					@Override
					public void onClick() {
						
					}
				});
		mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
		// Hides the right header button, whose click listener above does nothing; INVISIBLE keeps
		// its space in the header.
		mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void initEvents() {
		// The "info" extra must be present and hold a HuiyuanInfo, because every following line
		// dereferences it and a missing extra ends in a NullPointerException.
		final HuiyuanInfo info = (HuiyuanInfo) getIntent().getSerializableExtra("info");
		findViewById(R.id.tomingxill).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mContext, HuiyuanLiuShuiDetailActivity.class).putExtra("info", info));
			}
		});
		((TextView)findViewById(R.id.title)).setText(info.getNickname());
		((TextView)findViewById(R.id.code)).setText("本地号："+info.getUsername());
		ImageView mIVhead=(ImageView)findViewById(R.id.headimg);
		// Loads the avatar through the member image cache; the cast requires mContext to be an
		// Activity instance.
		new ImageLoader(this, FileCacheUtil.FileMode.MEMBER).DisplayImage(info.getImageurl(), (Activity) mContext, mIVhead);
		((TextView)findViewById(R.id.cardnum)).setText(info.getNum());
		((TextView)findViewById(R.id.money)).setText(info.getMoney());
		((TextView)findViewById(R.id.time)).setText(longToDate(Long.parseLong(info.getExpire())*1000));
	}
	
	 /**
	  * Formats epoch milliseconds in the device's default time zone and locale. The caller passes
	  * expire seconds times 1000, so "1700000000" becomes 1700000000000. A non-numeric expire
	  * makes Long.parseLong throw before this runs.
	  */
	 public String longToDate(long time) { 
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
     }
}
