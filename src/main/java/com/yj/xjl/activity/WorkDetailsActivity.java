/*
 * Shows one homework item in a web view: the URL is the value of the school menu entry with id
 * "Scholl_HomeWorkShow", extended with the device token, a random c_guid, the school number, the
 * student id and the Id extra. JavaScript is enabled and caching is off, and the back key walks
 * the web history before leaving the screen.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.Dictionary;
import com.yj.xjl.view.ProgressWebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 *
 *	作业用webView显示
 */
public class WorkDetailsActivity extends BaseUIActivity {

	private ProgressWebView webview;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_details);
		//初始化参数
		Bundle extras = getIntent().getExtras();
		// The screen must be started with extras holding "Id".
		id = extras.getString("Id");
		String amp = "&";
		String szurl = getUrl()
				+ amp + "token=" + Acount.getCurrentDeviceInfo().getUrlToKen() + amp + "c_guid=" + getContent()
				+ amp + "xxbh=" + Acount.getStudentInfo().getXXBH() + amp + "student_id=" +Acount.getCurrentDeviceInfo().getStudentId()
				+ amp + "id=" +id;
		webview = (ProgressWebView) findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.loadUrl(szurl);

	}

	/**
	 * 获取随机串
	 * @return
	 */
	private String getContent() {
		// Draws eight characters uniformly from 26 lowercase letters and 10 digits, giving strings
		// such as "k3x9a0qz".
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}
	/**
	 * 查找菜单中的链接
	 * @return
	 */
	private String getUrl() {
		// Returns the first matching entry's value, or null when no entry matches.
		ArrayList<Dictionary> mList = Acount.getSchoolMenuList();
		if (mList.size() > 0) {
			for (Dictionary mDictionary : mList) {
				if (mDictionary.getId().equals("Scholl_HomeWorkShow")) {
					return mDictionary.getValue();
				}
			}
		}
		return null;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page while one exists; only then does the key close the
		// screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
