/*
 * Binds CommentInfo entries to comment_item rows, showing nickname, comment text, a yyyy-MM-dd
 * date and an avatar loaded through an ImageLoader that caches in member file mode. The list
 * passed to the constructor is kept, not copied, and addListData extends it in place. The context
 * must be an Activity, because getView casts it for image loading.
 */
package com.brarino.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.infos.CommentInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.view.CircularImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<CommentInfo> infos;
	private Context mcontext;
	private ViewHolder vh;
	private ImageLoader imageLoader;
	

	public CommentAdapter(Context context, List<CommentInfo> commentInfos) {
		this.infos = commentInfos;
		this.mcontext = context;
		imageLoader = new ImageLoader(context, FileCacheUtil.FileMode.MEMBER);
	}

	
	
	/**
	 * Appends each entry to the shared list without notifying the view, so the new rows appear
	 * only after notifyDataSetChanged is called.
	 */
	public void addListData(List<CommentInfo> dataitem) {
		for (Iterator iterator = dataitem.iterator(); iterator.hasNext();) {
			@SuppressWarnings("unchecked")
			CommentInfo commentInfo = (CommentInfo) iterator.next();
			infos.add(commentInfo);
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
		
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {

		CommentInfo info = infos.get(position);
		Log.e("commentadapter", info.toString());
		// The holder is built once per inflated row and kept in the view tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			vh=new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.comment_item, null);
			vh.tvtitle=(TextView) convertView.findViewById(R.id.comment_nickname);//标题
			vh.tvtime=(TextView) convertView.findViewById(R.id.comment_time);//时间
			vh.tvcontent=(TextView) convertView.findViewById(R.id.comment_content);//内容
			vh.headimg=(CircularImage) convertView.findViewById(R.id.user_iv);//头像
			vh.lineareply=(LinearLayout) convertView.findViewById(R.id.linear_reply);
			vh.txtreply=(TextView) convertView.findViewById(R.id.tv_reply);
			convertView.setTag(vh);
		}else {
			vh=(ViewHolder) convertView.getTag();
		}
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// getTime holds seconds as a string; multiplying by 1000 gives the milliseconds Date
		// expects, e.g. "86400" becomes 86400000, one day past the epoch. A null or non-numeric
		// time throws NumberFormatException.
		String date = sdf.format(new Date(Long.parseLong(info.getTime()) * 1000));
		
		vh.tvtime.setText(date);
		vh.tvcontent.setText(info.getComment());
		vh.tvtitle.setText(info.getNickname());
		
		// The context is cast to Activity here, so the adapter must be created with an Activity
		// context or every row throws ClassCastException.
		imageLoader.DisplayImage(info.getImageurl(), (Activity) mcontext, vh.headimg);
		return convertView;
	}

	class ViewHolder{
		TextView tvtitle;//标题
		TextView tvtime;//时间
		TextView tvcontent;//内容
		CircularImage headimg;
		LinearLayout lineareply;
		TextView txtreply;
	}

}
