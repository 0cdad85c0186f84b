/*
 * Shows a static about-us page by setting the title and returning the inflated layout for
 * BaseActivity to display.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.View;

import com.yj.xjl.R;

public class TCAboutUsActivity extends BaseActivity {

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("关于我们", false, "");
		return View.inflate(TCAboutUsActivity.this,
				R.layout.activity_tc_about_us, null);
	}

}
