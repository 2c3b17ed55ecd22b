/*
 * Shows a transaction history, one row per record with a title chosen by its type, an income or
 * expense label, the signed amount and the date. getView switches on the type to pick the title
 * and parses the amount and time strings each time a row is bound. It colours the label and amount
 * green for income and red for expense. Rows reuse a ViewHolder stored in the view's tag, and
 * addListData appends to the caller's list without notifying.
 */
package com.brarino.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.infos.TransInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 交易 历史记录
 */
public class TranLogAdapter extends BaseAdapter {
	private List<TransInfo> infos;
	private Context mcontext;
	private ViewHolder vh;


	public TranLogAdapter(Context context, List<TransInfo> transInfos) {
		this.infos = transInfos;
		this.mcontext = context;

	}

	public void addListData(List<TransInfo> dataitem) {
		for (TransInfo info : dataitem) {
			infos.add(info);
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
		// Every row reports id 0, so ids can't distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransInfo info = infos.get(position);
		if (convertView == null) {
			vh= new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.translog_item, null);
			vh. tvtitle=(TextView) convertView.findViewById(R.id.trans_title);
			vh.  time=(TextView) convertView.findViewById(R.id.trans_time);
			vh. tvtype=(TextView) convertView.findViewById(R.id.trans_type);
			vh.  transmoney=(TextView) convertView.findViewById(R.id.trans_balance);
			convertView.setTag(vh);
		} else {
			vh=(ViewHolder) convertView.getTag();
		}
		// A null type throws NullPointerException from the string switch, and unknown types get an
		// empty title.
		switch (info.getType()) {
		case "pay":
			vh.tvtitle.setText("转账："+info.getUser_tel()+"("+info.getUser()+")");
			break;
		case "click":
			vh.tvtitle.setText("点击："+info.getArticle());
			break;
		case "share":
			vh.tvtitle.setText("分享："+info.getArticle());
			break;

		default:
			vh.tvtitle.setText("");
			break;
		}
		
		// 金额以分为单位
		if(Double.parseDouble(info.getMoney())>0){
			vh.tvtype.setText("收入");
			vh.tvtype.setTextColor(mcontext.getResources().getColor(R.color.green));
			// Only amounts above zero count as income, so "1250" shows "+12.50". "-300" shows
			// "-3.00", and "0" is labelled as expense and shown as "0.00", because the expense
			// branch adds no sign of its own.
			vh.transmoney.setText("+"+String.format("%.2f",Double.parseDouble(info.getMoney())/100));
			vh.transmoney.setTextColor(mcontext.getResources().getColor(R.color.green));
		}else{
			vh.tvtype.setText("支出");
			vh.tvtype.setTextColor(mcontext.getResources().getColor(R.color.red));
			vh.transmoney.setText(String.format("%.2f",Double.parseDouble(info.getMoney())/100));
			vh.transmoney.setTextColor(mcontext.getResources().getColor(R.color.red));
		}
		
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		// The time string holds seconds since the epoch and is multiplied by 1000 because Date
		// takes milliseconds. The result is formatted in the device's default time zone, and a
		// non-numeric value throws NumberFormatException.
		String  date=sdf.format(new Date(Long.parseLong(info.getTime())*1000));
		vh.time.setText(date);	
		return convertView;
	}

	class ViewHolder {
		TextView tvtitle;
		TextView tvtype;
		TextView time;
		TextView transmoney;

	}

}
