/*
 * Member detail screen: it takes the MemberItemInfo passed as "memberinfo" and fills the header,
 * the text fields and the avatar from it. The extra is required, because initEvents reads its
 * fields directly.
 */
package com.brarino.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.infos.MemberItemInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.view.CircularImage;
import com.brarino.shop.view.HeaderLayout;

/**
 * 会员详情: 由会员列表和选人页面以"memberinfo"打开
 */
public class MemberInfoActivity extends BaseActivity {

	private HeaderLayout mHeaderLayout;
	private CircularImage mIvHead;
	private TextView mTvNickname, mTvAccount, mTvTotal, mTvClick, mTvShare, mTvTime;
	private MemberItemInfo memberInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_detail_layout);
		// Read before initViews and initEvents, which both depend on it.
		memberInfo = (MemberItemInfo) getIntent().getSerializableExtra("memberinfo");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.member_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		mIvHead = (CircularImage) findViewById(R.id.headimg);
		mTvNickname = (TextView) findViewById(R.id.tv_nickname);
		mTvAccount = (TextView) findViewById(R.id.member_username);
		mTvTotal = (TextView) findViewById(R.id.member_money);
		mTvClick = (TextView) findViewById(R.id.click_num);
		mTvShare = (TextView) findViewById(R.id.tv_share);
		mTvTime = (TextView) findViewById(R.id.tv_time);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.setTitleBackRightBotton("会员详情", null, R.drawable.arrow_back_header,
				new HeaderLayout.onBackImageButtonClickListener() {
					@Override
					public void onClick() {
						defaultFinish();
					}
				}, R.drawable.icon_header_search, new HeaderLayout.onRightImageButtonClickListener() {
					@Override
					public void onClick() {
					}
				});
		// INVISIBLE hides the right header button but keeps its space; its click does nothing.
		mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout).setVisibility(View.INVISIBLE);
		mTvNickname.setText(memberInfo.getNickname());
		mTvAccount.setText("本地号：" + memberInfo.getAccount());
		// Each value is shown as given, after a fixed label.
		mTvTotal.setText("消费：" + memberInfo.getTotal());
		mTvClick.setText("点击：" + memberInfo.getTotal_click() + "次");
		mTvShare.setText("分享：" + memberInfo.getTotal_share() + "次");
		mTvTime.setText("关注时间：" + memberInfo.getFollow_time());
		// The avatar loads only for a non-empty URL; otherwise the CircularImage keeps its layout
		// image.
		if (memberInfo.getAvatar() != null && !"".equals(memberInfo.getAvatar())) {
			new ImageLoader(this, FileCacheUtil.FileMode.MEMBER).DisplayImage(memberInfo.getAvatar(), this, mIvHead);
		}
	}
}
