/*
 * Lists stored invitation and request messages, showing each sender and reason.
 */
package com.brarino.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.easemob.InviteMessage;

import java.util.List;

/**
 * 申请与通知列表
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused; attachToRoot false leaves adding the row to the ListView.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_invite_msg, parent, false);
		}
		// The child views are looked up again on every bind, since no holder is cached.
		InviteMessage msg = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(msg.getFrom());
		((TextView) convertView.findViewById(R.id.message)).setText(msg.getReason());
		return convertView;
	}
}
