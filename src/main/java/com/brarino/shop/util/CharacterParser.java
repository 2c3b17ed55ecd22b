/*
 * Shared singleton that turns text into pinyin, using a pinyin4j format fixed once in the
 * constructor to lowercase without tone marks. getSelling converts each char separately and
 * appends its first listed reading. A character with several readings therefore always gets the
 * first one pinyin4j returns.
 */
package com.brarino.shop.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 文字的拼音(小写, 不带声调), 非汉字原样保留
	 */
	public String getSelling(String chs) {
		StringBuilder pinyin = new StringBuilder();
		// chs must not be null, and an empty string yields an empty result.
		for (char c : chs.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A null or empty result means pinyin4j has no reading for the char, as with letters,
			// digits and punctuation, so the char itself is kept. For example, "A张" becomes
			// "Azhang".
			pinyin.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
		}
		return pinyin.toString();
	}
}
