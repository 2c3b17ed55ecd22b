/*
 * Fills a list of shops, each row showing the shop's nickname, address, a star-rating image, its
 * consumable balance and a cover picture. The adapter keeps the list it was given and reads it on
 * every getCount, getItem and getView call, so appending through addListData also changes the
 * caller's list. Row views are inflated once and their child views are cached in a ViewHolder
 * stored as the view's tag. Every getView then rebinds all shown fields, so a recycled row never
 * keeps another shop's values.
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
import com.brarino.shop.infos.ShopInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;

import java.util.List;

/**
 * 商家列表 Adapter（名称、地址、星级、余额、封面图）
 */

public class MoneyAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShopInfo> shopInfos = null;
	private ViewHolder viewHolder = null;
	private ImageLoader imageLoader;
	private final String TAG = "MoneyAdapter";

	public MoneyAdapter(Context mContext, List<ShopInfo> shops) {
		this.mContext = mContext;
		this.shopInfos = shops;
		// The loader is built once per adapter with the SHOP cache mode and is reused for every
		// row's cover image.
		imageLoader = new ImageLoader(mContext, FileCacheUtil.FileMode.SHOP);
	}

	/**
	 * Appends in place without notifying, so callers must call notifyDataSetChanged afterwards for
	 * the list to redraw.
	 */
	public void addListData(List<ShopInfo> dataitem) {
		for (ShopInfo shopInfo : dataitem) {
			shopInfos.add(shopInfo);
		}
	}

	@Override
	public int getCount() {
		return shopInfos.size();
	}

	@Override
	public ShopInfo getItem(int position) {
		return shopInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ShopInfo shop = getItem(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_money_item, null);
			viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tvmoney=(TextView) view.findViewById(R.id.tv_money);
			viewHolder.ivstar=(ImageView) view.findViewById(R.id.iv_star);
			viewHolder.ivload=(ImageView) view.findViewById(R.id.article_cover);
			viewHolder.tvdetail=(TextView) view.findViewById(R.id.tv_detail);
			viewHolder.tvlong=(TextView) view.findViewById(R.id.tv_long);
			viewHolder.addicon =(ImageView) view.findViewById(R.id.add_icon);			
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();

		}
     viewHolder.title.setText(shop.getNickname());
     viewHolder.tvdetail.setText(shop.getAddress());
	 // The location icon is shown whenever an address exists, even an empty one; only a null
	 // address hides it.
	 if(shop.getAddress()!=null){
	     viewHolder.addicon.setVisibility(View.VISIBLE);
		}
	else{
		viewHolder.addicon.setVisibility(View.GONE);
		}
      // A missing rating shows the one-star image. A rating string that matches none of the
      // half-step cases, such as "0" or "2.0", falls to the default and shows three stars.
      if(shop.getStar()!=null){
   switch (shop.getStar()) {
	case "1":		
		viewHolder.ivstar.setImageResource(R.drawable.start_level_one);
		break;
	case "1.5":
		viewHolder.ivstar.setImageResource(R.drawable.start_level_one_half);
		break;
	case "2":
		viewHolder.ivstar.setImageResource(R.drawable.start_level_two);
		break;
	case "2.5":
		viewHolder.ivstar.setImageResource(R.drawable.start_level_two_half);
		break;
	case "3":
		viewHolder.ivstar.setImageResource(R.drawable.start_level_three);
		break;
	case "3.5":
		viewHolder.ivstar.setImageResource(R.drawable.start_level_three_half);
		break;
	case "4":
		viewHolder.ivstar.setImageResource(R.drawable.start_level_four);
		break;
	case "4.5":
		viewHolder.ivstar.setImageResource(R.drawable.start_level_four_half);
		break;
	case "5":
		viewHolder.ivstar.setImageResource(R.drawable.start_level_five);
		break;
	default:		
		viewHolder.ivstar.setImageResource(R.drawable.start_level_three);
		break;
	}
      }
      else{
    	  viewHolder.ivstar.setImageResource(R.drawable.start_level_one);
      }
    viewHolder.tvmoney.setText(shop.getConsumable_balance());
    if(shop.getImageurl()!=null && !shop.getImageurl().isEmpty()){
    	// The context is cast to Activity here, so this adapter must be built with an Activity
    	// context or any row with a cover URL throws ClassCastException.
    	imageLoader.DisplayImage(shop.getImageurl(),(Activity) mContext, viewHolder.ivload);
    } else {
    	// Clearing the image keeps a recycled row from showing the cover of the shop it displayed
    	// before.
    	viewHolder.ivload.setImageDrawable(null);
    }
		return view;
	}

	class ViewHolder {
		TextView title;
		 ImageView ivload;
		 ImageView ivstar;
		 TextView tvmoney;
		 TextView tvlong;
		 TextView tvdetail;
		 ImageView addicon;
	}
}
