package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.View;

import com.yj.xjl.R;

/**
 * Shows the attendance record page by setting its title and returning the inflated layout for
 * BaseActivity.
 */
public class TcAttendanceActivity extends BaseActivity {

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("考勤记录", false, "");
		return View.inflate(TcAttendanceActivity.this,
				R.layout.activity_tcattendance, null);
	}

}
