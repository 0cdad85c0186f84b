/*
 * Shows a static feedback page by setting the title and returning the inflated layout for
 * BaseActivity to display.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.View;

import com.yj.xjl.R;

public class TCFeedbackActivity extends BaseActivity {

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("建议反馈", false, "");
		return View.inflate(TCFeedbackActivity.this,
				R.layout.activity_tc_feedback, null);
	}

}
