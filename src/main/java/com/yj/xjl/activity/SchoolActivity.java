/*
 * Opens one school page in a WebView, chosen by the "name" extra. That extra is matched against
 * the cached school menu list, and the entry's value becomes the base URL. The token, a random
 * c_guid, the school number and the student id are added as query parameters. If no entry matches,
 * no title is set and nothing loads.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.Dictionary;
import com.yj.xjl.view.ProgressWebView;

import java.util.ArrayList;
import java.util.Random;

/**
 * @description : 校务 工程类
 */
public class SchoolActivity extends BaseUIActivity {
	private ProgressWebView webview;
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);
		titleName = getIntent().getStringExtra("name");
		Dictionary mDictionary = getUrl(titleName);
		TextView web_text = (TextView) findViewById(R.id.web_text);
		if (mDictionary != null) {
			web_text.setText(mDictionary.getTitle());
			String url = mDictionary.getValue() + "&token="
					+ Acount.getCurrentDeviceInfo().getUrlToKen()
					+ "&c_guid=" + getContent()
					+ "&xxbh=" + Acount.getStudentInfo().getXXBH()
					+ "&student_id="
					+ Acount.getCurrentDeviceInfo().getStudentId();
			webview = (ProgressWebView) findViewById(R.id.webView);
			webview.getSettings().setJavaScriptEnabled(true);
			// LOAD_NO_CACHE makes every visit fetch the page again instead of showing a stored
			// copy.
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.loadUrl(url);
		}
	}

	/**
	 * Builds 8 characters, each drawn at random from the 26 lowercase letters and 10 digits.
	 */
	private String getContent() {
		String str = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			int number = random.nextInt(str.length());
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * Returns the first entry whose id equals the given name; returns null when the list is null,
	 * empty or has no match.
	 */
	private Dictionary getUrl(String titleName) {
		ArrayList<Dictionary> mList = Acount.getSchoolMenuList();
		if (mList != null) {
			if (mList.size() > 0) {
				for (Dictionary mDictionary : mList) {
					if (mDictionary.getId().equals(titleName)) {
						return mDictionary;
					}
				}
			}
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The webview null check covers the case where no menu entry matched and the WebView was
		// never set up.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview != null
				&& webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
