/*
 * Shows the detail of one comment passed in the intent extra "commentinfo": avatar, nickname,
 * text, date, star level and any existing reply, plus a button that opens a CommentPopupWindow to
 * reply. onCreate builds the popup first, then the views, then the listeners, then runs init();
 * init and the click handler rely on what was built before them. The reply button passes the
 * comment id to the popup before showing it.
 */
package com.brarino.shop.activity.Comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.infos.CommentInfo;
import com.brarino.shop.infos.MemberItemInfo;
import com.brarino.shop.popupwindow.CommentPopupWindow;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.HeaderLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentInfoActivity extends BaseActivity implements View.OnClickListener
{
	
	
	private TextView tvreply,usernameview, nameview, tvcontent, tvtime;
	private HeaderLayout mHeaderLayout;
	private LinearLayout mLayoutRightImageButtonLayout;
	
	private Context context;
	private ImageLoader imageLoader;
	private ImageView headimg,starimg,btnreply;
	private SharePreferenceUtil mSharePreferenceUtil;
	private String userid;
	private String TAG = "CommentInfoActivity";
	
	private CommentInfo info;
	
	private MemberItemInfo memberItemInfo;
	private CommentPopupWindow commentPopupWindow;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_commentinfo_layout);		
		context = this;
		// The MEMBER cache mode is used for the avatar image that init loads into headimg.
		imageLoader = new ImageLoader(context, FileCacheUtil.FileMode.MEMBER);
		mSharePreferenceUtil = SharePreferenceUtil.getInstance();
		initPopupWindow();
		initViews();
		initEvents();
		init();
	}
	/** 初始化控件 */
	@Override
	protected void initViews()
	{
		mHeaderLayout = (HeaderLayout) findViewById(R.id.comment_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);

		mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
		headimg = (ImageView) findViewById(R.id.mine_iv);
		nameview = (TextView) findViewById(R.id.nickname_tv);
		usernameview = (TextView) findViewById(R.id.username_tv);
		tvcontent = (TextView) findViewById(R.id.comment_content);
		tvtime = (TextView) findViewById(R.id.comment_time);
		starimg = (ImageView) findViewById(R.id.star_iv);
		btnreply = (ImageView) findViewById(R.id.btn_reply);
		tvreply = (TextView) findViewById(R.id.reply_content);
	}

	/** 初始化事件 */
	@Override
	protected void initEvents()
	{
		// 设置头部布局
		mHeaderLayout.setTitleBackRightBotton("留言评论", null, R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener()
		{
			@Override
			public void onClick()
			{
				defaultFinish();
			}
		}, R.drawable.icon_header_lists, new HeaderLayout.onRightImageButtonClickListener()
		{
			@Override
			public void onClick()
			{
			}
		});
		mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);
		
		btnreply.setOnClickListener(this);
	}

	private void init()
	{
		// If the extra is absent, info is null and every view below keeps its layout default.
		info = (CommentInfo) getIntent().getSerializableExtra("commentinfo");
		Log.e(TAG, "info:"+info);
		if (info != null)
		{
			imageLoader.DisplayImage(info.getImageurl(), (Activity) context, headimg);
			// The username line is always cleared; only the nickname is filled.
			usernameview.setText("");
			
			nameview.setText(info.getNickname());
			tvcontent.setText(info.getComment());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The time arrives as a string of seconds and is multiplied by 1000 to get the
			// milliseconds Date expects, e.g. "86400" becomes 86400000 ms. A non-numeric string
			// makes parseLong throw NumberFormatException. The date is formatted in the device's
			// default time zone.
			tvtime.setText(sdf.format(new Date(Long.parseLong(info.getTime()) * 1000)));
			// Any non-null reply, even an empty string, hides the reply button and shows the reply
			// text; a null reply leaves the button visible.
			if(info.getReply() != null){
				btnreply.setVisibility(View.GONE);
				tvreply.setText(info.getReply());
			}
			
			// Stars 1 to 5 map to the matching drawable. Any other non-zero value, such as 7 or
			// -1, falls to three stars, and 0 shows one star.
			if(info.getStar() !=0)
			{
				switch (info.getStar())
				{
				case 1:
					starimg.setImageResource(R.drawable.start_level_one);
					break;
				case 2:
					starimg.setImageResource(R.drawable.start_level_two);
					break;
				case 3:
					starimg.setImageResource(R.drawable.start_level_three);
					break;
				case 4:
					starimg.setImageResource(R.drawable.start_level_four);
					break;
				case 5:
					starimg.setImageResource(R.drawable.start_level_five);
					break;
				default:
					starimg.setImageResource(R.drawable.start_level_three);
					break;
				}
			}
			else{
				starimg.setImageResource(R.drawable.start_level_one);
			}
			
			

		}
		
	}
	
	private void initPopupWindow()
	{
		commentPopupWindow = new CommentPopupWindow(this);
		// The dismiss listener is empty, so closing the popup changes nothing on this screen.
		commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
	}
	

	/** 监听点击事件 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_reply:
			//出现评论框
			commentPopupWindow.setMessid(String.valueOf(info.getId()));
			// The popup is anchored to the button's parent view and centred with no offset.
			commentPopupWindow.showAtLocation((View) view.getParent(), Gravity.CENTER, 0, 0);
			break;
		case R.id.top_img_back:
			finish();
			break;

		}
	}
}
