/*
 * Keeps a static list of open activities so that Close can finish them all at once. getInstance
 * creates the single instance and the list together on first use.
 */
package com.brarino.shop.util;

import android.app.Activity;

import java.util.LinkedList;

/**
 * 用于关闭Activity
 */
public class CloseUtil {

	private static LinkedList<Activity> activities;
	
	private static CloseUtil instance = null;
	
	private CloseUtil() {	
	}
	
	public static CloseUtil getInstance() {
		if(instance == null) {
			instance = new CloseUtil();
			activities = new LinkedList<Activity>();
		}
		return instance;
	}
	
	public void Add(Activity activity) {
		activities.add(activity);
	}
	
	public void Remove(Activity activity) {
		activities.remove(activity);
	}
	
	public void Close() {
		// poll removes activities from the front, so the list is empty afterwards. Activities that
		// are already finishing are just dropped.
		while(activities.size() > 0) {
			Activity activity = activities.poll();
			if(!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
	
}
