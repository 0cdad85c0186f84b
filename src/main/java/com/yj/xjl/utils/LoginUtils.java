/*
 * Signs a user in and routes to the next screen. Login runs LoginTask, which posts the credentials
 * to CheckLogin; on status 2 it stores the user and credentials, then loads devices for user type
 * 1 or the framework for user type 2, each path ending by opening the matching main activity.
 * Status 99 saves the credentials and opens AddDeviceActivity; any other status shows the server
 * message. Network failures travel from worker threads to the hand Handler, which shows a toast
 * and, when the caller is the welcome activity, moves the user to LoginActivity.
 */
package com.yj.xjl.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yj.xjl.activity.AddDeviceActivity;
import com.yj.xjl.activity.LoginActivity;
import com.yj.xjl.activity.MapMainActivity;
import com.yj.xjl.activity.TeacherMainActivity;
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

public class LoginUtils {

	/**
	 * Class name of the welcome screen; when the caller is that activity, errors send the user to
	 * the login screen instead of leaving them in place.
	 */
	private static final String NAME = "com.yj.xjl.activity.WelcomeActivity";
	/**
	 * Message codes for hand: network error, connection timeout, and a request to start the device
	 * query.
	 */
	private static final int NETERROR = 0;
	private static final int CONNECTIONTIMEOUT = 1;
	private static final int GETDEVICELIST = 2;

	/**
	 * Bound to the looper of the thread that constructs LoginUtils, so UI work requested from
	 * background tasks runs there.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETERROR:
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
				new GetDeviceInfo().execute();
				break;
			}
		};
	};

	private Dialog dialog;
	private Activity mActivity;
	private String activityName;
	private String loginName;
	private String passWord;

	public LoginUtils(String loginName, String passWord, Dialog dialog,
			Activity mActivity) {
		this.loginName = loginName;
		this.passWord = passWord;
		this.dialog = dialog;
		this.mActivity = mActivity;
		// Caller's class name, compared with NAME to choose how errors are handled.
		activityName = mActivity.getClass().getName();
	}

	public void Login() {
		new LoginTask().execute();
	}

	private class LoginTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("LoginName", loginName);
			map.put("Password", passWord);
			// ConnectTimeoutException is caught before ConnectException and IOException so
			// timeouts get their own toast; protocol and JSON errors only print, and every failure
			// returns null, after which onPostExecute just closes the dialog.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"CheckLogin");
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
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				int status = mUserResult.getStatus();
				if (status == 2) {
					UserLoginViewModel mUserLoginViewModel = mUserResult
							.getData().get(0);
					Acount.setUserLoginViewModel(mUserLoginViewModel);
					SPUtils.put(mActivity, "LoginName", loginName);
					SPUtils.put(mActivity, "Password", passWord);
					SPUtils.put(mActivity, "auto",true);
					// User type 1 goes on to the device query and type 2 to the framework; any
					// other type does nothing further here.
					if (mUserLoginViewModel.getUserType() == 1) {
						hand.sendEmptyMessage(GETDEVICELIST);
					} else if (mUserLoginViewModel.getUserType() == 2) {
						GetFramework(mUserLoginViewModel);
					}
				} else if (status == 99) {
					if (dialog != null) {
						dialog.dismiss();
					}
					SPUtils.put(mActivity, "auto", true);
					SPUtils.put(mActivity, "One", true);
					SPUtils.put(mActivity, "LoginName", loginName);
					SPUtils.put(mActivity, "Password", passWord);
					Intent mIntent = new Intent(mActivity,
							AddDeviceActivity.class);
					mIntent.putExtra("back", true);
					mActivity.startActivity(mIntent);
					mActivity.finish();
				} else {
					// From the welcome screen the user is moved to login; elsewhere the dialog is
					// closed and the user stays.
					if (activityName.equals(NAME)) {
						ToastUtils.dialogToast(mActivity, mUserResult.getMsg());
						Intent intent = new Intent(mActivity,
								LoginActivity.class);
						mActivity.startActivity(intent);
						mActivity.finish();
					} else {
						ToastUtils.dialogToast(mActivity, mUserResult.getMsg());
						dialog.dismiss();
					}
				}
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Posts user_id and xx_bh to GetFramework; HttpAsyncTaskUtils parses the reply into
	 * FrameworkResult and calls onSuccess or onFail. The framework list is stored whatever the
	 * status, but the teacher screen opens only on status 2, and onFail returns to the login
	 * screen.
	 */
	public void GetFramework(UserLoginViewModel mUserLoginViewModel) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", mUserLoginViewModel.getUser_id());
		map.put("xx_bh", mUserLoginViewModel.getXx_bh());
		new HttpAsyncTaskUtils(map, "GetFramework", FrameworkResult.class,
				mActivity) {

			@Override
			public void onSuccess(Object result) {
				FrameworkResult frameworkResult = (FrameworkResult) result;
				Acount.setFrameworkList(frameworkResult.getData());
				if (frameworkResult.getStatus() == 2) {
					Intent intent = new Intent(mActivity,
							TeacherMainActivity.class);
					mActivity.startActivity(intent);
					mActivity.finish();
				}
			}

			@Override
			public void onFail() {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		}.execute();
	}

	private class GetDeviceInfo extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			// An empty DeviceId asks for the whole device list.
			map.put("DeviceId", "");
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetDeviceInfoV2");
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
				DeviceInfoResult mDeviceInfoResult = JSONHelper.parseObject(result,
						DeviceInfoResult.class);
				// The list is stored before the status is checked.
				Acount.setDeviceList(mDeviceInfoResult.getData());
				if (mDeviceInfoResult.getStatus() == 2) {
					ArrayList<DeviceDetail> mList = Acount.getDeviceList();
					if (mList.size() > 0) {
						// Restores the saved device index, falling back to the first device when
						// it is out of range: with three devices a saved 5 gives index 0, while a
						// saved 2 picks the third.
						int currentIndex = (int) SPUtils.get(mActivity, "id", 0);
						if ((mList.size() - 1) < currentIndex) {
							Acount.setCurrentDeviceInfo(mList.get(0));
						} else {
							Acount.setCurrentDeviceInfo(mList.get(currentIndex));
						}
						String StudentId = Acount.getCurrentDeviceInfo()
								.getStudentId();
						// Classmates, album URL and student info are loaded only when the current
						// device has a student id, each through a fresh GetWebServicUtils.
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
			// The dialog closes on every outcome, and MapMainActivity opens for any non-null
			// reply, even with a failing status or an empty list.
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result == null) {
				return;
			}
			Intent intent = new Intent(mActivity, MapMainActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
			super.onPostExecute(result);
		}
	}
}
