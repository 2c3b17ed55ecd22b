/*
 * Plain holder of a video's file path, ID, title, duration and size.
 */
package com.brarino.shop.easemob.video;

public class VideoEntity {
	public String filePath;
	public int ID;
	public String title;
	public int duration;
	public int size;
}
