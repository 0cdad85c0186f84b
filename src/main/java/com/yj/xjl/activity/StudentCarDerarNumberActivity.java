/*
 * Edits the phone numbers configured for the current device: four contact numbers, an SOS number
 * and a listen number. initViews fills the fields from the device's stored PhoneConfig and shows
 * the save button only when the device's manager flag is 1. phoneKeep copies the fields through
 * getData, checks connectivity and runs SettingPhoneNumber, which posts the numbers with the
 * device id in the background. On status 2 the handler sends an UPDATEDATE broadcast, and the
 * server's message is toasted whether or not the save succeeded.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceConfig;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.PhoneConfig;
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

/**
 * 注册手机号码设置
 * 
 * 
 */
public class StudentCarDerarNumberActivity extends BaseUIActivity {
	private Button action_login;
	private EditText phone_number1, phone_number2, phone_number3, phone_number4, phone_lsiter_number, phone_sos;
	private String number1, number2, number3, number4, sos, listerNumber;
	private DialogUtils mDialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_dear_number);
		initViews();
	}

	private void initViews() {
		action_login = (Button) findViewById(R.id.action_login);
		phone_number1 = (EditText) findViewById(R.id.phone_number1);
		phone_number2 = (EditText) findViewById(R.id.phone_number2);
		phone_number3 = (EditText) findViewById(R.id.phone_number3);
		phone_number4 = (EditText) findViewById(R.id.phone_number4);
		phone_sos = (EditText) findViewById(R.id.phone_sos);
		phone_lsiter_number = (EditText) findViewById(R.id.phone_lsiter_number);
		mDialogUtils = new DialogUtils(this);
		DeviceDetail device = Acount.getCurrentDeviceInfo();
		// Each level of the configuration may be null, and the fields stay empty when any level is
		// missing. With no device at all, the button keeps its layout visibility.
		if (device != null) {
			DeviceConfig mDeviceConfig = device.getDeviceConfig();
			if (mDeviceConfig != null) {
				PhoneConfig mPhoneConfigs = mDeviceConfig.getPhoneConfig();
				if (mPhoneConfigs != null) {
					phone_number1.setText(mPhoneConfigs.getPhoneNumber1());
					phone_number2.setText(mPhoneConfigs.getPhoneNumber2());
					phone_number3.setText(mPhoneConfigs.getPhoneNumber3());
					phone_number4.setText(mPhoneConfigs.getPhoneNumber4());
					phone_sos.setText(mPhoneConfigs.getSOSNumber());
					phone_lsiter_number.setText(mPhoneConfigs.getListenNumber());
				}
			}
			if (device.getManager() == 1) {
				action_login.setVisibility(View.VISIBLE);
			} else {
				action_login.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Copies the trimmed field text into plain strings on the main thread, so the background task
	 * reads these strings instead of touching the views.
	 */
	public void getData() {
		number1 = phone_number1.getText().toString().trim();
		number2 = phone_number2.getText().toString().trim();
		number3 = phone_number3.getText().toString().trim();
		number4 = phone_number4.getText().toString().trim();
		sos = phone_sos.getText().toString().trim();
		listerNumber = phone_lsiter_number.getText().toString().trim();
	}

	/**
	 * getData must run before the task starts, because doInBackground only reads the copied
	 * strings.
	 */
	public void phoneKeep(View v) {
		getData();
		// Without a connection only a toast appears; no request is made and no dialog is opened.
		if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
		} else {
			new SettingPhoneNumber().execute();
			mDialogUtils.showPromptDialog("正在设置");
		}
	}

	private class SettingPhoneNumber extends AsyncTask<Void, Void, String> {

		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			map.put("SOSNumber", sos);
			map.put("ListenNumber", listerNumber);
			map.put("PhoneNumber1", number1);
			map.put("PhoneNumber2", number2);
			map.put("PhoneNumber3", number3);
			map.put("PhoneNumber4", number4);

			// The two connection exceptions are IOException subtypes and must be caught before it.
			// A timeout sends 1 and other network failures send 0, and null is returned on any
			// failure.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "SettingPhoneNumber");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException es) {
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

		protected void onPostExecute(String result) {
			if (result != null) {
				UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
				// Only status 2 triggers the broadcast, but the server's message is shown in both
				// cases.
				if (mUserResult.getStatus() == 2) {
					handler.sendEmptyMessage(GETDEVICEIFO);
				}
				ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	};

	public static final int GETDEVICEIFO = 3;

	/**
	 * The handler is created on the main thread, so messages sent from doInBackground run their
	 * toasts and the broadcast there.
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
			case GETDEVICEIFO:
				// Sends an intent with action UPDATEDATE so that receivers registered for that
				// action can refresh the device data.
				sendBroadcast(new Intent("UPDATEDATE"));
				break;
			default:
				break;
			}
		}
	};
}
