/*
 * Login screen. It pre-fills the account and password from stored preferences, checks the fields
 * when the login button is pressed and hands the credentials and a progress dialog to LoginUtils.
 * It can also open registration, or the forgotten-password screen carrying the typed account.
 */
package com.yj.xjl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.yj.xjl.R;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.LoginUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.SPUtils;
import com.yj.xjl.utils.ToastUtils;

public class LoginActivity extends Activity {

	private EditText login_username, login_password;
	private CheckBox remember_passwords, auto_login;

	private boolean auto, remember;
	private String loginName, passWord;

	private Dialog dialog;

	/**
	 * Set to the running instance in onCreate so that other classes can reach this screen; it
	 * holds the most recently created instance.
	 */
	public static Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_login);

		initViews();
	}

	private void initViews() {

		dialog = DialogUtils.getDialog(this, "正在登录");

		// The empty-string defaults leave both fields blank when nothing has been stored.
		loginName = (String) SPUtils.get(this, "LoginName", "");
		passWord = (String) SPUtils.get(this, "Password", "");

		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		login_username.setText(loginName);
		login_password.setText(passWord);

	}

	/**
	 * Copies the trimmed field text into loginName and passWord, so Login and forgetPassword check
	 * the current input rather than the stored values.
	 */
	public void getData() {
		loginName = login_username.getText().toString().trim();
		passWord = login_password.getText().toString().trim();
	}

	public void Login(View v) {

		getData();
		// Checks run in order: account, then password, then connectivity. LoginUtils is started
		// and the dialog shown only when all three pass.
		if (TextUtils.isEmpty(loginName)) {
			ToastUtils.textShortToast(this, "请输入您的账号");
		} else if (TextUtils.isEmpty(passWord)) {
			ToastUtils.textShortToast(this, "请输入密码");
		} else if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
		} else {
			new LoginUtils(loginName, passWord, dialog, this).Login();
			dialog.show();
		}

	}

	/**
	 * 去注册
	 * 
	 * @param v
	 */
	public void actionRegister(View v) {
		Intent RegisterIntent = new Intent(this, RegisterActivity.class);
		startActivity(RegisterIntent);
	}

	/**
	 * 忘记密码
	 * 
	 * @param v
	 */
	public void forgetPassword(View v) {

		getData();
		if (TextUtils.isEmpty(loginName)) {
			ToastUtils.textShortToast(this, "请输入账号");
		} else {
			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			intent.putExtra("loginName", loginName);
			startActivity(intent);
		}

	}
}
