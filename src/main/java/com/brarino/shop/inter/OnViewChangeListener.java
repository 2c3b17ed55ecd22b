/*
 * Callback receiving a single int naming the view changed to.
 */
package com.brarino.shop.inter;

public interface OnViewChangeListener {
	void OnViewChange(int view);
}
