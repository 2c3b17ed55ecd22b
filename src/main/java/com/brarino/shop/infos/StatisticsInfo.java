/*
 * Mutable holder for summary figures: article and member counts are ints, while balance and the
 * paid totals (overall, for the month and for the week) are Strings, stored and returned exactly
 * as set with no parsing or formatting.
 */
package com.brarino.shop.infos;

public class StatisticsInfo {
	private String balance;
	

	private int articles;

	private int members;

	private String paid;
	private String month_paid;
	private String week_paid;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getArticles() {
		return articles;
	}

	public void setArticles(int articles) {
		this.articles = articles;
	}

	public int getMembers() {
		return members;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getMonth_paid() {
		return month_paid;
	}

	public void setMonth_paid(String month_paid) {
		this.month_paid = month_paid;
	}

	public String getWeek_paid() {
		return week_paid;
	}

	public void setWeek_paid(String week_paid) {
		this.week_paid = week_paid;
	}

}
