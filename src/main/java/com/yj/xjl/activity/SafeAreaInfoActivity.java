/*
 * Takes a name and a type for a new fence and posts it for the current device with
 * AddGeofenceWidthMapTy. The fence data and radius arrive as the intent extras "Date" and
 * "Radius". safeOk checks the name and connectivity before starting AddGeofence. On status 2 the
 * handler finishes AddSafeAreaActivity through its static mActivity field, finishes this screen
 * and broadcasts GETGEOFENCELIST. Connection and timeout failures become handler codes 0 and 1.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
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

/***
 * 添加围栏
 * 
 */
public class SafeAreaInfoActivity extends BaseUIActivity {

	/**
	 * Stays 0 unless the radio listener sees the out or intoout button.
	 */
	private int type = 0;

	private String name;

	private EditText safeName;

	private RadioGroup radioGroup;

	/**
	 * Taken from the "Date" extra and sent unchanged as Data.
	 */
	private String data;

	/**
	 * Bundle.getDouble returns 0.0 when "Radius" is absent, and that value is then sent as 0.
	 */
	private double radius;

	private static final int GETGEOFENCE = 3;

	private DialogUtils mDialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_area_info);
		mDialogUtils = new DialogUtils(this);
		safeName = (EditText) findViewById(R.id.safe_name);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// This screen expects to be started with extras carrying both keys.
		Bundle bundle = getIntent().getExtras();
		data = bundle.getString("Date");
		radius = bundle.getDouble("Radius");
		radioGroup.setOnCheckedChangeListener(listener);
	}

	/****
	 * 保存围栏
	 * 
	 * @param v
	 */
	public void safeOk(View v) {
		name = safeName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.textShortToast(this, "名称不能为空");
		} else if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
		} else {
			new AddGeofence().execute();
			mDialogUtils.showPromptDialog("正在添加");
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
			case GETGEOFENCE:
				// Relies on AddSafeAreaActivity.mActivity having been set before this screen was
				// opened.
				AddSafeAreaActivity.mActivity.finish();	
				finish();
				// 从服务器中获取围栏
				sendBroadcast(new Intent("GETGEOFENCELIST"));
				break;
			}
		};
	};

	/***
	 * 添加围栏
	 * 
	 */
	private class AddGeofence extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			map.put("Title", name);
			// A radius that truncates to zero is sent as the integer 0. For example 0.7 gives 0,
			// while 150.5 is sent as 150.5.
			if (((int) radius) == 0) {
				map.put("Radius", 0);
			} else {
				map.put("Radius", radius);
			}
			map.put("Type", type);
			map.put("Data", data);
			// MapTy is always 0 for requests from this screen.
			map.put("MapTy", 0);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"AddGeofenceWidthMapTy");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e1) {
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
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				// Only status 2 closes the screens. The server message is toasted whether or not
				// the request succeeded.
				if (mUserResult.getStatus() == 2) {
					handler.sendEmptyMessage(GETGEOFENCE);
				}
				ToastUtils.textShortToast(getApplicationContext(),
						mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// This reads the group's checked id rather than checkedId. An id that matches none of
			// the cases keeps the previous type.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.into:
				type = 0;
				break;
			case R.id.out:
				type = 1;
				break;
			case R.id.intoout:
				type = 2;
				break;

			}

		}
	};
}
