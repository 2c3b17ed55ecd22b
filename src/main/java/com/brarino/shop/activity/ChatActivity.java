/*
 * Chat screen for one peer. The peer id from the "userId" extra selects the chat SDK conversation,
 * and the list shows each message's text through a plain ArrayAdapter. Sending a message hands a
 * text message to the SDK and then reloads the whole list from the conversation. The title comes
 * from the "nickname" extra.
 */
package com.brarino.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: 与"userId"的会话, 标题为"nickname"
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvTitle;
	private ImageView mIvBack;
	private ListView mLvMessages;
	private EditText mEtMessage;
	private String toChatUsername;
	private EMConversation conversation;
	private List<String> messages = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		// Fetched once and reused by every refresh.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mTvTitle = (TextView) findViewById(R.id.top_txt);
		mIvBack = (ImageView) findViewById(R.id.top_img_back);
		mLvMessages = (ListView) findViewById(R.id.list);
		mEtMessage = (EditText) findViewById(R.id.et_sendmessage);
	}

	@Override
	protected void initEvents() {
		mTvTitle.setText(getIntent().getStringExtra("nickname"));
		mIvBack.setImageResource(R.drawable.icon_arrow_back);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		mLvMessages.setAdapter(mAdapter);
		refresh();
	}

	/** 显示会话中的全部消息 */
	private void refresh() {
		// The adapter reads this same list, so it is cleared and refilled in place rather than
		// replaced.
		messages.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			messages.add(message.getText());
		}
		mAdapter.notifyDataSetChanged();
		// Jumps to the last message; with 3 messages this selects row 2.
		mLvMessages.setSelection(messages.size() - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_img_back) {
			defaultFinish();
		} else {
			// trim means input of spaces only sends nothing and leaves the field as it is.
			String content = mEtMessage.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
				// The field is cleared only after a non-empty message has been handed to the SDK.
				mEtMessage.setText("");
				refresh();
			}
		}
	}
}
