package com.yj.xjl.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yj.xjl.R;
import com.yj.xjl.activity.LoginActivity;
import com.yj.xjl.activity.TCAboutUsActivity;
import com.yj.xjl.activity.TCFeedbackActivity;
import com.yj.xjl.activity.TCUpdatePswActivity;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.utils.SPUtils;

/**
 * 个人中心
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_info, container, false);
		view.findViewById(R.id.tv_update_psw).setOnClickListener(this);
		view.findViewById(R.id.tv_about_us).setOnClickListener(this);
		view.findViewById(R.id.tv_feedback).setOnClickListener(this);
		view.findViewById(R.id.btn_exit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update_psw:
			startActivity(new Intent(getActivity(), TCUpdatePswActivity.class));
			break;
		case R.id.tv_about_us:
			startActivity(new Intent(getActivity(), TCAboutUsActivity.class));
			break;
		case R.id.tv_feedback:
			startActivity(new Intent(getActivity(), TCFeedbackActivity.class));
			break;
		case R.id.btn_exit:
			exitLogin();
			break;
		}
	}

	// 退出登录
	private void exitLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("退出登录");
		builder.setMessage("确定退出该账户？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent exitNoticeToHome = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
				exitNoticeToHome.setAction(Intent.ACTION_MAIN);
				exitNoticeToHome.addCategory(Intent.CATEGORY_HOME);
				exitNoticeToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(exitNoticeToHome);
				SPUtils.remove(getActivity(), "id");
				SPUtils.put(getActivity().getApplicationContext(), "auto", false);
				MainApplication.getInstance().exit();// 退出应用
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
