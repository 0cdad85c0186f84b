/*
 * Calls web service methods on AsyncTasks and stores the parsed results in Acount's static
 * holders. Each task posts a parameter map through HttpHelperUtils under a method name, returns
 * the raw reply or null on failure, and parses it in onPostExecute on the main thread. The device
 * task reads the deviceId and context set by startGetDeviceInfo; the classmate, album and student
 * tasks read the student id of Acount's current device, which must already be set before they
 * start. The device, classmate and student tasks treat status 2 as success.
 */
package com.yj.xjl.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.ClassmateInfo;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfoResult;
import com.yj.xjl.entity.MenuListResult;
import com.yj.xjl.entity.MyClassmateListResult;
import com.yj.xjl.entity.StudentInfoListResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class GetWebServicUtils {

	private Context context;
	private static GetWebServicUtils instance = null;

	/**
	 * Creates the shared instance lazily, repeating the null check inside a lock on the
	 * HttpHelperUtils class object.
	 */
	public static GetWebServicUtils GetInstance() {
		if (instance == null) {
			synchronized (HttpHelperUtils.class) {
				if (instance == null) {
					instance = new GetWebServicUtils();
				}
			}
		}
		return instance;
	}
	/**
	 * Id sent by the next device query; an empty value makes onPostExecute take the full-list
	 * branch.
	 */
	private String deviceId;
	public void startGetDeviceInfo(String deviceId,Context context) {
		this.deviceId = deviceId;
		this.context = context;
		new getDeviceInfo().execute();
	}

	public void startGetClassMateList() {
		new GetMyClassmateList().execute();
	}

	public void startGetClassAlbumWebUrl() {
		new GetClassAlbumWebUrl().execute();
	}

	public void startGetStudentInfoList() {
		new GetStudentInfoList().execute();
	}

	private class getDeviceInfo extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			// Failures are printed and turn into a null result, which onPostExecute ignores.
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", deviceId);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetDeviceInfoV2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				DeviceInfoResult mDeviceInfoResult = JSONHelper.parseObject(result,
						DeviceInfoResult.class);
				if (mDeviceInfoResult.getStatus() == 2) {
					// Empty id means the whole list was requested: it replaces Acount's list, the
					// first entry becomes current, the saved index id is reset to 0 and
					// CONNECTRONG is broadcast.
					if (TextUtils.isEmpty(deviceId)) {
						Acount.setDeviceList(mDeviceInfoResult.getData());
						if (mDeviceInfoResult.getData() != null && mDeviceInfoResult.getData().size() > 0) {
							Acount.setCurrentDeviceInfo(mDeviceInfoResult
									.getData().get(0));
							SPUtils.put(context, "id", 0);
							context.sendBroadcast(new Intent("CONNECTRONG"));
						}
					}
					else {
						// With a specific id, the first returned entry becomes current and
						// replaces the list slot at the saved index, so a saved id of 2 overwrites
						// the third entry; UPDATEMAPDATA is broadcast even when no data came back.
						if (mDeviceInfoResult.getData() != null) {
							if (mDeviceInfoResult.getData().size()>0) {
								int id = (int)SPUtils.get(context, "id", 0);
								DeviceDetail deviceDetail = mDeviceInfoResult		.getData().get(0);
								Acount.setCurrentDeviceInfo(deviceDetail);
								Acount.getDeviceList().set(id, deviceDetail);
							}
						}
						context.sendBroadcast(new Intent("UPDATEMAPDATA"));
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	private class GetMyClassmateList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			// Requests one page of up to 200 classmates for the current student, with an empty
			// ClassmateId.
			map.put("PageSize", 200);
			map.put("PageIndex", 1);
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			map.put("ClassmateId", "");
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetMyClassmateList");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				MyClassmateListResult mResult = JSONHelper.parseObject(result,
						MyClassmateListResult.class);
				if (mResult.getStatus() == 2) {
					Acount.setAllClassmateInfo(mResult.getData());
					ArrayList<ClassmateInfo> mList = mResult.getData();
					// Each classmate goes into RongIM's user cache under the id MyDevice_ plus its
					// device id, with real name and avatar URI, so device 1001 becomes
					// MyDevice_1001.
					if (mList.size() > 0) {
						for (ClassmateInfo mClassmateInfo : mList) {
							RongIM.getInstance().refreshUserInfoCache(
									new UserInfo("MyDevice_"
											+ mClassmateInfo.getDeviceId(),
											mClassmateInfo.getRealName(), Uri
													.parse(mClassmateInfo
															.getAvatar())));
						}
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	private class GetClassAlbumWebUrl extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetClassAlbumWebUrl");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				MenuListResult mResult = JSONHelper.parseObject(result,
						MenuListResult.class);
				// Stores the data as the photo entry without looking at the status.
				Acount.setPhoto(mResult.getData());
			}
			super.onPostExecute(result);
		}

	}

	private class GetStudentInfoList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			// Connection timeouts and refusals are swallowed silently while other failures print a
			// stack trace; each of them gives a null result.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetStudentInfoList");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException | ConnectException e) {
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				StudentInfoListResult mResult = JSONHelper.parseObject(result,
						StudentInfoListResult.class);
				// Only the first student record of a successful reply is kept.
				if (mResult.getStatus() == 2 && mResult.getData().size() > 0) {
					Acount.setStudentInfo(mResult.getData().get(0));
				}
			}
			super.onPostExecute(result);
		}
	}
}
