package com.yj.xjl.addressview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {
	/**
	 * 将汉字转换为全拼(小写),其他字符不变
	 */
	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		char[] input = inputString.trim().toCharArray();
		StringBuilder output = new StringBuilder();
		for (char c : input) {
			String[] temp = null;
			if (c > 128) {
				try {
					temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			if (temp != null && temp.length > 0) {
				output.append(temp[0]);
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}
}
