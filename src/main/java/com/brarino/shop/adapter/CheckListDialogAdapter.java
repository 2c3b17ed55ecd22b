/*
 * Backs a single-choice dialog list in which each row shows an item's text, and only the row
 * matching mCheckId shows the check icon. Rows come either from maps keyed "name" and "id", where
 * mCheckId is compared with the parsed id, or from plain strings, where it is compared with the
 * row position.
 */
package com.brarino.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarino.shop.BaseArrayListAdapter;
import com.brarino.shop.R;
import com.brarino.shop.view.HandyTextView;

import java.util.List;
import java.util.Map;

/** 选择弹窗数据适配器
 */
public class CheckListDialogAdapter extends BaseArrayListAdapter{
	
	/**
	 * Selected value: an item id in map mode or a row position in string mode. A value that
	 * matches no row leaves every icon hidden.
	 */
	private int mCheckId;
	
	
	public  CheckListDialogAdapter(int checkId,Context context, List<Map<String, Object>> datas) {
		super(context, datas);
		this.mCheckId=checkId;
	}

	public  CheckListDialogAdapter(int checkId,Context context, String... datas) {
		super(context, datas);
		this.mCheckId=checkId;
	}
	
	/*
	 * 添加点中行的ID
	 */
	public void setCheckId(int checkId) {
		// Takes effect only on rows drawn after this call; nothing here refreshes the list.
		this.mCheckId=checkId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null==convertView) {
			convertView = mInflater.inflate(R.layout.listitem_dialog, null);
		}
		
		ImageView checkd = (ImageView)convertView.findViewById(R.id.listitem_dialog_icon);
		
		if (null!=mDataslist) {
			Map<String,Object> citymap=(Map<String,Object>) getItem(position);
			((HandyTextView)convertView.findViewById(R.id.listitem_dialog_text)).setText(citymap.get("name").toString());
			// The id is read as any object and parsed from its string form, e.g. id "7" with
			// mCheckId 7 shows the icon. A non-numeric id throws NumberFormatException. Both
			// branches set visibility, so a recycled row never keeps the icon state of the row it
			// showed before.
			if (mCheckId==Integer.parseInt(citymap.get("id").toString())) {
				checkd.setVisibility(View.VISIBLE);
			}else{
				checkd.setVisibility(View.GONE);
			}
		}else{
			((HandyTextView)convertView.findViewById(R.id.listitem_dialog_text)).setText((CharSequence) getItem(position));
			// Without map data the position itself serves as the id, so mCheckId 0 checks the
			// first string.
			if (mCheckId==position) {
				checkd.setVisibility(View.VISIBLE);
			}else{
				checkd.setVisibility(View.GONE);
			}
		}
		
		
		return convertView;
	}

	
}
