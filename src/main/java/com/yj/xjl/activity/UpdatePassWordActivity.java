/*
 * Resets the login password with an SMS verification code. getCodes reads the account from the
 * phone field, which is prefilled from the saved "LoginName". It runs SendUpdatePwdSMSCode, and a
 * status of 2 starts a 60-second countdown that locks the resend view. Submit validates the code
 * and both password fields, then runs UpdatePassword with loginName, newPsw and code. A status of
 * 2 saves the new password under "Password" and closes the screen. Both tasks report connection
 * failures through the handler, and both show the server's message whenever a response arrives.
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
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.SPUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * @ClassName:UpdatePassWordActivity
 * @Description:修改密码页面
 */
public class UpdatePassWordActivity extends BaseUIActivity {

	private DialogUtils mDialogUtils;
	private Dialog dialog;
	private EditText ed_code;
	private EditText tv_phone;
	private EditText ed_new_psw;
	private EditText ed_confirm_psw;
	private TextView getverification;
	
	/**
	 * These fields are written on the main thread by getData and getCodes and are read later by
	 * the background tasks.
	 */
	private String code ;
	private String loginName;
	private String newPsw;
	private String confirmPsw;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		ivitViews();
	}

	private void ivitViews() {
		mDialogUtils = new DialogUtils(this);
		// The total is 60000 ms, ticking every 1000 ms, so the label counts down about once a
		// second.
		time = new TimeCount(60000, 1000);
		getverification = (TextView) findViewById(R.id.getverification);
		ed_code = (EditText) findViewById(R.id.ed_code);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		ed_new_psw = (EditText) findViewById(R.id.ed_new_psw);
		ed_confirm_psw = (EditText) findViewById(R.id.ed_confirm_psw);
		// Defaults to an empty string when no name is saved, which getCodes then rejects.
		loginName = (String) SPUtils.get(this, "LoginName", "");
		tv_phone.setText(loginName);
	}

	public void getData() {
		
		// Trimming makes whitespace-only input count as empty in Submit.
		code = ed_code.getText().toString().trim();
		newPsw = ed_new_psw.getText().toString().trim();
		confirmPsw = ed_confirm_psw.getText().toString().trim();
	}
	
	/**
	 *获取验证码
	 */
	public void getCodes(View v){
		// Reread on each request, so an edited account is the one that gets the code.
		loginName = tv_phone.getText().toString().trim();
		if (TextUtils.isEmpty(loginName)) {
			ToastUtils.textShortToast(this, "请输入账号");
		} else if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
		} else {
			new SendUpdatePwdSMSCode().execute();
			mDialogUtils.showPromptDialog("正在获取");
		}
	}
	
	/**
	 *提交
	 */
	public void Submit(View v){
		getData();
		// The checks run in order, and only the first failing one is toasted.
		if (TextUtils.isEmpty(code)) {
			ToastUtils.textShortToast(this, "请输入验证码");
		} else if (TextUtils.isEmpty(newPsw)) {
			ToastUtils.textShortToast(this, "请输入密码");
		} else if (TextUtils.isEmpty(confirmPsw)) {
			ToastUtils.textShortToast(this, "请重复密码");
		} else if (!newPsw.equals(confirmPsw)) {
			ToastUtils.textShortToast(this, "密码不一致");
		} else if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
		} else {
			new UpdatePassword().execute();
			mDialogUtils.showPromptDialog("正在重置");
		}
	}
	
	/**
	 * 发送修改密码验证码
	 * 
	 */
	private class SendUpdatePwdSMSCode extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("Mobile", loginName);
			map.put("webcompany", "校园星");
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
			if (result != null) {
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				// The countdown starts only on status 2, so a failed request leaves the resend
				// view usable.
				if (mUserResult.getStatus() == 2) {
					time.start();
				}
				ToastUtils.textShortToast(getApplicationContext(),
						mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}
	
	/** 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the view's text and clickability so another code can be requested.
			getverification.setText("重新获取");
			getverification.setClickable(true);
			time.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getverification.setClickable(false);
			// Integer division truncates. For example, 59999 ms shows 59.
			getverification.setText(millisUntilFinished / 1000 + "秒后重发");

		}
	}
	
	/**
	 * 修改登录密码
	 * 
	 */
	private class UpdatePassword extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			// Submit does not reread the phone field, so the account sent is the one last read by
			// getCodes, or the saved LoginName if getCodes never ran.
			map.put("UserName", loginName);
			map.put("Password", newPsw);
			map.put("Code", code);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,"UpdatePassword");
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
				UserResult mUserResult = JSONHelper.parseObject(result,UserResult.class);
				// The server's message is toasted before the status is checked, so it shows on
				// both success and failure.
				ToastUtils.textShortToast(getApplicationContext(),mUserResult.getMsg());
				if (mUserResult.getStatus() == 2) {
					// Saving newPsw before finish keeps the stored password in step with the
					// server.
					SPUtils.put(getApplicationContext(), "Password", newPsw);
					finish();
				} 
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}

	/**
	 * Turns the codes 0 and 1 posted by the tasks' worker threads into toasts on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			default:
				break;
			}
		}

	};
}
