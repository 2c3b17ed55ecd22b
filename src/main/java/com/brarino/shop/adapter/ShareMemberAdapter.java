/*
 * Grid of users who shared an article. Each item is a map with "nickname" and "avatar" entries;
 * the constructor copies the list and addListData extends it.
 */
package com.brarino.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文章的分享用户: 头像和昵称
 */
public class ShareMemberAdapter extends SuperLVAdapter<Map<String, Object>> {

	private ImageLoader imageLoader;

	public ShareMemberAdapter(Context context, List<Map<String, Object>> list) {
		super(context, R.layout.act_gv_item, new ArrayList<Map<String, Object>>(list));
		// One loader is shared by all rows.
		imageLoader = new ImageLoader(context, FileCacheUtil.FileMode.MEMBER);
	}

	public void addListData(List<Map<String, Object>> list) {
		// Does not notify; the caller must call notifyDataSetChanged.
		mArrayList.addAll(list);
	}

	@Override
	public void initViewContent(View convertView, int position) {
		super.initViewContent(convertView, position);
		Map<String, Object> user = mArrayList.get(position);
		((TextView) holder.get(convertView, R.id.tv_name)).setText(String.valueOf(user.get("nickname")));
		// The cast needs the adapter's context to be an Activity.
		imageLoader.DisplayImage(String.valueOf(user.get("avatar")), (Activity) mContext,
				(ImageView) holder.get(convertView, R.id.gv_head));
	}
}
