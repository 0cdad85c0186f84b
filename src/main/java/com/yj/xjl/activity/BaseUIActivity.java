package com.yj.xjl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.yj.xjl.app.MainApplication;

public class BaseUIActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	public void back(View view) {
		finish();
	}
}
