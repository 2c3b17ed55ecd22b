/*
 * Holds one comment as read-only fields with getters but no setters or constructor arguments. time
 * and star are separate types: time is a String, star an int. toString prints only id, nickname,
 * time and reply, leaving out the avatar URL, the comment text and star.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

/**
 * 评论: time为秒, reply为商家的回复(未回复时为空)
 */
public class CommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String nickname;
	private String imageurl;
	private String comment;
	private String time;
	private int star;
	private String reply;

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getComment() {
		return comment;
	}

	public String getTime() {
		return time;
	}

	public int getStar() {
		return star;
	}

	public String getReply() {
		return reply;
	}

	@Override
	public String toString() {
		return "CommentInfo [id=" + id + ", nickname=" + nickname + ", time=" + time + ", reply=" + reply + "]";
	}
}
