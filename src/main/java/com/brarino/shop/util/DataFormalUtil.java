/*
 * Formats times and prices as display strings.
 */
package com.brarino.shop.util;

import com.brarino.shop.code.Const;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * 格式化普通数据
 *
 */
public class DataFormalUtil {
	
	public static String convertTime(long time) {
		String res_time = "[";
		// A zero or negative time gives "[]".
		if(time > 0){
			SimpleDateFormat sdf = new SimpleDateFormat(Const.TIME_FORMAT);
	        res_time += sdf.format(time);
		}
        return res_time+"]";
	}
	
	public static String convertPrice(int price) {
		BigDecimal bd2 = new BigDecimal(price/100.0).setScale(2,BigDecimal.ROUND_HALF_EVEN);
        int i_price = price/100; 
        double d_price = bd2.doubleValue();
        String res;
   	 	// price is in hundredths. 1250 gives 12.5 and so "12.5", while 1200 gives 12, which equals
   	 	// 12.0, so the result is "12" with no decimals.
   	 	if(i_price<d_price){
   	 		res = String.valueOf(d_price);
   	 	}else{
   	 		res = String.valueOf(i_price);
   	 	}
   	 	return res;
	}
}
