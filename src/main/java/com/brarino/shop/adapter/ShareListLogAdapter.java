/*
 * Shows an article-share history, one row per record with its detail text, operation type and
 * time, using a ViewHolder cached in each row view's tag. The list passed in is kept, and
 * addListData appends to it without notifying, so callers call notifyDataSetChanged afterwards.
 */
package com.brarino.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.infos.SharelogInfo;

import java.util.List;

/**
 * 
 * ShareListLogAdapter: 文章分享历史记录 Adapter
 * 
 */
public class ShareListLogAdapter extends BaseAdapter {
	private List<SharelogInfo> infos;
	private Context mcontext;
	private ViewHolder vh;


	public ShareListLogAdapter(Context context,
			List<SharelogInfo> shareinfo) {
		this.infos = shareinfo;
		this.mcontext = context;

	}

	public void addListData(List<SharelogInfo> dataitem) {
		for (SharelogInfo sharelogInfo : dataitem) {
			infos.add(sharelogInfo);
		}
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SharelogInfo info = infos.get(position);
		if (convertView == null) {
			vh= new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.share_listlog_item, null);
			vh. tvtitle=(TextView) convertView.findViewById(R.id.share_title);
			vh.  tvtime=(TextView) convertView.findViewById(R.id.share_time);
			vh. tvtype=(TextView) convertView.findViewById(R.id.share_type);
			convertView.setTag(vh);
		} else {
			vh=(ViewHolder) convertView.getTag();
		}
		
		vh.tvtitle.setText(info.getOperate_detail());
		vh.tvtype.setText(info.getOperate_type());
		// The type label turns red only when the type equals the article-share string.
		if("文章分享".equals(info.getOperate_type())){
			vh.tvtype.setTextColor(mcontext.getResources().getColor(R.color.red));
		}
		vh.tvtime.setText(info.getTime());	
		return convertView;
	}

	class ViewHolder {
		TextView tvtitle;
		TextView tvtype;
		TextView tvtime;

	}

}
