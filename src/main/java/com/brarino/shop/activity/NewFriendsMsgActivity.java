/*
 * Lists stored invitation messages. onCreate loads them through InviteMessgeDao into a
 * NewFriendsMsgAdapter on the list view. The header's right button deletes every listed message
 * from the database and empties the list on screen. Views must be looked up before the adapter is
 * attached, and the header callbacks are wired last.
 */
package com.brarino.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.adapter.NewFriendsMsgAdapter;
import com.brarino.shop.easemob.DemoDBManager;
import com.brarino.shop.easemob.InviteMessage;
import com.brarino.shop.easemob.InviteMessgeDao;
import com.brarino.shop.view.HeaderLayout;

import java.util.List;

public class NewFriendsMsgActivity extends BaseActivity{
	NewFriendsMsgAdapter adapter;
	InviteMessgeDao dao;
	private ListView listView;
	List<InviteMessage> msgs;
	// 头部
	private HeaderLayout mHeaderLayout;
	// 中间标题
	private LinearLayout mLayoutTitle;
	// 右边
	private LinearLayout mLayoutRightImageButtonLayout;
	private ImageButton mIbRightImageButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
	
		// initViews must run before the adapter is set because listView is looked up there and
		// used just below.
		initViews();
		dao = new InviteMessgeDao(this);
		msgs = dao.getMessagesList();
		// The adapter gets the same list object that the delete button later clears, so
		// notifyDataSetChanged shows the emptied list.
		adapter = new NewFriendsMsgAdapter(this, 1, msgs);
		listView.setAdapter(adapter);
		initEvents();
	}

	public void back(View view) {
		finish();
	}
	@Override
	protected void initViews() {
		listView = (ListView)findViewById(R.id.list);
		// 初始化头部
		mHeaderLayout = (HeaderLayout) findViewById(R.id.top_bar);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
		// 设置右边按钮
		mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
		// 右边按钮
		mIbRightImageButton = (ImageButton)mLayoutRightImageButtonLayout.findViewById(R.id.header_ib_right_imagebutton);
		//设置标题布局
		mLayoutTitle = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_title);
	}

	@Override
	protected void initEvents() {
		// 绑定数据
		mHeaderLayout.setTitleBackRightBotton("\u7533\u8bf7\u4e0e\u901a\u77e5", null, R.drawable.arrow_back_header,
				new HeaderLayout.onBackImageButtonClickListener() {

					@Override
					public void onClick() {
						defaultFinish();
					}
				},R.drawable.icon_header_delete,new HeaderLayout.onRightImageButtonClickListener() {

					@Override
					public void onClick() {
						// Rows are removed from the database by sender through DemoDBManager, and
						// then the in-memory list is emptied; with no messages, the click only
						// refreshes the list.
						for (InviteMessage msg:msgs){
							DemoDBManager.getInstance().deleteMessage(msg.getFrom());
						}
						msgs.clear();
						adapter.notifyDataSetChanged();

					}
				});

	}
}
