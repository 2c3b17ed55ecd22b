/*
 * Rows of per-article share and click records showing nickname, time and amount. Callers use
 * addItemTop to swap in a fresh first page and addItemLast to append further pages.
 */
package com.brarino.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.infos.AdvStatisticsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章的分享和点击记录
 */
public class AdvStatisticsAdapter extends SuperLVAdapter<AdvStatisticsInfo> {

	public AdvStatisticsAdapter(Context context, List<AdvStatisticsInfo> list) {
		// Copies the list so later changes to the caller's list do not reach the adapter.
		super(context, R.layout.item_advstatistics_layout, new ArrayList<AdvStatisticsInfo>(list));
	}

	/**
	 * 以新的第一页替换全部数据
	 */
	public void addItemTop(List<AdvStatisticsInfo> list) {
		mArrayList.clear();
		mArrayList.addAll(list);
	}

	public void addItemLast(List<AdvStatisticsInfo> list) {
		// Neither add method notifies the list; callers must call notifyDataSetChanged afterwards.
		mArrayList.addAll(list);
	}

	@Override
	public void initViewContent(View convertView, int position) {
		// holder caches the row's child views in the row tag.
		super.initViewContent(convertView, position);
		AdvStatisticsInfo info = (AdvStatisticsInfo) getItem(position);
		((TextView) holder.get(convertView, R.id.title)).setText(info.getNickname());
		((TextView) holder.get(convertView, R.id.time)).setText(info.getTime());
		((TextView) holder.get(convertView, R.id.money)).setText("￥" + info.getMoney());
	}
}
