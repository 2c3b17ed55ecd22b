/*
 * Fills each row of a HongbaoInfo list with an image, nickname, time text and money followed by
 * "元". It relies on the row layout and view lookup inherited from SuperLVAdapter, with images
 * cached in shop file mode.
 */
package com.brarino.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.infos.HongbaoInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HongbaoAdapter extends SuperLVAdapter<HongbaoInfo> {

	ImageLoader imageLoader;
	
	
	public HongbaoAdapter(Context mContext, int mIdResource, ArrayList<HongbaoInfo> mArrayList) {
		super(mContext, mIdResource, mArrayList);
		imageLoader = new ImageLoader(mContext, FileCacheUtil.FileMode.SHOP);
	}
	
	
	
	public void addListData(List<HongbaoInfo> dataitem) {
		// Appends to the inherited backing list; the new rows appear only once the adapter is
		// notified.
		mArrayList.addAll(dataitem);
	}

	
	@Override
	public void initViewContent(View convertView, int position) {
		// The base binding runs first, and this row's views are then looked up through the
		// inherited holder.
		super.initViewContent(convertView, position);
		HongbaoInfo info = (HongbaoInfo) getItem(position);
		
		ImageView mIvHead = (ImageView) holder.get(convertView, R.id.headimg);
		TextView  mTvtitle=(TextView) holder.get(convertView, R.id.title);
		TextView  mTvtime=(TextView) holder.get(convertView, R.id.time);
		TextView  mTvMoney=(TextView) holder.get(convertView, R.id.money);
		
		// mContext is cast to Activity for the image loader, so the adapter needs an Activity
		// context.
		imageLoader.DisplayImage(info.getImageurl(), (Activity) mContext, mIvHead);
		mTvtitle.setText(info.getNickname());
		mTvtime.setText(info.getTime());
		// Money is shown as stored, with the yuan sign appended, e.g. "8.8" shows "8.8元".
		mTvMoney.setText(info.getMoney()+"元");
	}


   
	
}
