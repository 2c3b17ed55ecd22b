/*
 * Hosts two comment lists on one screen, swapping the container framelayout_content between a
 * CommentNoReplyFragment (index 1, shown at startup) and a CommentReplyFragment (index 2) as the
 * radio group changes. onCreate must call initViews before initEvents, because the listeners are
 * attached to views that initViews looks up. Each tab switch builds a new fragment instance and
 * replaces the container with a fade animation.
 */
package com.brarino.shop.activity.Comment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.brarino.shop.code.Const;
import com.brarino.shop.view.HeaderLayout;

public class CommentActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView backiv, animview;
	private TextView titleview;
	private AnimationDrawable animationDrawable;
	private HeaderLayout mHeaderLayout;
	private LinearLayout mLayoutRightImageButtonLayout;

	private RadioGroup radgroup_tab;
	private final String TAG = "CommentActivity";
	private boolean ISLOAD = false;
	
	private CommentNoReplyFragment commentNoReplyFragment;
	private CommentReplyFragment commentReplyFragment;
	
	private FragmentManager fragmentManager;	
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		 
		setContentView(R.layout.comment_layout);
		fragmentManager = getSupportFragmentManager(); 
		// Adds this activity to Const.closeUtil before any view setup.
		Const.closeUtil.Add(this);
		initViews();
		initEvents();
		// Shows the first list right away instead of waiting for a radio check event.
		tabIndex(1);
	}

	@Override
	protected void initViews()
	{
		mHeaderLayout = (HeaderLayout) findViewById(R.id.comment_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		radgroup_tab = (RadioGroup) findViewById(R.id.radgroup_tab);

		// Looked up here only so that initEvents can hide it after the header is configured.
		mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
	}

	@Override
	protected void initEvents()
	{
		radgroup_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// radbtn_share selects index 1 (the CommentNoReplyFragment) and radbtn_no_share
				// selects index 2; any other checked id leaves the current fragment in place.
				if (checkedId == R.id.radbtn_share)
				{
					tabIndex(1);
				}

				else if (checkedId == R.id.radbtn_no_share)
				{
					tabIndex(2);
				}
			}
		});

		// 设置头部布局
		mHeaderLayout.setTitleBackRightBotton("留言评论", null, R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {
			@Override
			public void onClick() {
				defaultFinish();
			}
		}, R.drawable.icon_header_lists, new HeaderLayout.onRightImageButtonClickListener() {
			@Override
			public void onClick() {
			}
		});
		// The right button gets an empty listener and is then hidden, so the header works as title
		// plus back arrow; INVISIBLE still keeps its space in the layout.
		mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Finishes the activity when a view with id top_img_back reports a click to this listener.
		case R.id.top_img_back:
			finish();
			break;

		}
	}


	/** 加载指定片段
	 * @param index - 片段下标*/
	private void tabIndex(int index)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		//设置淡入淡出的动画效果
		transaction.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
		switch (index)
		{
		case 1:
			// A fresh instance is created on every switch, so no list contents or page position
			// carry over from an earlier visit to the same tab.
			commentNoReplyFragment = new CommentNoReplyFragment(this,context);
			transaction.replace(R.id.framelayout_content, commentNoReplyFragment);
			break;
		case 2:
			commentReplyFragment = new CommentReplyFragment(this,context);
			transaction.replace(R.id.framelayout_content, commentReplyFragment);
			break;
		// An unknown index still commits, but the transaction is empty and the shown fragment
		// stays.
		default:
			break;
		}
		transaction.commit();
	}
}
