package com.yj.xjl.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void textToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void textShortToast(Context context, String text) {
		textToast(context, text, Toast.LENGTH_SHORT);
	}

	// 提示后界面随即关闭，所以用Toast
	public static void dialogToast(Context context, String text) {
		textToast(context, text, Toast.LENGTH_LONG);
	}

	public static void textShortNetToast(Context context) {
		textShortToast(context, "网络未连接，请检查网络设置");
	}

	public static void netConnectionException(Context context) {
		textShortToast(context, "网络连接异常，请稍后再试");
	}

	public static void requestTimeout(Context context) {
		textShortToast(context, "请求超时，请稍后再试");
	}

	public static void showNoDeviceToast(Context context) {
		textShortToast(context, "请先添加设备");
	}
}
