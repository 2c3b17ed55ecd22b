package com.brarino.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 文章的分享用户: 头像和昵称
 */
public class ShareMemberAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> mList;
	private ImageLoader imageLoader;

	public ShareMemberAdapter(Context context, List<Map<String, Object>> list) {
		mContext = context;
		mList = list;
		imageLoader = new ImageLoader(context, FileCacheUtil.FileMode.MEMBER);
	}

	public void addListData(List<Map<String, Object>> list) {
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.act_gv_item, parent, false);
		}
		Map<String, Object> user = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(String.valueOf(user.get("nickname")));
		imageLoader.DisplayImage(String.valueOf(user.get("avatar")), (Activity) mContext,
				(ImageView) convertView.findViewById(R.id.gv_head));
		return convertView;
	}
}
