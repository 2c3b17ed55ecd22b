/*
 * Lists account flow entries whose kind is set by setState: 1 for recharge, 2 for spending and 3
 * for withdrawal, matching the detail screen each opens. The state picks the amount colour and,
 * when a row is tapped, which detail activity starts with the row's LiushuiDetailInfo as the
 * "info" extra. Amounts are divided by 100 for display, and times are formatted through
 * Utils.getDateFromLong.
 */
package com.brarino.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.activity.RechargeDetailActivity;
import com.brarino.shop.activity.TixianDetailActivity;
import com.brarino.shop.activity.XiaofeiDetailActivity;
import com.brarino.shop.infos.LiushuiDetailInfo;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.util.Utils;

import java.util.Iterator;
import java.util.List;

public class LiushuiDetailAdapter extends BaseAdapter {

	private List<LiushuiDetailInfo> detailInfos = null;
	private Context mContext;
	private SharePreferenceUtil preferenceUtil;
	private ViewHolder viewHolder = null;
	private final String TAG = "LiushuiDetailAdapter";
	private final String TAG_API = "r=user/unfollow";
	private String paraurl = "";
	/**
	 * Kind of entries shown. Any value other than 1, 2 or 3 leaves the amount colour as it was and
	 * makes row taps do nothing.
	 */
	private int isState;

	public LiushuiDetailAdapter(Context mContext, List<LiushuiDetailInfo> list) {
		this.mContext = mContext;
		this.preferenceUtil = SharePreferenceUtil.getInstance();
		detailInfos = list;
	}

	public void addListData(List<LiushuiDetailInfo> dataitem) {
		for (Iterator iterator = dataitem.iterator(); iterator.hasNext();) {
			LiushuiDetailInfo detailInfo = (LiushuiDetailInfo) iterator.next();
			detailInfos.add(detailInfo);
		}
	}

	/**
	 * Affects rows drawn after the call and taps on any row, because the click listener reads this
	 * field at tap time.
	 */
	public void setState(int isState) {
		this.isState = isState;
	}

	@Override
	public int getCount() {
		return detailInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return detailInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the layout params from
			// the row XML.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_liushui_detail, parent, false);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.name);//标题
			holder.txtTime = (TextView) convertView.findViewById(R.id.time);//时间
			holder.txtmoney = (TextView) convertView.findViewById(R.id.money);//交易金额
			holder.mllroot= (LinearLayout) convertView.findViewById(R.id.rootll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LiushuiDetailInfo detailInfo = (LiushuiDetailInfo) getItem(position);
        // The colour depends only on the adapter-wide state, not on the entry itself.
        if (isState==1) {
        	//充值
        	holder.txtmoney.setTextColor(Color.parseColor("#2cacbb"));
		}else if (isState == 2 || isState == 3) {
			holder.txtmoney.setTextColor(Color.parseColor("#d46c66"));
		}
        
        if (TextUtils.isEmpty(detailInfo.getMoney())) {
        	holder.txtmoney.setText("0");
		}else {
			// The stored amount is divided by 100, e.g. "1250" shows "12.5" and "1200" shows
			// "12.0". An empty or null amount shows "0", and a non-numeric one throws
			// NumberFormatException.
			holder.txtmoney.setText(""+Float.parseFloat(detailInfo.getMoney())/100);
		}
        
        holder.txtTitle.setText(detailInfo.getShop());
        // The time string is parsed as a long before formatting; a null or non-numeric time throws
        // NumberFormatException.
        holder.txtTime.setText(Utils.getDateFromLong(Long.parseLong(detailInfo.getTime())));
        
        // A new listener is set on every bind, so a recycled row opens the entry it now shows, not
        // the one it held before.
        holder.mllroot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry travels as an intent extra, so LiushuiDetailInfo must be Serializable
				// or Parcelable for these calls to compile.
				if (isState == 1) {
					//充值详情
					mContext.startActivity(new Intent(mContext,RechargeDetailActivity.class).putExtra("info", detailInfo));
				}else if (isState == 2) {
					//消费详情
					mContext.startActivity(new Intent(mContext,XiaofeiDetailActivity.class).putExtra("info", detailInfo));
				}else if (isState == 3) {
					//提现详情
					mContext.startActivity(new Intent(mContext,TixianDetailActivity.class).putExtra("info", detailInfo));
				}
			}
		});
        
		return convertView;
	}

	class ViewHolder {
		TextView txtTitle;//标题
		TextView txtTime;//时间
		TextView txtmoney;//交易金额
		LinearLayout mllroot;
	}
}
