package com.yj.xjl.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private static String format(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	// yyyy-MM-dd HH:mm:ss
	public static String dateToString(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	// yyyy-MM-dd
	public static String dateToString1(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	// HH:mm
	public static String dateToString2(Date date) {
		return format(date, "HH:mm");
	}

	// yyyy-MM-dd（补零，调用处按"-"拆分）
	public static String dateToString10(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	// "yyyy-MM-dd" 转 Date
	public static Date stringToDate(String str) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	// 前一天 yyyy-MM-dd
	public static String lastDay(String str) {
		return addDay(str, -1);
	}

	// 后一天 yyyy-MM-dd
	public static String nextDay(String str) {
		return addDay(str, 1);
	}

	private static String addDay(String str, int day) {
		Calendar c = Calendar.getInstance();
		c.setTime(stringToDate(str));
		c.add(Calendar.DATE, day);
		return dateToString1(c.getTime());
	}
}
