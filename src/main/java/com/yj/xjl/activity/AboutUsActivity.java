/*
 * Shows the app version and the company phone number and website held by Acount, and lets the user
 * open the site in a browser or the number in the dialer. onCreate loads this data once, and both
 * click handlers rely on it.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.value;
import com.yj.xjl.utils.ToastUtils;

public class AboutUsActivity extends BaseUIActivity {

	private TextView tv_phone, text_wanzhan;
	private value mvalue;
	private TextView version_number;// 版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		text_wanzhan = (TextView) findViewById(R.id.text_wanzhan);
		version_number = (TextView) findViewById(R.id.version_number);
		version_number.setText("版本号:"
				+ MainApplication.currentApkVersionInfo.getVersionName());

		// This may be null; then the phone and website views keep their layout text and
		// officialWebsite does nothing.
		mvalue = Acount.getAboutCompanyInfo();
		if (mvalue != null) {
			tv_phone.setText(mvalue.getTelepPone());
			text_wanzhan.setText(mvalue.getWebSiteUrl());

		}
	}

	// 官网
	public void officialWebsite(View v) {
		if (mvalue != null) {
			Uri uri = Uri.parse(mvalue.getWebSiteUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);

		}
	}

	// 拨打电话
	public void callPhone(View v) {
		// The number is read back from the view, so it is empty when no company info was loaded.
		String phone = tv_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.textShortToast(this, "没有电话号码");
		} else {
			Intent intne = new Intent();
			intne.setAction(Intent.ACTION_DIAL);// action
			intne.setData(Uri.parse("tel:" + phone));// data
			startActivity(intne);
		}
	}
}
