// Plain stand-in for the Easemob (环信) SDK's HanziToPinyin, which can't be had here.
// The conversion itself is done by pinyin4j.
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

public class HanziToPinyin {

	private static HanziToPinyin instance = new HanziToPinyin();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static class Token {
		public String source;
		public String target;

		public Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	/**
	 * One token per Chinese character, its pinyin as target ("张" gives "ZHANG"); a run of other
	 * characters makes one token whose target is the text itself.
	 */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins == null || pinyins.length == 0) {
				other.append(c);
				continue;
			}
			if (other.length() > 0) {
				tokens.add(new Token(other.toString(), other.toString()));
				other.setLength(0);
			}
			tokens.add(new Token(String.valueOf(c), pinyins[0]));
		}
		if (other.length() > 0) {
			tokens.add(new Token(other.toString(), other.toString()));
		}
		return tokens;
	}
}
