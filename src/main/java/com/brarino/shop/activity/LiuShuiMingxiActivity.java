/*
 * Shows flow details on three tabs, recharge, consumption and withdrawal, each a fragment swapped
 * into one content frame. Picking a radio button calls tabIndex, which replaces the fragment and
 * shows that tab's hint text, then lineCheck to move the blue underline. Each fragment gets this
 * activity in its constructor, and the public setTopText methods write the hint texts. initViews
 * must run before initEvents and before any setter, since it looks up the hint views that tabIndex
 * and the setters use.
 */
package com.brarino.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.activity.Fragment.MingxiRerchargeFragment;
import com.brarino.shop.activity.Fragment.MingxiTixianFragment;
import com.brarino.shop.activity.Fragment.MingxiXiaofeiFragment;
import com.brarino.shop.view.HeaderLayout;

public class LiuShuiMingxiActivity extends BaseActivity implements View.OnClickListener {
	private RadioGroup radgroup_tab;
	private FragmentManager fragmentManager;
	private LinearLayout linear_line;
	private Context context;
	
	private HeaderLayout mHeaderLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liushui_mingxi);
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
		// These lookups fill fields declared further down, and tabIndex and the setters depend on
		// them.
		mTvTishirecharge = (TextView) findViewById(R.id.tishi1);
		mTvTishixiaofei = (TextView) findViewById(R.id.tishi2);
		mTvTishitixian = (TextView) findViewById(R.id.tishi3);
	}
	/**
	 * Same underline logic as the member flow screen, but index reaches 2 here, so the bar needs
	 * at least three children.
	 */
	private void lineCheck(int index) {
			for (int i = 0; i < linear_line.getChildCount(); i++) {
				linear_line.getChildAt(i).setBackgroundResource(0);
			}
			linear_line.getChildAt(index).setBackgroundResource(R.color.blue);
	}
	@Override
	protected void initEvents() {
		mHeaderLayout.setTitleBackRightBotton("流水明细", null,
				R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {
					@Override
					public void onClick() {
						defaultFinish();
					}
				}, R.drawable.btn_header_submit_normal, new HeaderLayout.onRightImageButtonClickListener() {
					@Override
					public void onClick() {
					}
				});
		// Hides the right button, whose listener is empty.
		mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout).setVisibility(View.INVISIBLE);
		radgroup_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.chognzhi) {
							tabIndex(1, null, 0);
							lineCheck(0);
						} else if (checkedId == R.id.xiaofei) {
							tabIndex(2, null, 0);
							lineCheck(1);
						} else if (checkedId == R.id.tixian) {
							tabIndex(3, null, 0);
							lineCheck(2);
						}
					}
				});
		// Starts on the recharge tab, because the listener fires only on later checks.
		tabIndex(1, null, 0);
		lineCheck(0);
	}
	private TextView mTvTishirecharge;
	private TextView mTvTishixiaofei;
	private TextView mTvTishitixian;
	/**
	 * Only sets text; visibility belongs to tabIndex. Text set for a hidden tab therefore appears
	 * only when that tab is chosen.
	 */
	public void setTopTextRe(String info) {
		mTvTishirecharge.setText(info);
	}
	public void setTopTextXiaofei(String info) {
		mTvTishixiaofei.setText(info);
	}
	public void setTopTextTixian(String info) {
		mTvTishitixian.setText(info);
	}
	/**
	 * After case 1, 2 or 3 exactly one hint is visible. For example, index 3 shows tishi3 and
	 * hides tishi1 and tishi2. Any other index leaves the hints as they were and commits an empty
	 * transaction.
	 */
	private void tabIndex(int index,String type,int status) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
		switch (index) {
		case 1:
			mTvTishirecharge.setVisibility(View.VISIBLE);
			mTvTishitixian.setVisibility(View.GONE);
			mTvTishixiaofei.setVisibility(View.GONE);
			transaction.replace(R.id.framelayout_contentmingxi,new MingxiRerchargeFragment(this,context));
			break;
		case 2:
			mTvTishirecharge.setVisibility(View.GONE);
			mTvTishitixian.setVisibility(View.GONE);
			mTvTishixiaofei.setVisibility(View.VISIBLE);
			transaction.replace(R.id.framelayout_contentmingxi,new MingxiXiaofeiFragment(this,context));
			break;
		case 3:
			mTvTishirecharge.setVisibility(View.GONE);
			mTvTishitixian.setVisibility(View.VISIBLE);
			mTvTishixiaofei.setVisibility(View.GONE);
			transaction.replace(R.id.framelayout_contentmingxi,new MingxiTixianFragment(this,context));
			break;
		default:
			break;
		}
		transaction.commit();
	}
	@Override
	public void onClick(View arg0) {
	}
}
