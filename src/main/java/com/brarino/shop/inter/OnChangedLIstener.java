/*
 * Callback receiving the adapter view, the item view and its position.
 */
package com.brarino.shop.inter;

import android.view.View;
import android.widget.AdapterView;

public interface OnChangedLIstener {

	void SelectMenuItem(AdapterView<?> adapterView, View view, int position);
	
	
}
