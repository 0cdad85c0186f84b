/*
 * Lets a user reset the password for the login name passed in the intent extras, first by
 * requesting an SMS code and then by posting that code with a new password. Opening the screen
 * sends a code request right away. SendUpdatePwdSMSCode posts the mobile number on a background
 * thread, and a reply with status 2 starts a sixty-second countdown on the resend view. Submit
 * checks the fields and then runs UpdatePassword. Network failures reach the handler as message 0
 * or 1, and a status 2 reply sends LOGINLOGIN to log in again with the new password.
 */
package com.yj.xjl.activity;

import android.app.Dialog;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.LoginUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class ForgetPasswordActivity extends BaseUIActivity {

	private TextView update_number, getverification;
	private EditText ed_code, ed_new_psw, ed_confirm_psw;
	private String loginName, code, newPsw, confirmPsw;
	private TimeCount time;
	private Dialog dialog;
	/**
	 * Kept apart from 0 (connection failure) and 1 (timeout), which the background tasks send.
	 */
	private static final int LOGINLOGIN = 3;
	// 网络错误提示，修改成功后重新登录
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			case LOGINLOGIN:
				// LoginActivity.mActivity is read without a null check. The old login screen is
				// closed before a new login runs with loginName and the newPsw read in Submit.
				LoginActivity.mActivity.finish();
				new LoginUtils(loginName, newPsw, dialog,
						ForgetPasswordActivity.this).Login();
				break;
			}
		}
	};

	// 加载提示对话框工具类
	private DialogUtils mDialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		ivitViews();
		// ivitViews must run first, because this task reads loginName and the prompt needs
		// mDialogUtils.
		new SendUpdatePwdSMSCode().execute();
		mDialogUtils.showPromptDialog("正在获取");
	}

	private void ivitViews() {
		mDialogUtils = new DialogUtils(this);
		dialog = DialogUtils.getDialog(this, "正在修改");
		// Throws if the intent carries no extras, so callers must supply loginName.
		loginName = getIntent().getExtras().getString("loginName");
		// Sets sixty seconds in total, ticking once per second.
		time = new TimeCount(1000 * 60, 1000);
		update_number = (TextView) findViewById(R.id.update_number);
		getverification = (TextView) findViewById(R.id.getverification);
		ed_code = (EditText) findViewById(R.id.ed_code);
		ed_new_psw = (EditText) findViewById(R.id.ed_new_psw);
		ed_confirm_psw = (EditText) findViewById(R.id.ed_confirm_psw);
		update_number.setText(loginName);
	}

	public void getData() {
		code = ed_code.getText().toString().trim();
		newPsw = ed_new_psw.getText().toString().trim();
		confirmPsw = ed_confirm_psw.getText().toString().trim();
	}

	/**
	 * Sends the same request as onCreate, with the same loading prompt.
	 */
	public void getCodes(View v) {
		new SendUpdatePwdSMSCode().execute();
		mDialogUtils.showPromptDialog("正在获取");
	}

	public void Submit(View v) {
		getData();
		// Checks run in order, and the first failure shows a toast and stops. Input is trimmed
		// first, so text of only spaces counts as empty.
		if (TextUtils.isEmpty(code)) {
			ToastUtils.textShortToast(this, "请输入验证码");
			return;
		} else if (TextUtils.isEmpty(newPsw)) {
			ToastUtils.textShortToast(this, "请输入密码");
			return;
		} else if (TextUtils.isEmpty(confirmPsw)) {
			ToastUtils.textShortToast(this, "请重复密码");
			return;
		} else if (!newPsw.equals(confirmPsw)) {
			ToastUtils.textShortToast(this, "密码不一致");
			return;
		}else if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
			return;
		}
		// The dialog stays up until UpdatePassword dismisses it or the re-login takes over.
		new UpdatePassword().execute();
		dialog.show();
	}



	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Once the countdown ends, the view can be tapped again to request a new code.
			getverification.setText("重新验证");
			getverification.setClickable(true);
			time.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getverification.setClickable(false);
			// Integer division shows whole seconds, so 45500 ms left reads as 45.
			getverification.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	private class SendUpdatePwdSMSCode extends
			AsyncTask<Void, Void, String> {

		/** loginName: 手机号码 */
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("Mobile", loginName);
			map.put("webcompany", "示例公司");
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"SendUpdatePwdSMSCode2");
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means the request failed. The prompt is closed in either case.
			if (result != null) {
				UserResult userResult = JSONHelper.parseObject(result,
						UserResult.class);
				// Only status 2 starts the countdown, but the server message is shown whatever the
				// status.
				if (userResult.getStatus() == 2) {
					time.start();
				}
				ToastUtils.textShortToast(getApplicationContext(),
						userResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}

	private class UpdatePassword extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("UserName", loginName);
			map.put("Password", newPsw);
			map.put("Code", code);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"UpdatePassword");
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				UserResult userResult = JSONHelper.parseObject(result,
						UserResult.class);
				ToastUtils.textShortToast(getApplicationContext(),
						userResult.getMsg());
				// On status 2 the dialog is left showing and passed to LoginUtils. Any other
				// status, or a null result, dismisses it here.
				if (userResult.getStatus() == 2) {
					handler.sendEmptyMessage(LOGINLOGIN);
				} else {
					dialog.dismiss();
				}
			} else {
				dialog.dismiss();
			}
			super.onPostExecute(result);
		}
	}
}
