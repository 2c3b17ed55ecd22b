/*
 * Serializable type whose only member is its serial version, so an instance carries no data.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

/**
 * 会员列表
 */
public class MemberInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
