/*
 * Shared constants telling whether a load is idle (0) or in progress (1).
 */
package com.brarino.shop.util;

public interface LoadState
{
	/**
	 * 空闲加载状态
	 */
	public final int LOADSTATE_IDLE = 0;

	/**
	 * 正在加载状态
	 */
	public final int LOADSTATE_LOADING = 1;


}
