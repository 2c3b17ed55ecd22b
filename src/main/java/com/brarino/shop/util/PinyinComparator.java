/*
 * Orders MemberItemInfo by sortLetters, with "#" entries placed after all others. Two "#" entries
 * compare as equal, and the rest use String.compareTo. Because that comparison is by char code,
 * uppercase letters sort before lowercase.
 */
package com.brarino.shop.util;

import com.brarino.shop.infos.MemberItemInfo;

import java.util.Comparator;

/**
 * 按首字母排序, "#"排在最后
 */
public class PinyinComparator implements Comparator<MemberItemInfo> {

	@Override
	public int compare(MemberItemInfo o1, MemberItemInfo o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
