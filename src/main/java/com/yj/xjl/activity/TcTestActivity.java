package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.View;

import com.yj.xjl.R;

/**
 * Shows the exam results page by setting its title and returning the inflated layout for
 * BaseActivity.
 */
public class TcTestActivity extends BaseActivity {

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("考试成绩", false, "");
		return View.inflate(TcTestActivity.this, R.layout.activity_tvtest,
				null);
	}

}
