/*
 * Teacher home screen with two tabs, real-time and personal centre, which FragmentTabAdapter
 * switches inside the tab_content container when the radio group changes. The back key needs two
 * presses within two seconds to exit.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.yj.xjl.R;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.fragment.FragmentTabAdapter;
import com.yj.xjl.fragment.MyInfoFragment;
import com.yj.xjl.fragment.RealTimeFragment;
import com.yj.xjl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师主页面
 */

public class TeacherMainActivity extends FragmentActivity{
	private RadioGroup rgs;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private long mExitTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_teacher_main);
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		fragments.add(new RealTimeFragment()); //实时
		fragments.add(new MyInfoFragment());  //个人中心
		new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from a held back key are ignored, so holding the key does not count as a
		// second press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// System.currentTimeMillis()无论何时调用，肯定大于2000
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				// mExitTime starts at 0, so the first press always shows this toast and records
				// the time; a second press within 2000 ms finishes the activity. For example,
				// presses 1.5 s apart exit, while presses 2.5 s apart show the toast again.
				ToastUtils.textShortToast(this, "再按一次退出应用程序");
				mExitTime = System.currentTimeMillis();
				// Both branches return true to consume the key, so the default back handling never
				// runs for a first press.
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);	
	}
}
