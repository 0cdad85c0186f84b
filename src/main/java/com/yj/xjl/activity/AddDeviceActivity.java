/*
 * Binds a device to the current account using an IMEI, a phone card number and a nickname, where
 * the IMEI can be typed or filled from a QR scan, then reloads the account's devices and moves on.
 * Each network call runs in an AsyncTask, and its connection failures are posted to the shared
 * handler as codes 0 or 1. A bind reply with status 2 queues code 3, which starts GetDeviceInfo.
 * Status 3 instead connects to RongIM with the token from GetLoginUserinfo, which runs only when
 * the "back" or "addback" extra is set. Text messages received over RongIM return through code 11
 * and raise a notification.
 */
package com.yj.xjl.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.yj.xjl.R;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfoResult;
import com.yj.xjl.entity.LoginUserinfoResult;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.LoginUtils2;
import com.yj.xjl.utils.SPUtils;
import com.yj.xjl.utils.ToastUtils;
import com.zxing.activity.CaptureActivity;

import io.rong.imkit.MainActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class AddDeviceActivity extends Activity {

	private EditText device_id, device_nickname, device_phone;
	private static final int REQUEST_CODE_SCAN = 0x0000;
	private static final String DECODED_CONTENT_KEY = "codedContent";
	/**
	 * These three flags come from the intent extras "back", "Back" and "addback". isBack also
	 * makes leaving this page open LoginActivity.
	 */
	private boolean isBack = false, Back = false,addback =false;
	/**
	 * This holds the most recently created instance; GetDeviceInfo uses it as the context for
	 * preferences.
	 */
	public static Activity mActivity;
	private DialogUtils mDialogUtils;
	private String deviceId, deviceName, devicePhone;
	private static final int NOTIFICATION_FLAG = 1;
	public final static int GETALLDEVICE = 3;
	/**
	 * isAlive is true from creation and again in onResume, and becomes false in onDestroy.
	 * showNotification reads it together with closedByUser to choose between logging in again and
	 * reloading devices.
	 */
	boolean isAlive = true;
	boolean closedByUser = false;
	/**
	 * GetLoginUserinfo fills this field, and BindDevice reads it when the server answers with
	 * status 3.
	 */
	private LoginUserinfoResult mResult;

	/**
	 * The handler is created on the main thread together with the activity, so messages sent from
	 * doInBackground run their toasts and follow-up tasks on the UI thread. Codes: 0 network
	 * error, 1 timeout, GETALLDEVICE (3) reload devices, 11 show a received text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 网络异常
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case 1:
				// 请求超时
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			case GETALLDEVICE:
				new GetDeviceInfo().execute();
				break;
			case 11:
				String content = (String) msg.obj;
				showNotification(content);
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
		mActivity = this;
		setContentView(R.layout.activity_add_device);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isAlive = true;

	}

	private void initViews() {
		mDialogUtils = new DialogUtils(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isBack = bundle.getBoolean("back");
			Back =bundle.getBoolean("Back");
			addback=bundle.getBoolean("addback");
			// Only the isBack and addback cases fetch user info up front. Without it mResult stays
			// null, and a status 3 bind reply connects nothing.
			if(isBack){
				GetLoginUserinfo();
			}else if(addback){
				GetLoginUserinfo();
				
			}
		}
		device_id = (EditText) findViewById(R.id.device_id);
		device_nickname = (EditText) findViewById(R.id.device_nickname);
		device_phone = (EditText) findViewById(R.id.device_phone);
	}

	private void GetLoginUserinfo() {
		new GetLoginUserinfo().execute();// 获取用户信息
		
		// GetLoginUserinfo.onPostExecute dismisses this dialog whether or not the request
		// succeeded.
		mDialogUtils.showPromptDialog("初始化");

	}

	public void scan(View v) {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SCAN);
	}

	public void back(View v) {
		// When isBack is set, LoginActivity is started as a new task and "auto" is stored as false
		// before this page finishes.
		if(isBack){
			Intent exitNoticeToHome = new Intent(getApplicationContext(),
					LoginActivity.class);
			SPUtils.put(getApplicationContext(), "auto", false);
			exitNoticeToHome.setAction(Intent.ACTION_MAIN);
			exitNoticeToHome.addCategory(Intent.CATEGORY_HOME);
			exitNoticeToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(exitNoticeToHome);
			
		}
		finish();
		closedByUser = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanner returns its decoded text under DECODED_CONTENT_KEY. A cancelled scan returns
		// a non-OK result and leaves the IMEI field unchanged.
		if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
			if (null != data) {// 接收返回的数据
				String content = data.getStringExtra(DECODED_CONTENT_KEY);// 二维码扫描结果
				device_id.setText(content);
			}
		}
	}

	// 绑定
	public void bound(View v) {
		deviceId = device_id.getText().toString().trim();
		deviceName = device_nickname.getText().toString().trim();
		devicePhone = device_phone.getText().toString().trim();

		// The fields are checked in the order IMEI, phone number, nickname, and only the first
		// empty one is reported. The bind request starts only when all three are filled.
		if (TextUtils.isEmpty(deviceId)) {
			ToastUtils.textShortToast(this, "请输入IMEI号");
		} else if (TextUtils.isEmpty(devicePhone)) {
			ToastUtils.textShortToast(this, "请输入设备内电话卡号");
		} else if (TextUtils.isEmpty(deviceName)) {
			ToastUtils.textShortToast(this, "请输入昵称");
		} else {
			new BindDevice().execute();// 绑定设备
			mDialogUtils.showPromptDialog("正在绑定");
		}

	}

	private class BindDevice extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// The background thread sends the trimmed values that bound stored in the fields just
			// before starting this task.
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", deviceId);
			map.put("DeviceTelePhone", devicePhone);
			map.put("DeviceName", deviceName);
			try {

				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"BindDevice");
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
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result means the request failed; the dialog is still dismissed below.
			if (result != null) {
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				if (mUserResult.getStatus() == 2) { // 绑定成功
					handler.sendEmptyMessage(GETALLDEVICE);
				} else if (mUserResult.getStatus() == 3) {
					if (mResult != null) {
						if (mResult.getStatus() == 2) {
							// This uses the RongIM token of the first data entry, and is reached
							// only when the user info request returned status 2.
							connectRong(mResult.getData().get(0).getRongToKen());
						}

					}

				}
				// The server's message is shown for every parsed reply, whether the bind succeeded
				// or not.
				ToastUtils.textShortToast(getApplicationContext(),
						mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	// 获取当前用户的所有设备
	private class GetDeviceInfo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", "");
			try {

				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetDeviceInfoV2");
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
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				DeviceInfoResult mDeviceInfoResult = JSONHelper.parseObject(result,
						DeviceInfoResult.class);
				Acount.setDeviceList(mDeviceInfoResult.getData());
				ArrayList<DeviceDetail> mList = Acount.getDeviceList();
				// When at least one device exists, the first becomes the current device, the
				// stored "id" 0 points at it, and a "CONNECTRONG" broadcast is sent.
				if (mList.size() > 0) {
					Acount.setCurrentDeviceInfo(mList.get(0));

					SPUtils.put(mActivity, "id", 0);

					sendBroadcast(new Intent("CONNECTRONG"));

				}

			}
			// Navigation runs even when the request failed. The "One" preference or isBack opens
			// MapMainActivity and clears "One". Otherwise the Back extra closes DeviceListActivity
			// and BabyDataActivity through their static references. This page finishes in every
			// case.
			boolean one = (Boolean) SPUtils.get(mActivity, "One", false);
			if (one || isBack) {
				Intent intent = new Intent(AddDeviceActivity.this,
						MapMainActivity.class);
				startActivity(intent);
				SPUtils.remove(mActivity, "One");
			}else if(Back){
				DeviceListActivity.mActivity.finish();
				BabyDataActivity.mActivity.finish();
			}
			finish();

			super.onPostExecute(result);
		}

	}

	// 融云
	private void connectRong(String token) {
		// Token and connection errors are ignored here, so only a successful connect installs the
		// message listener.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
			}

			@Override
			public void onSuccess(String userId) {
				RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

					@Override
					public boolean onReceived(io.rong.imlib.model.Message message, int left) {
						// Only text messages are forwarded. Each is posted as handler code 11 with
						// the text as obj, so the notification is built through the handler.
						if (!(message.getContent() instanceof TextMessage)) {
							return false;
						}
						final TextMessage textMessage = (TextMessage) message.getContent();

						String content = textMessage.getContent();
						Message msg = Message.obtain();
						msg.what = 11;
						msg.obj = content;
						handler.sendMessage(msg);
						return false;

					}
				});
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

	// 显示通知消息
	private void showNotification(String content) {
		ToastUtils.textShortToast(AddDeviceActivity.this, content);
		// 1.实例化一个通知，指定图标、概要，点击时跳到指定界面
		Notification.Builder builder = new Notification.Builder(this);

		// Tapping the notification opens RongIM's MainActivity, and the number shown on the
		// notification is fixed at 1.
		Notification notify = builder
				.setSmallIcon(R.drawable.icon_logo)
				.setTicker("您有新短消息")
				.setContentTitle("新消息")
				.setContentText(content)
				.setContentIntent(
						PendingIntent.getActivity(this, 0, new Intent(this,
								MainActivity.class), 0)).setNumber(1).build();
		// 点击后自动清除
		notify.flags |= Notification.FLAG_AUTO_CANCEL;

		// 2.获取通知管理器
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Because the id NOTIFICATION_FLAG is fixed, each new message replaces the previous
		// notification instead of adding another.
		nm.notify(NOTIFICATION_FLAG, notify);

		// After notifying, the RongIM session is logged out if MainApplication.isConn is set. If
		// this page is still alive, it logs in again with the LoginName and Password stored in
		// preferences. Otherwise, if the user closed the page, it reloads the device list.
		if (MainApplication.isConn) {
			RongIM.getInstance().getRongIMClient().logout();
		}
		if (isAlive) {

			// 登录
			String loginName = (String) SPUtils.get(this, "LoginName", "");
			String passWord = (String) SPUtils.get(this, "Password", "");
			new LoginUtils2(loginName, passWord, AddDeviceActivity.this)
					.Login();

		} else if (AddDeviceActivity.this.closedByUser == true) {
			new GetDeviceInfo().execute();
		}
	}

	// 获取个人信息
	private class GetLoginUserinfo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			try {

				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetLoginUserinfo");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				// The parsed result is kept for BindDevice. When the request fails, mResult is
				// left unchanged.
				mResult = JSONHelper.parseObject(result,
						LoginUserinfoResult.class);

			}
			mDialogUtils.dimissDialog();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isAlive = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the initial Back press is handled here, not auto-repeats. It follows the same steps
		// as back(View) and consumes the event; other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(isBack){
				Intent exitNoticeToHome = new Intent(getApplicationContext(),
						LoginActivity.class);
				SPUtils.put(getApplicationContext(), "auto", false);
				exitNoticeToHome.setAction(Intent.ACTION_MAIN);
				exitNoticeToHome.addCategory(Intent.CATEGORY_HOME);
				exitNoticeToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(exitNoticeToHome);
				
			}
			finish();
			closedByUser = true;
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
