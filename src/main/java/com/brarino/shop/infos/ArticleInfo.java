/*
 * Serializable holder for one article's id, title, cover, view and share counts and several amount
 * and time values. All of them are set and read through plain accessors. toString lists every
 * field, with the string fields wrapped in single quotes.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

public class ArticleInfo implements Serializable {
	private int id;
	private String title;
	private String cover;
	/**
	 * The view and share counts are ints and default to 0 until set.
	 */
	private int view_num;
	private int share_num;
	/**
	 * max, paid, time and the two fee values are kept as strings, so nothing is parsed or rounded
	 * here. They pass through exactly as received.
	 */
	private String max;
	private String paid;
	private String time;
	private String clickfee;
	private String sharefee;

	@Override
	public String toString() {
		// Every field is included, so the output is a full snapshot of the article and suits
		// logging.
		return "ArticleInfo{" +
				"id=" + id +
				", title='" + title + '\'' +
				", cover='" + cover + '\'' +
				", view_num=" + view_num +
				", share_num=" + share_num +
				", max='" + max + '\'' +
				", paid='" + paid + '\'' +
				", time='" + time + '\'' +
				", clickfee='" + clickfee + '\'' +
				", sharefee='" + sharefee + '\'' +
				'}';
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getView_num() {
		return view_num;
	}

	public void setView_num(int view_num) {
		this.view_num = view_num;
	}

	public int getShare_num() {
		return share_num;
	}

	public void setShare_num(int share_num) {
		this.share_num = share_num;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getClickfee() {
		return clickfee;
	}

	public void setClickfee(String clickfee) {
		this.clickfee = clickfee;
	}

	public String getSharefee() {
		return sharefee;
	}

	public void setSharefee(String sharefee) {
		this.sharefee = sharefee;
	}
}
