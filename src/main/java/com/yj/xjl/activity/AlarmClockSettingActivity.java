/*
 * Edits one alarm clock passed in as the ClockInfo extra. The 24-hour time picker and the title
 * field start from its values, and a counter shows the title length against 10. Saving needs a
 * non-empty title and a passing NetUtils.isConnected check. It then posts the device id, the
 * clock's Id and Open flag unchanged, and the new title, hour and minute. A status 2 reply makes
 * the handler broadcast GETALRAMIFO so the list screen reloads, and then this screen closes.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.ClockInfo;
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
 * 闹钟设置页面
 * **/
public class AlarmClockSettingActivity extends BaseUIActivity {

	private TimePicker timePicker;
	private int hour, minute;
	private EditText tv_alarm_name;
	private DialogUtils mDialogUtils;
	private ClockInfo mClockInfo;
	private TextView tv_text_length;
	private String title;
	/**
	 * Kept apart from 1 (timeout) and 0 (connection failure), which share the same handler.
	 */
	private static final int UPDATEHOME = 3;// 设置成功，通知列表刷新并返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_clock_setting);
		initViews();
	}

	private void initViews() {
		mDialogUtils = new DialogUtils(this);
		// Requires the starting Intent to carry a ClockInfo under the key ClockInfo, as
		// AlarmClockActivity provides.
		mClockInfo = (ClockInfo) getIntent().getExtras().getSerializable(
				"ClockInfo");

		timePicker = (TimePicker) findViewById(R.id.nz_timePicker);
		tv_alarm_name = (EditText) findViewById(R.id.tv_alarm_name);
		tv_text_length = (TextView) findViewById(R.id.tv_text_length);
		timePicker.setIs24HourView(true);
		// Hour and minute arrive as strings and must be plain integers; for example, "07" parses
		// to 7, and anything else makes parseInt throw.
		timePicker.setCurrentHour(Integer.parseInt(mClockInfo.getHour()));
		timePicker.setCurrentMinute(Integer.parseInt(mClockInfo.getMinute()));
		tv_alarm_name.setText(mClockInfo.getTitle());
		tv_alarm_name.addTextChangedListener(watcher);
		// Sets the counter for the prefilled title, since the watcher fires only on later edits; a
		// 4-character title shows 4/10.
		tv_text_length.setText(tv_alarm_name.getText().length() + "/10");
	}

	/**
	 * 保存按钮
	 * **/
	public void saveAlarm(View v) {
		// Title, hour and minute are copied into fields here on the UI thread, so the background
		// task reads them without touching the views.
		title = tv_alarm_name.getText().toString().trim();
		hour = timePicker.getCurrentHour();
		minute = timePicker.getCurrentMinute();
		// An empty or whitespace-only title stops here, before the connection check.
		if (TextUtils.isEmpty(title)) {
			ToastUtils.textShortToast(this, "请输入备注内容");
		} else {
			if (!NetUtils.isConnected(this)) {
				ToastUtils.textShortNetToast(this);
			} else {
				new SetDeviceClockConfig().execute();
				mDialogUtils.showPromptDialog("正在设置");
			}
		}
	}

	/**
	 * 显示输入文本的长度
	 * **/
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Recomputes the counter after every edit from the field's full text length, not from the
		// change arguments.
		@Override
		public void afterTextChanged(Editable s) {
			// 改变textview的text
			tv_text_length
					.setText(tv_alarm_name.getText().length() + "/" + "10");
		}
	};

	private class SetDeviceClockConfig extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			map.put("Id", mClockInfo.getId());
			map.put("Title", title);
			map.put("Hour", hour);
			map.put("Minute", minute);
			// Open is sent back as it arrived, so saving here does not switch the alarm on or off.
			map.put("Open", mClockInfo.getOpen());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"SetDeviceClockConfig");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				// Timeouts and refused connections are caught ahead of IOException, their
				// superclass, so each posts its own code.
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
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);

				// Only status 2 leads to the refresh and close. The server message is toasted
				// whenever a reply was parsed.
				if (mUserResult.getStatus() == 2) {
					handler.sendEmptyMessage(UPDATEHOME);
				}
				ToastUtils.textShortToast(getApplicationContext(),
						mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	/*********************************** 处理网络请求结果的handler机制 ******************************/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/** 网络请求超时 **/
			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			// **网络连接异常 **/
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case UPDATEHOME:
				// The broadcast makes AlarmClockActivity reload its list before this screen
				// finishes.
				sendBroadcast(new Intent("GETALRAMIFO"));
				finish();
				break;
			}
		}
	};
	/*********************************** 处理网络请求结果的handler机制 ******************************/

}
