/*
 * Base list adapter whose data is either a list of maps or a fixed set of strings, chosen by the
 * constructor; subclasses supply getView.
 */
package com.brarino.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 列表数据适配器基类: 数据为Map列表(mDataslist)或字符串(此时mDataslist为空)
 */
public abstract class BaseArrayListAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<Map<String, Object>> mDataslist;
	private List<String> mStrings;

	public BaseArrayListAdapter(Context context, List<Map<String, Object>> datas) {
		mInflater = LayoutInflater.from(context);
		mDataslist = datas;
	}

	public BaseArrayListAdapter(Context context, String... datas) {
		mInflater = LayoutInflater.from(context);
		// Arrays.asList wraps the varargs array as a fixed-size list, leaving mDataslist null,
		// which is what selects the strings below.
		mStrings = Arrays.asList(datas);
	}

	@Override
	public int getCount() {
		// A non-null mDataslist wins; otherwise the count and items come from the strings.
		return mDataslist != null ? mDataslist.size() : mStrings.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataslist != null ? mDataslist.get(position) : mStrings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}
}
