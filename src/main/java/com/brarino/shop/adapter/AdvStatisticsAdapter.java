package com.brarino.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.infos.AdvStatisticsInfo;

import java.util.List;

/**
 * 文章的分享和点击记录
 */
public class AdvStatisticsAdapter extends BaseAdapter {

	private Context mContext;
	private List<AdvStatisticsInfo> mList;

	public AdvStatisticsAdapter(Context context, List<AdvStatisticsInfo> list) {
		mContext = context;
		mList = list;
	}

	/**
	 * 以新的第一页替换全部数据
	 */
	public void addItemTop(List<AdvStatisticsInfo> list) {
		mList.clear();
		mList.addAll(list);
	}

	public void addItemLast(List<AdvStatisticsInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_advstatistics_layout, parent, false);
		}
		AdvStatisticsInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(info.getNickname());
		((TextView) convertView.findViewById(R.id.time)).setText(info.getTime());
		((TextView) convertView.findViewById(R.id.money)).setText("￥" + info.getMoney());
		return convertView;
	}
}
