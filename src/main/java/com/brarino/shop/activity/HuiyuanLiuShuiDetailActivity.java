/*
 * Shows one member's account history on two tabs, recharge and consumption, under a header with
 * the member's nickname, phone number and avatar. The member comes from the "info" extra, and each
 * tab's fragment is built from info.getUser(). initViews must run first because it sets up
 * fragmentManager, the radio group and the underline bar that initEvents uses. info is read before
 * the first tabIndex call so the first fragment gets the user.
 */
package com.brarino.shop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.activity.Fragment.MingxiRerchargeFragment;
import com.brarino.shop.activity.Fragment.MingxiXiaofeiFragment;
import com.brarino.shop.infos.HuiyuanInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.view.HeaderLayout;

public class HuiyuanLiuShuiDetailActivity extends BaseActivity {
	private RadioGroup radgroup_tab;
	private FragmentManager fragmentManager;
	private HuiyuanInfo info;
	private LinearLayout linear_line;

	private HeaderLayout mHeaderLayout;
	private LinearLayout mLayoutRightImageButtonLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan_liushui_detail);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);

		radgroup_tab = (RadioGroup) findViewById(R.id.radgroup_tab);
		linear_line = (LinearLayout) findViewById(R.id.linear_line);
		fragmentManager = getSupportFragmentManager();

		mHeaderLayout.setTitleBackRightBotton("会员流水详情", null,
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
		mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears the background of every child of the underline bar, then colours the child at index
	 * blue. Callers pass 0 or 1, so the bar needs at least two children.
	 */
	private void lineCheck(int index) {
		for (int i = 0; i < linear_line.getChildCount(); i++) {
			linear_line.getChildAt(i).setBackgroundResource(0);
		}
		linear_line.getChildAt(index).setBackgroundResource(R.color.blue);
	}

	@Override
	protected void initEvents() {
		info = (HuiyuanInfo) getIntent().getSerializableExtra("info");
		radgroup_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any other checked id changes nothing.
						if (checkedId == R.id.chognzhi) {
							tabIndex(1, null, 0);
							lineCheck(0);
						} else if (checkedId == R.id.xiaofei) {
							tabIndex(2, null, 0);
							lineCheck(1);
						} 
					}
				});
		// Opens the recharge tab directly, since the listener only fires on later checks.
		tabIndex(1, null, 0);
		lineCheck(0);
		((TextView)findViewById(R.id.title)).setText(info.getNickname());
		((TextView)findViewById(R.id.code)).setText("本地号："+info.getTel());
		ImageView mIVhead=(ImageView)findViewById(R.id.headimg);
		new ImageLoader(this, FileCacheUtil.FileMode.MEMBER).DisplayImage(info.getImageurl(), (Activity) mContext, mIVhead);
	}

	/**
	 * Replaces the content frame with a fresh fragment for tab 1 or 2 using a fade animation. Each
	 * call creates a new fragment instance rather than reusing the earlier one. Any other index
	 * commits an empty transaction.
	 */
	private void tabIndex(int index, String type, int status) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
		switch (index) {
		case 1:
			transaction.replace(R.id.framelayout_contentmingxi, new MingxiRerchargeFragment(this,info.getUser(), mContext));
			break;
		case 2:
			transaction.replace(R.id.framelayout_contentmingxi, new MingxiXiaofeiFragment(this,info.getUser(), mContext));
			break;
		default:
			break;
		}
		transaction.commit();

	}
}
