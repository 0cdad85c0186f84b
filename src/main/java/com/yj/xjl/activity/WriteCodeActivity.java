/*
 * Final registration step: shows the phone number passed in, takes the verification code, and
 * posts user name, password and code to UserRegister on a background task. Network errors from
 * that task reach the UI thread as handler messages. On status 2 it finishes the login and
 * register screens and logs straight in with the same phone and password through LoginUtils,
 * handing over the still-open progress dialog; otherwise it dismisses the dialog.
 */
package com.yj.xjl.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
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

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 输入注册验证码的页面
 *
 */
public class WriteCodeActivity extends BaseUIActivity {

	private EditText et_register_code;
	private String phone, code, passWord;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_code);
		dialog = DialogUtils.getDialog(this, "正在注册");
		// The launching intent must carry extras with "phone" and "passWord".
		Bundle bundle = getIntent().getExtras();
		phone = bundle.getString("phone");
		passWord = bundle.getString("passWord");
		TextView tv_textphone = (TextView) findViewById(R.id.tv_textphone);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		tv_textphone.setText(phone);
	}

	public void delectCode(View v) {
		et_register_code.setText("");
	}

	/**
	 * 网络注册
	 * 
	 * @param v
	 */
	public void Register(View v) {
		// The code is trimmed; an empty code stops before the network check.
		code = et_register_code.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtils.textShortToast(this, "验证码不能为空");
			return;
		}
		if (NetUtils.isConnected(this)) {
			// The dialog is shown right after starting the task; onPostExecute runs on the main
			// thread afterwards and dismisses it or passes it on.
			new UserRegister().execute();
			dialog.show();
		} else {
			ToastUtils.textShortNetToast(this);
		}
	}

	private class UserRegister extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("UserName", phone);
			map.put("Password", passWord);
			map.put("Code", code);
			try {
				// Returns the raw response text; every caught exception ends in a null result.
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "UserRegister");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				// Both specific exceptions are subclasses of IOException, so their catches must
				// come before it; timeouts send message 1, other connection and I/O errors send 0,
				// and protocol or JSON errors only print.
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
			// A null result only closes the dialog; for network errors the handler has already
			// shown its toast.
			if (result != null) {
				UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
				int status = mUserResult.getStatus();
				ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
				if (status == 2) {
					// Finishes the login and register screens through their static mActivity
					// fields, then logs in with the same credentials while the dialog stays open.
					LoginActivity.mActivity.finish();
					RegisterActivity.mActivity.finish();
					new LoginUtils(phone, passWord, dialog, WriteCodeActivity.this).Login();
				} else {
					dialog.dismiss();
				}
			} else {
				dialog.dismiss();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Created with this screen on the main thread, so its messages are handled there and can show
	 * toasts.
	 */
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
			}
		}
	};

}
