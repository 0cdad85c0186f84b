/*
 * Shows and changes the daily step goal of the current device, and keeps the finished-step count
 * up to date. On creation it posts GetDeviceInfoV2 to check the matching goal button and show the
 * finished count. It also starts a Timer that posts GetStepDataByDeviceId every 15 seconds to
 * refresh that count. Tapping a goal button stores its index in type and posts SendPedometer, and
 * the goal label changes only when the server answers with status 2. Background network failures
 * reach the main thread through handler as code 0 (connection) or 1 (timeout), and onDestroy
 * cancels the timer.
 */
package com.yj.xjl.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfoResult;
import com.yj.xjl.entity.StepDataByDeviceIdResult;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/****
 * 设置计步器
 *
 */
public class PedometerActivity extends BaseUIActivity implements View.OnClickListener {
	private RadioButton radioButton1, radioButton2, radioButton3;

	private TextView tv_currt_task;
	private DialogUtils mDialogUtils;

	private RadioGroup radioGroup;

	private TextView tv_remember;

	/**
	 * Index of the chosen goal button: 0, 1 or 2 for 2000, 4000 or 8000 steps. onClick sets it,
	 * SendPedometer sends it and setCurrtTask maps it back to a label.
	 */
	private int type;

	/**
	 * Read once in initViews and sent as DeviceId by all three requests.
	 */
	private String deviceId;

	/**
	 * Drives the periodic step-data refresh; it is cancelled and nulled in onDestroy.
	 */
	private Timer timer;

	/**
	 * The first poll runs 15,000 ms after creation, and later polls follow every 15,000 ms.
	 */
	private static final long DELAY = 15 * 1000;
	private static final long PERIOD = 15 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pedometer);
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// Set before any task is started, because each doInBackground reads this field.
		deviceId = Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId();
		mDialogUtils = new DialogUtils(this);
		tv_currt_task = (TextView) findViewById(R.id.tv_currt_task);
		tv_remember = (TextView) findViewById(R.id.tv_remember);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioButton1 = (RadioButton) findViewById(R.id.radio0);
		radioButton2 = (RadioButton) findViewById(R.id.radio1);
		radioButton3 = (RadioButton) findViewById(R.id.radio2);
		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		radioButton3.setOnClickListener(this);
		// The loading prompt shown next is dismissed by GetDeviceInfo.onPostExecute whether or not
		// the request succeeded.
		new GetDeviceInfo().execute();
		mDialogUtils.showPromptDialog("正在加载");
		timer = new Timer();
		// run() executes on the Timer's own thread, and each tick starts a fresh
		// GetStepDataByDeviceId task.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				new GetStepDataByDeviceId().execute();
			}
		}, DELAY, PERIOD);
	}

	/***
	 * 设置内容
	 *
	 * @param deviceDetail
	 */
	public void setContent(DeviceDetail deviceDetail) {
		// Only 2000, 4000 and 8000 check a button. Any other value, for example 5000, leaves the
		// buttons and the goal label untouched.
		int toTalStepCount = deviceDetail.getDeviceConfig().getToTalStepCount();
		switch (toTalStepCount) {
		case 2000:
			radioButton1.setChecked(true);
			tv_currt_task.setText("2000步");
			break;
		case 4000:
			radioButton2.setChecked(true);
			tv_currt_task.setText("4000步");
			break;
		case 8000:
			radioButton3.setChecked(true);
			tv_currt_task.setText("8000步");
			break;

		default:
			break;
		}
		// The count is turned into a String first, because TextView.setText(int) would treat the
		// number as a resource id.
		tv_remember.setText(deviceDetail.getDeviceConfig().getFinishStepCount()
				+ "");
	}

	/*****
	 * 设置当前任务
	 *
	 */
	public void setCurrtTask() {
		// Uses the same labels as setContent, but keyed by button index instead of step count. An
		// index outside 0 to 2 leaves the label as it is.
		switch (type) {
		case 0:
			tv_currt_task.setText("2000步");
			break;

		case 1:
			tv_currt_task.setText("4000步");
			break;

		case 2:
			tv_currt_task.setText("8000步");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops future polls. Tasks that have already started still deliver their results.
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	/**
	 * 下发计步计划
	 *
	 */
	private class SendPedometer extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", deviceId);
			// The button index 0 to 2 is sent, not the step count itself.
			map.put("type", type);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"SendPedometer");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				// The catch order matters: each of these subclasses must come before IOException,
				// or the code would not compile. Errors are posted through handler so the toast is
				// shown on the main thread.
				handler.sendEmptyMessage(1);
			} catch (ConnectException e1) {
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}
			// A null result makes onPostExecute skip parsing, but it still dismisses the prompt.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				UserResult userResult = JSONHelper.parseObject(result,
						UserResult.class);
				// Status 2 means success, and only then does the goal label follow the new index.
				// The server message is toasted in every parsed case.
				if (userResult.getStatus() == 2) {
					setCurrtTask();
				}
				ToastUtils.textShortToast(getApplicationContext(),
						userResult.getMsg());
			}
			// Closes the "setting" prompt that onClick opened, even when the request failed.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	/**
	 * 获得设备信息
	 *
	 */
	private class GetDeviceInfo extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", deviceId);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetDeviceInfoV2");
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
				DeviceInfoResult mDeviceInfoResult = JSONHelper.parseObject(
						result, DeviceInfoResult.class);
				// On success the first device entry fills the views. A null or empty list changes
				// nothing and shows no toast.
				if (mDeviceInfoResult.getStatus() == 2) {
					if (mDeviceInfoResult.getData() != null
							&& mDeviceInfoResult.getData().size() > 0) {
						setContent(mDeviceInfoResult.getData().get(0));
					}
				} else {
					ToastUtils.textShortToast(getApplicationContext(),
							mDeviceInfoResult.getMsg());
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	/*****
	 * 根据终端编号获取计步对象
	 *
	 */
	private class GetStepDataByDeviceId extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", deviceId);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetStepDataByDeviceId");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e1) {
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// This task dismisses no dialog, because the timer polls without showing a prompt.
			if (result != null) {
				StepDataByDeviceIdResult mResult = JSONHelper.parseObject(
						result, StepDataByDeviceIdResult.class);
				if (mResult.getStatus() == 2) {
					if (mResult.getData() != null
							&& mResult.getData().size() > 0) {
						// Only the finished count is refreshed here; the goal buttons are set only
						// by GetDeviceInfo.
						tv_remember.setText(mResult.getData().get(0)
								.getFinishStepCount()
								+ "");
					}
				} else {
					ToastUtils.textShortToast(getApplicationContext(),
							mResult.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so messages are handled
	 * there. Codes other than 0 and 1 are ignored.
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
			}
		}
	}; 

	@Override
	public void onClick(View v) {
		// After the switch a request is always sent, even when the already-checked button is
		// tapped again.
		switch (v.getId()) {
		case R.id.radio0:
			type = 0;
			break;
		case R.id.radio1:
			type = 1;
			break;
		case R.id.radio2:
			type = 2;
			break;
		default:
			break;
		}
		new SendPedometer().execute();
		mDialogUtils.showPromptDialog("正在设置");
	}
}
