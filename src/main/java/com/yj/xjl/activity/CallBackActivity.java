package com.yj.xjl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class CallBackActivity extends BaseUIActivity {
	private EditText et_listen_number;
	private DialogUtils mDialogUtils;
	private String listenNumber;

	private static final int GETDEVICEINFO = 3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_back);

		mDialogUtils = new DialogUtils(this);

		et_listen_number = (EditText) findViewById(R.id.et_listen_number);

		DeviceDetail mDeviceDetail = Acount.getCurrentDeviceInfo();
		if (mDeviceDetail != null) {
			DeviceConfig mDeviceConfig = mDeviceDetail.getDeviceConfig();
			if (mDeviceConfig != null) {
				PhoneConfig mPhoneConfigs = mDeviceConfig.getPhoneConfig();
				if (mPhoneConfigs != null) {
					et_listen_number.setText(mPhoneConfigs.getListenNumber());
				}
			}
		}

	}

	public void CallBack(View v) {
		listenNumber = et_listen_number.getText().toString().trim();
		if(!NetUtils.isConnected(this)){
			ToastUtils.textShortNetToast(this);
		}else if(Acount.getCurrentDeviceInfo() == null){
			ToastUtils.showNoDeviceToast(this);
		}else{
			new SettingListen().execute();
			mDialogUtils.showPromptDialog("正在设置");
		}

	}

	private class SettingListen extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo()
					.getDeviceInfo().getDeviceId());
			map.put("ListenNumber", listenNumber);

			try {
				result = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"SettingListen");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
			} catch (IOException e) {

				handler.sendEmptyMessage(0);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {

				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);

				if (mUserResult.getStatus() == 2) {

					handler.sendEmptyMessage(GETDEVICEINFO);
				}
				ToastUtils.textShortToast(getApplicationContext(),
						mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				ToastUtils.requestTimeout(getApplicationContext());

				break;
				case GETDEVICEINFO:
					
					sendBroadcast(new Intent("UPDATEDATE"));
					break;
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());

				break;

			default:
				break;
			}

		}

	};
}
