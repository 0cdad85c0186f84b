package com.yj.xjl.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（String、int、boolean）
 */
public class SPUtils {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else {
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		return sp.getString(key, (String) defaultObject);
	}

	public static void remove(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}
}
