package com.brarino.shop.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * 格式化普通数据
 *
 */
public class DataFormalUtil {
	
	public static String convertTime(long tims) {
		String res_time = "[";
		if(tims > 0){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        res_time += sdf.format(tims);
		}
        return res_time+"]";
	}
	
	public static String convertPrice(int price) {
		BigDecimal bd2 = new BigDecimal(price/100.0).setScale(2,BigDecimal.ROUND_HALF_EVEN);
        int i_price = price/100; 
        double d_price = bd2.doubleValue();
        String res;
   	 	if(i_price<d_price){
   	 		res = String.valueOf(d_price);
   	 	}else{
   	 		res = String.valueOf(i_price);
   	 	}
   	 	return res;
	}
}
