/*
 * Logs a user in on a background thread and sends the app to the next screen based on the server
 * reply. Login() starts LoginTask, which posts the credentials; network failures on the worker
 * thread become messages to hand, which shows a toast and, when the caller is the welcome screen,
 * also replaces it with the login screen. On status 2 the credentials and the auto flag are saved.
 * A user type of 1 then triggers GetDeviceInfo through hand, and a type of 2 fetches the teacher's
 * classes through GetFramework. GetDeviceInfo stores the device list in Acount, picks the current
 * device by its saved index, and opens the map screen.
 */
package com.yj.xjl.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yj.xjl.activity.AddDeviceActivity;
import com.yj.xjl.activity.LoginActivity;
import com.yj.xjl.activity.MapMainActivity;
import com.yj.xjl.activity.TeacherMainActivity;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfoResult;
import com.yj.xjl.entity.FrameworkResult;
import com.yj.xjl.entity.UserLoginViewModel;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpAsyncTaskUtils;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class LoginUtils2 {
	private Activity mActivity;
	private String loginName;
	private String passWord;
	/**
	 * Class name of the calling Activity, compared with NAME so that failures on the welcome
	 * screen also open the login screen.
	 */
	private String activityName;
	private final static String NAME = "com.yj.xjl.activity.WelcomeActivity";
	/**
	 * NETERROR, CONNECTIONTIMEOUT and GETDEVICELIST are the what codes sent to hand.
	 */
	private final static int NETERROR = 0; // netConnetException
	private final static int CONNECTIONTIMEOUT = 1;
	private final static int GETDEVICELIST = 2;

	/**
	 * @param loginName
	 *            用户名称
	 * @param passWord
	 *            密码
	 * @param mActivity
	 *            当前Activity
	 */
	public LoginUtils2(String loginName, String passWord, Activity mActivity) {
		this.loginName = loginName;
		this.passWord = passWord;
		this.mActivity = mActivity;
		// Captured once, so hand and onPostExecute can both check whether the caller is the
		// welcome screen.
		activityName = mActivity.getClass().getName();
	}

	public void Login() {
		// Returns at once; every outcome arrives later through onPostExecute or hand.
		new LoginTask().execute();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs LoginUtils2, so
	 * construction must happen on the UI thread for the toasts and activity starts below.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETERROR:
				// Only from the welcome screen does a failure also replace the screen with
				// LoginActivity, since that screen has no form of its own; anywhere else the toast
				// alone is shown.
				if (activityName.equals(NAME)) {
					ToastUtils.netConnectionException(mActivity);
					Intent intent = new Intent(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
					mActivity.finish();
				} else {
					ToastUtils.netConnectionException(mActivity);
				}
				break;
			case CONNECTIONTIMEOUT:
				if (activityName.equals(NAME)) {
					ToastUtils.requestTimeout(mActivity);
					Intent intent = new Intent(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
					mActivity.finish();
				} else {
					ToastUtils.requestTimeout(mActivity);
				}
				break;
			case GETDEVICELIST:
				// Falls into default, which only breaks.
				new GetDeviceInfo().execute();
			default:
				break;
			}
		}
	};

	/**
	 * 登入
	 */
	private class LoginTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("LoginName", loginName);
			map.put("Password", passWord);
			try {
				// Returns the raw response text; after any caught exception the method falls
				// through to return null, which onPostExecute ignores.
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "CheckLogin");
			} catch (ConnectTimeoutException e) {
				hand.sendEmptyMessage(CONNECTIONTIMEOUT);
			} catch (ConnectException e) {
				hand.sendEmptyMessage(NETERROR);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				hand.sendEmptyMessage(NETERROR);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
				int status = mUserResult.getStatus();
				// On success the first element of getData() is taken as the logged-in user and
				// published through Acount.
				if (status == 2) // 操作成功
				{
					UserLoginViewModel mUserLoginViewModel = mUserResult.getData().get(0);
					Acount.setUserLoginViewModel(mUserLoginViewModel);
					SPUtils.put(mActivity, "LoginName", loginName);
					SPUtils.put(mActivity, "Password", passWord);
					SPUtils.put(mActivity, "auto", true);
					if (mUserLoginViewModel.getUserType() == 1) // 家长登入
					{
						// Posted to hand instead of being started directly; hand's GETDEVICELIST
						// case then runs GetDeviceInfo.
						hand.sendEmptyMessage(GETDEVICELIST);
					} else if (mUserLoginViewModel.getUserType() == 2) // 老师登入
					{
						GetFramework(mUserLoginViewModel);
					}
				} else if (status == 99) {
					SPUtils.put(mActivity, "auto", true);
					SPUtils.put(mActivity, "One", true);
					SPUtils.put(mActivity, "LoginName", loginName);
					SPUtils.put(mActivity, "Password", passWord);
					Intent mIntent = new Intent(mActivity, AddDeviceActivity.class);
					mIntent.putExtra("back", true);
					mActivity.startActivity(mIntent);
					mActivity.finish();
				} else {
					if (activityName.equals(NAME)) {
						ToastUtils.dialogToast(mActivity, mUserResult.getMsg());
						Intent intent = new Intent(mActivity, LoginActivity.class);
						mActivity.startActivity(intent);
						mActivity.finish();
					} else {
						ToastUtils.dialogToast(mActivity, mUserResult.getMsg());
					}
				}
			}

		}
	}

	/**
	 * 获取老师所教班级
	 */
	public void GetFramework(UserLoginViewModel mUserLoginViewModel) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", mUserLoginViewModel.getUser_id());
		map.put("xx_bh", mUserLoginViewModel.getXx_bh());
		// The reply reaches onSuccess as an Object, which is cast to FrameworkResult here.
		new HttpAsyncTaskUtils(map, "GetFramework", FrameworkResult.class, mActivity) {
			@Override
			public void onSuccess(Object result) {
				FrameworkResult frameworkResult = (FrameworkResult) result;
				// The list is stored before the status check, so it is replaced even when the
				// status is not 2. Only status 2 opens TeacherMainActivity.
				Acount.setFrameworkList(frameworkResult.getData());
				if (frameworkResult.getStatus() == 2) {
					Intent intent = new Intent(mActivity, TeacherMainActivity.class);
					mActivity.startActivity(intent);
					mActivity.finish();
				}
			}

			@Override
			public void onFail() {
				// A failed request always falls back to the login screen, whichever screen made
				// the call.
				Intent intent = new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
			}

		}.execute();
	}

	/**
	 * 获取设备列表
	 */
	private class GetDeviceInfo extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			// DeviceId is sent as an empty string; the catch blocks below map failures to hand
			// exactly as LoginTask does.
			map.put("DeviceId", "");
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetDeviceInfoV2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				hand.sendEmptyMessage(CONNECTIONTIMEOUT);
			} catch (ConnectException e) {
				hand.sendEmptyMessage(NETERROR);
			} catch (IOException e) {
				hand.sendEmptyMessage(NETERROR);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				DeviceInfoResult mDeviceInfoResult = JSONHelper.parseObject(result, DeviceInfoResult.class);
				// Stored before the status is checked, as in GetFramework.
				Acount.setDeviceList(mDeviceInfoResult.getData());
				if (mDeviceInfoResult.getStatus() == 2) {
					ArrayList<DeviceDetail> mList = Acount.getDeviceList();
					if (mList.size() > 0) {
						// The saved index "id" defaults to 0, and an index past the end falls back
						// to the first device. Example: with 3 devices and a saved id of 5, 2 < 5
						// holds, so device 0 is chosen.
						int currentIndex = (Integer) SPUtils.get(mActivity, "id", 0);
						if ((mList.size() - 1) < currentIndex) // 判断 当索引值
																// 大于当前数据源的时候
							Acount.setCurrentDeviceInfo(mList.get(0));
						else
							Acount.setCurrentDeviceInfo(mList.get(currentIndex));
						String StudentId = Acount.getCurrentDeviceInfo().getStudentId();
						// The three follow-up requests start only when the chosen device has a
						// student id.
						if (!TextUtils.isEmpty(StudentId)) {
							new GetWebServicUtils().startGetClassMateList();
							new GetWebServicUtils().startGetClassAlbumWebUrl();
							new GetWebServicUtils().startGetStudentInfoList();
						}
					}
				} else {
					ToastUtils.textShortToast(mActivity, mDeviceInfoResult.getMsg());
				}
			}
			// A null result stops here. Otherwise the screen switches to the map for any status,
			// after first clearing "id" and setting "auto" to false.
			if (result == null) {
				return;
			}
			SPUtils.remove(mActivity, "id");
			SPUtils.put(mActivity, "auto", false);
			MainApplication.getInstance().exit();
			// An existing map screen is finished before a new one is started.
			if (MapMainActivity.mActivity != null)
				MapMainActivity.mActivity.finish();
			Intent intent = new Intent(mActivity, MapMainActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
			super.onPostExecute(result);
		}
	}
}
