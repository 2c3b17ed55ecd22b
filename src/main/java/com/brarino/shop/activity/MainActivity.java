/*
 * Home screen with four bottom tabs. onCreate opens the logged-in shop's database into
 * Const.dbUtil, then checking a radio button sets the title and swaps in a newly built fragment
 * for that tab. A new fragment is made on every switch, so a tab keeps no state when the user
 * leaves it.
 */
package com.brarino.shop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.activity.Fragment.ManageFragment;
import com.brarino.shop.activity.Fragment.MemberFragment;
import com.brarino.shop.activity.Fragment.SettingFragment;
import com.brarino.shop.activity.Fragment.StatisticsFrament;
import com.brarino.shop.code.Const;
import com.brarino.shop.db.DbUtil;

/**
 * 主界面: 底部四个标签 广告, 会员, 统计, 我的
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** 广告列表显示的文章状态: 1 已发布 */
	public int STATUS = 1;
	/**
	 * Indexed by the checked button's position, so the order must match the radio buttons in
	 * bar_bottom.
	 */
	private static final int[] TITLES = {R.string.top_adv, R.string.top_member, R.string.top_statics, R.string.top_setting};
	private RadioGroup mTabGroup;
	private TextView mTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		Const.closeUtil.Add(this);
		// 打开当前商家的数据库
		Const.dbUtil = DbUtil.getDatabase(this, mSharePreferenceUtil.getUsername());
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mTabGroup = (RadioGroup) findViewById(R.id.bar_bottom);
		mTitleText = (TextView) findViewById(R.id.top_txt);
	}

	@Override
	protected void initEvents() {
		mTabGroup.setOnCheckedChangeListener(this);
		// Checking the first child fires onCheckedChanged, which loads the first tab; the listener
		// has to be set before this line.
		mTabGroup.check(mTabGroup.getChildAt(0).getId());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Turns the checked id into its position; the third button gives 2, the statistics title
		// and fragment.
		int index = group.indexOfChild(group.findViewById(checkedId));
		mTitleText.setText(TITLES[index]);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace drops the previous tab's fragment.
		transaction.replace(R.id.framelayout_content, createTab(index));
		transaction.commit();
	}

	private BaseFragment createTab(int index) {
		switch (index) {
		case 0:
			// Passing this as both activity and context makes each fragment's host() calls reach
			// this screen.
			return new ManageFragment(this, this);
		case 1:
			return new MemberFragment(this, this);
		case 2:
			return new StatisticsFrament(this, this);
		default:
			// Any index past 2 gets the settings tab.
			return new SettingFragment(this, this);
		}
	}
}
