/*
 * Shows one device menu page in a web view. The "name" extra is an index into the device menu
 * list. The chosen entry supplies both the title text and the base address, which is extended with
 * the token, a random tag, the device id and the product type id. Caching is off, so each load
 * goes to the network.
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

public class MoreActivity extends BaseUIActivity {

	private ProgressWebView webview;
	private TextView more_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		more_title = (TextView) findViewById(R.id.more_title);

		int index = getIntent().getExtras().getInt("name");

		// Must come after more_title is found, because getUrl sets the title as a side effect.
		String deviceUrl = getUrl(index);

		String url = deviceUrl + "&token=" + Acount.getCurrentDeviceInfo().getUrlToKen() + "&c_guid=" + getContent()
				+ "&device_id=" + Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId() + "&product_type_id="
				+ Acount.getCurrentDeviceInfo().getDeviceInfo().getTypeId();

		webview = (ProgressWebView) findViewById(R.id.webView);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webview.loadUrl(url);
	}

	/**
	 * Builds an 8-character tag from 36 lowercase letters and digits; a new one is drawn each time
	 * the activity is created.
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

	private String getUrl(int index) {

		ArrayList<Dictionary> mList = Acount.getDeviceMenuList();

		Dictionary mDictionary = mList.get(index);
		more_title.setText(mDictionary.getTitle());
		return mDictionary.getValue();

	}

	/**
	 * Back goes to the previous page while the web view has history; otherwise the activity
	 * handles the key normally.
	 */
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
