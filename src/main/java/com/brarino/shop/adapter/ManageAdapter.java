/*
 * Lists ArticleInfo entries in fragment_manage_item rows with title, view count, share count and a
 * cover image, loaded through an ImageLoader that caches in article file mode. The list passed in
 * is kept and extended in place by addListData. The context must be an Activity, because getView
 * casts it for image loading.
 */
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
import com.brarino.shop.infos.ArticleInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.util.SharePreferenceUtil;

import java.util.Iterator;
import java.util.List;

public class ManageAdapter extends BaseAdapter {

	/**
	 * Backing list shared with the caller. getCount and getView read it directly, so it must be
	 * non-null.
	 */
	private List<ArticleInfo> articleInfos = null;
	private Context mContext;
	private SharePreferenceUtil preferenceUtil;
	private ViewHolder viewHolder = null;
	private final String TAG = "ManageAdapter";
	private final String TAG_API = "r=user/unfollow";
	private String paraurl = "";
	private ImageLoader imageLoader;

	public ManageAdapter(Context mContext, List<ArticleInfo> list) {
		this.mContext = mContext;
		this.preferenceUtil = SharePreferenceUtil.getInstance();
		articleInfos = list;
		imageLoader =new ImageLoader(mContext, FileCacheUtil.FileMode.ARTICLE);
	}

	/**
	 * Appends without notifying; the new rows show only after notifyDataSetChanged.
	 */
	public void addListData(List<ArticleInfo> dataitem) {
		for (Iterator iterator = dataitem.iterator(); iterator.hasNext();) {
			ArticleInfo articleInfo = (ArticleInfo) iterator.next();
			articleInfos.add(articleInfo);
		}
	}

	@Override
	public int getCount() {
		return articleInfos.size();
	}

	@Override
	public Object getItem(int i) {
		return articleInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final ArticleInfo articleInfo = (ArticleInfo) getItem(i);
		// The holder lives in the view tag, so only newly inflated rows run the findViewById
		// lookups.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.fragment_manage_item, null);
			viewHolder.title = (TextView) view.findViewById(R.id.tv_title);//标题
			viewHolder.tvsee=(TextView) view.findViewById(R.id.tv_seenum);//阅读数
			viewHolder.tvshare=(TextView) view.findViewById(R.id.tv_share);//分享次数
			viewHolder.ivload=(ImageView) view.findViewById(R.id.iv_loading);//图片
			
			view.setTag(viewHolder);//解析出各控件，并绑定数据，设置ViewHolder
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		//绑定数据，为每个控件设置相应的值
		viewHolder.title.setText(articleInfo.getTitle());
		// Counts are shown with the "次" suffix, e.g. 25 views shows "25次".
		viewHolder.tvsee.setText(articleInfo.getView_num()+"次");
		viewHolder.tvshare.setText(articleInfo.getShare_num()+"次");
		
		// The cover is a path appended to the site base URL. An empty or null cover clears the
		// image a reused row may still show.
		if (!"".equals(articleInfo.getCover()) && articleInfo.getCover() != null) {
			// 请求网络图片到空间上
			imageLoader.DisplayImage("http://www.appsite.example"+articleInfo.getCover(),
                    (Activity) mContext, viewHolder.ivload);
		} else {
			viewHolder.ivload.setImageDrawable(null);
		}
		
		return view;
	}
	
	
	

	class ViewHolder {
		ImageView ivload;//图片
		TextView title;//标题
		TextView tvsee;//阅读数
		TextView tvshare;//分享
	}
}
