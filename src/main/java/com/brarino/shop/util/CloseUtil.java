package com.brarino.shop.util;

import android.app.Activity;

import java.util.LinkedList;

/**
 * 用于关闭Activity
 */
public class CloseUtil {

	private static LinkedList<Activity> acys;
	
	private static CloseUtil instance = null;
	
	private CloseUtil() {	
	}
	
	public static CloseUtil getInstance() {
		if(instance == null) {
			instance = new CloseUtil();
			acys = new LinkedList<Activity>();
		}
		return instance;
	}
	
	public void Add(Activity acy) {
		acys.add(acy);
	}
	
	public void Remove(Activity acy) {
		acys.remove(acy);
	}
	
	public void Close() {
		while(acys.size() > 0) {
			Activity acy = acys.poll();
			if(!acy.isFinishing()) {
				acy.finish();
			}
		}
	}
	
}
