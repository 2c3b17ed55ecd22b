package com.brarino.shop.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具
 */
public class Utils {

	/**
	 * 秒数转为"yyyy-MM-dd HH:mm"
	 */
	public static String getDateFromLong(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}
}
