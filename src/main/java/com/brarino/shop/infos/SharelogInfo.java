/*
 * Holder for one log entry: its operation type, time and detail text, all strings. Each is set and
 * read through plain accessors, and toString prints all three in quotes.
 */
package com.brarino.shop.infos;

public class SharelogInfo {
	private String operate_type;// 项目
	private String time; // 时间
	private String operate_detail; // 详情

	@Override
	public String toString() {
		return "SharelogInfo{" +
				"operate_type='" + operate_type + '\'' +
				", time='" + time + '\'' +
				", operate_detail='" + operate_detail + '\'' +
				'}';
	}

	public String getOperate_type() {
		return operate_type;
	}

	public void setOperate_type(String operate_type) {
		this.operate_type = operate_type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOperate_detail() {
		return operate_detail;
	}

	public void setOperate_detail(String operate_detail) {
		this.operate_detail = operate_detail;
	}
}
