/*
 * Base adapter: getView inflates mIdResource for new rows, reuses recycled ones, and then hands
 * the row to initViewContent, which subclasses override to fill it. ViewHolder caches each row's
 * child views in a SparseArray kept as the row's tag, so findViewById runs once per id per row
 * view.
 */
package com.brarino.shop.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 列表适配器基类: 按布局生成行, 由子类在initViewContent中填充; 直接使用传入的列表
 */
public abstract class SuperLVAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected ArrayList<T> mArrayList;
	protected ViewHolder holder = new ViewHolder();
	private int mIdResource;

	public SuperLVAdapter(Context context, int idResource, ArrayList<T> arrayList) {
		mContext = context;
		mIdResource = idResource;
		// Stored without copying; the subclasses shown pass in a copy.
		mArrayList = arrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mIdResource, parent, false);
		}
		// Called for both new and recycled rows, so it must set every field of the row.
		initViewContent(convertView, position);
		return convertView;
	}

	/** 填充一行的内容 */
	public void initViewContent(View convertView, int position) {
	}

	protected void showCustomToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}

	/** 行内控件的缓存 */
	public static class ViewHolder {

		@SuppressWarnings("unchecked")
		public View get(View convertView, int id) {
			// Assumes nothing else uses the row tag; a tag of another type fails this cast.
			SparseArray<View> views = (SparseArray<View>) convertView.getTag();
			if (views == null) {
				views = new SparseArray<View>();
				convertView.setTag(views);
			}
			View view = views.get(id);
			if (view == null) {
				// The lookup runs only on a cache miss; a null result also reads as a miss next
				// time.
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return view;
		}
	}
}
