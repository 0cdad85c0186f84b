/*
 * Registers a phone number and password by first requesting an SMS verification code. okRegister
 * checks the inputs and connectivity, then showRegisterDialog asks the user to confirm the number.
 * Confirming starts GetCode and shows a progress prompt. On status 2, GetCode sends REGISTER to
 * handler, which opens WriteCodeActivity with the phone and password. Connection and timeout
 * failures in the background become handler codes 0 and 1, and the current instance is also
 * published through the static mActivity field.
 */
package com.yj.xjl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/****
 * @Description:注册
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseUIActivity {

	private EditText et_register_password;
	private EditText et_number;
	// 密码可见与不可见标识
	private CheckBox cb_password;
	private DialogUtils mDialogUtils;
	// 验证码对话框
	private Dialog mDialog;

	/**
	 * Set in okRegister before the dialog appears. They are read later by GetCode on a background
	 * thread and by handler when it opens the next screen.
	 */
	private String phone, passWord;

	/**
	 * Assigned to this instance in onCreate and never cleared in this class.
	 */
	public static Activity mActivity = null;

	/**
	 * Kept apart from the error codes 0 and 1, which share the same handler.
	 */
	private static final int REGISTER = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_registered);
		mDialogUtils = new DialogUtils(this);
		et_register_password = (EditText) findViewById(R.id.et_register_password);
		et_number = (EditText) findViewById(R.id.et_number);
		cb_password = (CheckBox) findViewById(R.id.img_register_password);
		cb_password.setOnCheckedChangeListener(listener);
	}

	/*****
	 * @Description: 复选框
	 *
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// When checked, plain text makes the password visible. When unchecked, the password
			// variation is combined with the text class to mask it again.
			if (isChecked) {
				et_register_password.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				et_register_password
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	};

	/**
	 * Input is trimmed, so whitespace alone counts as empty. Checks run phone, then password, then
	 * network, and only the first failure is toasted.
	 */
	public void okRegister(View v) {
		phone = et_number.getText().toString().trim();
		passWord = et_register_password.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.textShortToast(this, "请填写手机号");
		} else if (TextUtils.isEmpty(passWord)) {
			ToastUtils.textShortToast(this, "请填写密码");
		} else if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
		} else {
			showRegisterDialog(phone);
		}
	}

	/***
	 * 注册
	 *
	 */
	public void showRegisterDialog(String text) {
		View view = View.inflate(this, R.layout.dialog_register, null);
		TextView tv_register_phone = (TextView) view
				.findViewById(R.id.tv_register_phone);
		// mDialog is replaced on each call, and both button listeners dismiss the dialog built in
		// this call.
		mDialog = mDialogUtils.getDialog(view);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
		tv_register_phone.setText(text);
		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog closes right away. The progress prompt opened next is closed
				// in GetCode.onPostExecute.
				new GetCode().execute();
				mDialog.dismiss();
				mDialogUtils.showPromptDialog("正在获取");
			}
		});
		mDialog.show();
	}

	/***
	 * 获取验证码
	 *
	 */
	private class GetCode extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("Mobile", phone);
			// A fixed webcompany value is sent together with the mobile number.
			map.put("webcompany", "示例公司");
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"SendRegisterSMSCode2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				// The catch order matters: each of these subclasses must come before IOException,
				// or the code would not compile.
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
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
				// Status 2 means the code was sent. The server message is toasted in both
				// branches, but only success moves on to the next screen.
				if (userResult.getStatus() == 2) {
					ToastUtils.textShortToast(getApplicationContext(),
							userResult.getMsg());
					handler.sendEmptyMessage(REGISTER);
				} else {
					ToastUtils.textShortToast(getApplicationContext(),
							userResult.getMsg());
				}
			}
			// Runs even on a null result, so the prompt closes after network errors too.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;

			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;

			case REGISTER:// 获取验证码成功跳转
				// Hands the values captured in okRegister to the code entry screen. This activity
				// is not finished here.
				Intent intent = new Intent(getApplicationContext(),
						WriteCodeActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("passWord", passWord);
				startActivity(intent);
				break;

			}
		}
	};
}
