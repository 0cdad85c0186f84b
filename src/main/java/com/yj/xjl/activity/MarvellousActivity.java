/*
 * Shows the school highlights page in a JavaScript-enabled web view. Its address is the school
 * menu entry with id "Scholl_Tale" plus the device token, a random tag, the school code and the
 * student id. Back steps through the page history before leaving the activity.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.Dictionary;
import com.yj.xjl.view.ProgressWebView;

import java.util.ArrayList;
import java.util.Random;

/**
 * 学校精彩
 * 
 */
public class MarvellousActivity extends BaseUIActivity {

	private ProgressWebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marvellous);

		String url = getUrl() + "&token=" + Acount.getCurrentDeviceInfo().getUrlToKen() + "&c_guid=" + getContent()
				+ "&xxbh=" + Acount.getStudentInfo().getXXBH() + "&student_id="
				+ Acount.getCurrentDeviceInfo().getStudentId();

		webview = (ProgressWebView) findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);

		webview.loadUrl(url);
	}

	/**
	 * Draws 8 characters at random from 36 lowercase letters and digits, giving a string such as
	 * "k3x9a0bq" for the c_guid parameter.
	 */
	private String getContent() {

		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	private String getUrl() {

		ArrayList<Dictionary> mList = Acount.getSchoolMenuList();

		// Returns the value of the first matching entry, or null when the list is empty or has no
		// match.
		if (mList.size() > 0) {
			for (Dictionary mDictionary : mList) {
				if (mDictionary.getId().equals("Scholl_Tale")) {
					return mDictionary.getValue();
				}
			}
			return null;
		} else {
			return null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {

			webview.goBack();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
