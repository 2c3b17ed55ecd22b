/*
 * Screen for sending a red packet, with two tabs, ordinary and random ("拼手气"), that swap a
 * CreateRedFragment into the content frame. The radio group picks the tab: tabIndex replaces the
 * fragment, and lineCheck moves the blue underline to the matching child of linear_line. The
 * header back button closes the screen, and the right button is hidden. A fragment can end the
 * flow through setResultToChat, which returns the chosen id and title to the caller.
 */
package com.brarino.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.activity.Fragment.CreateRedFragment;
import com.brarino.shop.view.HeaderLayout;

public class HongBaoActivity extends BaseActivity implements View.OnClickListener{
	private HeaderLayout mHeaderLayout;
	private LinearLayout linear_line;
	private FragmentManager fragmentManager;
	private RadioGroup radgroup_tab;
	private Context context;
	/**
	 * Member count of the group from the "groupCount" extra, default 0, passed only to the
	 * random-packet fragment.
	 */
	int groupCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongbao);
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
		groupCount = getIntent().getIntExtra("groupCount", 0);

	}

	/**
	 * checkedId here is the underline's child index (0 or 1), not a view id; all children are
	 * cleared first so only one stays blue.
	 */
	private void lineCheck(int checkedId){
		
		for(int i=0; i<linear_line.getChildCount(); i++){
			linear_line.getChildAt(i).setBackgroundResource(0);
		}
		linear_line.getChildAt(checkedId).setBackgroundResource(R.color.blue);
	}

	@Override
	protected void initEvents() {
		mHeaderLayout.setTitleBackRightBotton("发红包", null, R.drawable.arrow_back_header,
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
		mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout).setVisibility(View.INVISIBLE);
		//默认为普通红包
		radgroup_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.commonHB){
					tabIndex(1,null,0);//普通红包
					lineCheck(0);
				}else if(checkedId == R.id.randomHB){
					tabIndex(2,null,0);//拼手气红包
					lineCheck(1);
				}

			}
		});
		// Sets up the default tab by hand because setting the listener does not fire for the
		// initial state.
		tabIndex(1,null,0);
		lineCheck(0);//默认第一线为蓝色
	}

	public void setResultToChat(int id, String title){
		// Passes the id and title back to the opening activity, then closes this screen.
		setResult(Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("title", title));
		this.finish();
	} 

	private void tabIndex(int index, String startTime , int limit) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// 设置切换动画
		fragmentTransaction.setCustomAnimations(R.anim.fragment_fadein,
				R.anim.fragment_fadeout);
		switch (index) {
		case 1:
		
				fragmentTransaction.replace(R.id.framelayout_content_tixian,
						new CreateRedFragment());

			break;
		case 2:
				fragmentTransaction
						.replace(R.id.framelayout_content_tixian, 
								new CreateRedFragment(false  , groupCount   ));
	
			break;
			
			
		default:
			break;
		}// end switch
		// Every call builds a new fragment, so switching tabs discards what was entered in the
		// previous one.
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		
	}



}
