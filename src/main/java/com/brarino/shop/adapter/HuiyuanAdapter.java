/*
 * Shows HuiyuanInfo rows with an image, username, a count in parentheses and the money as a
 * two-decimal amount, on top of SuperLVAdapter's row handling. addItemTop replaces the contents
 * and addItemLast appends. Both work on the inherited list without refreshing the view.
 */
package com.brarino.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.infos.HuiyuanInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;

import java.util.ArrayList;

public class HuiyuanAdapter extends SuperLVAdapter<HuiyuanInfo> {

	private ImageLoader imageLoader;
	
	public HuiyuanAdapter(Context mContext, int mIdResource,ArrayList<HuiyuanInfo> mArrayList) {
		super(mContext, mIdResource, mArrayList);
		imageLoader = new ImageLoader(mContext, FileCacheUtil.FileMode.ARTICLE);
	}
	
	/**
	 * Clears before adding, so the new data replaces every earlier row rather than being placed in
	 * front of it.
	 */
	public void addItemTop(ArrayList<HuiyuanInfo> datas) {
		mArrayList.clear();
		mArrayList.addAll(datas);
    }
	
	/**
	 * 添加数据到Item结尾
	 * 
	 * @param datas
	 */
	public void addItemLast(ArrayList<HuiyuanInfo> datas) {
		mArrayList.addAll(datas);
	}
	

	@Override
    public void initViewContent(View convertView, int position) {
        super.initViewContent(convertView, position);
        
        ImageView mIvHead = (ImageView) holder.get(convertView, R.id.headimg);
        TextView mTvTitle=(TextView) holder.get(convertView, R.id.title);
        TextView mTvTitleSub=(TextView) holder.get(convertView, R.id.titlesub);
		TextView mTvMoney = (TextView) holder.get(convertView, R.id.money);
        
		HuiyuanInfo info = (HuiyuanInfo) getItem(position);

		imageLoader.DisplayImage(info.getImageurl(), (Activity) mContext, mIvHead);
		mTvTitle.setText(info.getUsername());
		// A num of 12 shows "(12)".
		mTvTitleSub.setText("("+info.getNum()+")");
		// The money string is parsed as a float and rounded to two places in the default locale,
		// e.g. "3.5" shows "￥3.50". A null or non-numeric value throws.
		mTvMoney.setText("￥"+String.format("%.2f",Float.parseFloat(info.getMoney()))+"");
		
    }

}
