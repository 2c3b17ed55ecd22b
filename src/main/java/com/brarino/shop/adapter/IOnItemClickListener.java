/*
 * Callback for a tap on a list row, given the row view, its position and the item bound to it.
 */
package com.brarino.shop.adapter;

import android.view.View;

/**
 * 列表项目单击监听 
 * 
 */
public interface IOnItemClickListener<T> {
	public void OnItemClickListener(View itemView, int position, T item);
}
