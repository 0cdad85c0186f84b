package com.yj.xjl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.app.MainApplication;

public abstract class BaseActivity extends Activity {
	protected ImageView img_back;

	protected TextView tv_title_name;

	protected TextView tv_right;

	protected ImageView img_right;
	
	
	
	public abstract View  setContentView(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_base);

		img_back = (ImageView) findViewById(R.id.img_back);

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);

		tv_right = (TextView) findViewById(R.id.tv_right);

		img_right = (ImageView) findViewById(R.id.img_right);
		
		LinearLayout ly_content = (LinearLayout)findViewById(R.id.ly_content);
		ly_content.addView(setContentView(savedInstanceState));
		
		initDate();
	}

	// 设置标题和右边是图片或着字符型
	 protected void setTitleName(String titleName, boolean isRight,
			String rightName) {

		tv_title_name.setText(titleName);

		if (isRight) {
			if (TextUtils.isEmpty(rightName)) {
				img_right.setVisibility(View.VISIBLE);
			} else {
				tv_right.setVisibility(View.VISIBLE);
				tv_right.setText(rightName);
			}
		}

	}

	public void initDate() {

	}

	public void back(View view) {
		finish();
	}

	public void enter(View view) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	/**
	 * 触摸软键盘以外的地方隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;

		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			consumed = mInputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		} else {
			consumed = super.onTouchEvent(event);
		}
		return consumed;

	}

}
