/*
 * Formats a second count as local time in Const.TIME_FORMAT. It multiplies by 1000 because Date
 * expects milliseconds: 60 becomes 60000, one minute past the epoch. Each call builds its own
 * formatter, so no SimpleDateFormat is shared between threads.
 */
package com.brarino.shop.util;

import com.brarino.shop.code.Const;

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
		return new SimpleDateFormat(Const.TIME_FORMAT).format(new Date(seconds * 1000));
	}
}
