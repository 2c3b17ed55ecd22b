/*
 * Drives a group contact picker whose rows are grouped under letter headers taken from each
 * member's sort letters. Every row has a checkbox whose state is kept by position in
 * isCheckedArray, not in the recycled views. Members whose "u"-prefixed id is in existingMembers
 * are forced checked with a gray box and cannot be unchecked. updateListView and addListData keep
 * the array as long as the list, and callers read the choices back through getCheckedArray.
 */
package com.brarino.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.infos.MemberItemInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.view.CircularImage;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GroupPickAdapter extends BaseAdapter implements SectionIndexer {
	
	private String TAG="GroupPickAdapter";

	private List<MemberItemInfo> memberItemInfos;
	private Context mContext;
	private ImageLoader imageLoader;
	/**
	 * Ids of members already in the group, each written as "u" followed by the member id. Must be
	 * non-null before any row is drawn or tapped, since contains is called on it.
	 */
	private List<String> existingMembers;

	/**
	 * Per-position check state, one slot for each row of the list.
	 */
	private boolean[] isCheckedArray;

	public GroupPickAdapter(Context mContext, List<MemberItemInfo> list,List<String> members) {
		this.mContext = mContext;
		this.memberItemInfos = list;
		this.isCheckedArray = new boolean[list == null ? 0 : list.size()];
		this.existingMembers=members;
		imageLoader = new ImageLoader(mContext, FileCacheUtil.FileMode.MEMBER);
	}
	
	
	/**
	 * Swaps the existing-member list. Rows drawn afterwards use the new list, and slots already
	 * forced true in isCheckedArray stay true.
	 */
	public void setoldMembers(List<String> members) {
		this.existingMembers=members;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<MemberItemInfo> list) {
		this.memberItemInfos = list;
		if (list!=null) {
			// A new list resets every choice to unchecked. A null list keeps the old array, while
			// getCount then reports 0.
			isCheckedArray = new boolean[list.size()];
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live array, not a copy, so later taps change what the caller holds until
	 * updateListView or addListData replaces the array.
	 */
	public boolean[] getCheckedArray(){
        return isCheckedArray;
    }
	
	/**
	 * Grows the list and isCheckedArray with it, keeping the rows already checked.
	 */
	public void addListData(List<MemberItemInfo> dataitem) {
		for (Iterator iterator = dataitem.iterator(); iterator.hasNext();) {
			MemberItemInfo memberInfo = (MemberItemInfo) iterator.next();
			memberItemInfos.add(memberInfo);
		}
		// copyOf pads the new slots with false, e.g. 3 rows with row 1 checked plus 2 added gives
		// [false, true, false, false, false]. Nothing here calls notifyDataSetChanged.
		isCheckedArray = Arrays.copyOf(isCheckedArray, memberItemInfos.size());
	}

	public int getCount() {
		// A null list yields 0, so an adapter built or updated with null shows no rows.
		return (memberItemInfos == null || memberItemInfos.size() == 0) ? 0 : memberItemInfos.size();
	}

	public Object getItem(int position) {
		return memberItemInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		final MemberItemInfo member = memberItemInfos.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_group_contacts, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.criImage = (CircularImage) view.findViewById(R.id.mine_iv);
			viewHolder.tvMoney=(TextView) view.findViewById(R.id.member_money);
			viewHolder.tvUsername=(TextView) view.findViewById(R.id.member_username);
			viewHolder.cb_public=(CheckBox) view.findViewById(R.id.cb_public);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		

		int section = getSectionForPosition(position);

		// A header shows only on the first row of its letter group, e.g. rows with letters "A",
		// "A", "B" show headers on rows 0 and 2.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText( member.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		
		viewHolder.tvUsername.setText("本地号："+member.getAccount());
		// The pattern adds grouping commas and keeps at most two decimals, e.g. total "12345.678"
		// shows "12,345.68". A non-numeric total throws NumberFormatException.
		NumberFormat nf = new DecimalFormat(",###.##");
		if (member.getTotal()!=null) {
			String money = nf.format(Double.valueOf(member.getTotal()));  
			viewHolder.tvMoney.setText(money);
		} else {
			viewHolder.tvMoney.setText("");
		}
		viewHolder.tvTitle.setText(member.getNickname());
		if (!"".equals(member.getAvatar())&& member.getAvatar() != null) {
			// 请求网络图片到空间上
			imageLoader.DisplayImage(member.getAvatar(), (Activity) mContext, viewHolder.criImage);
		}
		
		// The listener is attached before the setChecked calls below. The programmatic check
		// therefore fires this row's listener with the current position, not a listener an earlier
		// row left on the recycled checkbox.
		viewHolder.cb_public.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 已在群内的成员保持选中
				if (existingMembers.contains("u"+member.getId())) {
					// Unchecking a member already in the group is reverted at once, and its slot
					// stays true.
					isChecked=true;
					buttonView.setChecked(isChecked);
				}
				isCheckedArray[position]=isChecked;
			}});
		
		// Members already in the group are also marked true in the array, so getCheckedArray
		// reports them even if their row was never tapped.
		if (existingMembers.contains("u"+member.getId())) {
			viewHolder.cb_public.setChecked(true);
			isCheckedArray[position]=true;
			viewHolder.cb_public.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
		}else{
			viewHolder.cb_public.setButtonDrawable(R.drawable.checkbox_bg_selector);
			viewHolder.cb_public.setChecked(isCheckedArray[position]);
			
		}
		return view;
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		CircularImage criImage;
		TextView tvMoney;
		TextView tvUsername;
		CheckBox cb_public;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, e.g. "B" gives 66. getView passes
		// this value back to getPositionForSection.
		return memberItemInfos.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans linearly for the first row whose uppercased first sort letter equals the section
		// code, and returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = memberItemInfos.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Takes the first character after trimming, e.g. " bob" gives "B" and "3d" gives "#". An
		// empty or blank string throws StringIndexOutOfBoundsException.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	
	@Override
	public Object[] getSections() {
		return null;
	}
}
