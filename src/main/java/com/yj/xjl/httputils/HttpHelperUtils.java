package com.yj.xjl.httputils;

import com.yj.xjl.app.MainApplication;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfo;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.entity.time;

import java.io.IOException;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds POST requests for the mobile service and keeps one cookie store across calls, so the
 * session set up by login or SMS registration is reused by later requests.
 */
public class HttpHelperUtils {

	private static HttpHelperUtils instance = null;
	private CookieStore cookie;

	/**
	 * 创建对象
	 * 
	 * @return
	 */
	public static HttpHelperUtils GetInstance() {
		// The lock is taken only while no instance exists yet, so later calls skip
		// synchronization.
		if (instance == null) {
			synchronized (HttpHelperUtils.class) {
				if (instance == null) {
					instance = new HttpHelperUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取HttpPost
	 */
	public HttpPost getHttpPost(String methodName) {
		HttpPost httpPost = null;
		if (null == httpPost) {
			// The service URL is the "service.url" system property, or the default base when
			// unset, with the method name appended.
			httpPost = new HttpPost(System.getProperty("service.url", "http://service.example/tools/MobileService_V2.asmx/") + methodName);
			httpPost.addHeader("Content-Type",
					"application/json; charset=utf-8");
			httpPost.addHeader("language", MainApplication.getInstance()
					.getLanguage());
			httpPost.addHeader("appkey", "YOUR_APP_KEY");
			httpPost.addHeader("device_type", "android");
			httpPost.addHeader("device_no", "android");
			httpPost.addHeader("system_no", "android");
			httpPost.addHeader("version",
					MainApplication.currentApkVersionInfo.getVersionName());
			// product_type_id is set only when a device list exists. An empty list sends an empty
			// value; with no list the header is left out.
			if (Acount.getDeviceList() != null) {

				if (Acount.getDeviceList().size() > 0) {
					httpPost.addHeader("product_type_id", getType());
				} else {
					httpPost.addHeader("product_type_id", "");
				}
			}
		}
		return httpPost;
	}

	/**
	 * Type id of the current device, or null when there is no current device or it has no device
	 * info.
	 */
	private String getType() {
		DeviceDetail mDeviceDetail = Acount.getCurrentDeviceInfo();
		if (mDeviceDetail != null) {
			DeviceInfo mDeviceInfo = mDeviceDetail.getDeviceInfo();
			if (mDeviceInfo != null) {
				return mDeviceInfo.getTypeId();
			}
			return null;
		}
		return null;
	}

	/**
	 * httpclient请求
	 */
	public String HttpClientPost(Map<Object, Object> map, String methodName)
			throws JSONException, ClientProtocolException, IOException {
		String result = null;
		HttpPost request = getHttpPost(methodName);
		JSONObject mJSONObject = new JSONObject();
		// Every key must be a String or the cast throws ClassCastException. Values are put in as
		// given.
		for (Entry<Object, Object> entry : map.entrySet()) {
			mJSONObject.put((String) entry.getKey(), entry.getValue());
		}
		StringEntity mStringEntity = new StringEntity(mJSONObject.toString(),
				"UTF-8");
		request.setEntity(mStringEntity);
		HttpResponse httpResponse = null;
		DefaultHttpClient client = new DefaultHttpClient();
		// Connect and read timeouts are both 60000 ms, i.e. 60 seconds.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
		// Only these two calls start a session. Their client's cookie store is kept for later
		// requests. Every other call reuses it, and cookie stays null until one of these has run.
		if (methodName.equals("CheckLogin")
				|| methodName.equals("SendRegisterSMSCode2")) {
			cookie = client.getCookieStore();
		} else {
			client.setCookieStore(cookie);
		}
		httpResponse = client.execute(request);
		// Any status other than 200 returns null instead of throwing. On 200 the payload is the
		// string under "d".
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			JSONObject mJSONObjectDate = new JSONObject(strResult);
			result = mJSONObjectDate.getString("d");
		}
		return result;
	}

	/**
	 * 设备免打扰
	 * 
	 * @throws JSONException
	 */
	public UserResult SendDormancy(int endHour, int endMinute, int startHour,
			int startMinute, boolean isOpen) throws ClientProtocolException,
			IOException, JSONException {

		// Needs a current device that has device info, since both are dereferenced here.
		time mTime = new time();
		mTime.setDeviceId(Acount.getCurrentDeviceInfo().getDeviceInfo()
				.getDeviceId());
		mTime.setEndHour(endHour);
		mTime.setEndMinute(endMinute);
		mTime.setStartHour(startHour);
		mTime.setStartMinute(startMinute);
		mTime.setIsOpen(isOpen);
		HttpPost request = getHttpPost("SendDormancy");
		// The body is "{time:" plus mTime's string form plus "}", so its shape depends on that
		// method.
		String  Str = "{" + "time" + ":" + mTime
				+ "}";

		StringEntity mStringEntity = new StringEntity(Str,
				"UTF-8");
		request.setEntity(mStringEntity);
		HttpResponse httpResponse = null;
		UserResult mUserResult = null;
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
		// Sends the stored session cookies and never replaces them.
		client.setCookieStore(cookie);
		httpResponse = client.execute(request);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String strResult = EntityUtils.toString(httpResponse.getEntity());

			JSONObject mJSONObjectDate = new JSONObject(strResult);

			// Parses the "d" payload into a UserResult. It stays null on a non-200 status.
			mUserResult = JSONHelper.parseObject(mJSONObjectDate.getString("d"), UserResult.class);
		}

		return mUserResult;

	}

	/**
	 * Posts "{name:object}" built from object's string form, with the session cookies. Returns the
	 * "d" string, or null on a non-200 status.
	 */
	public String getMobileServiceDate(String methodName,String name,Object object) throws ClientProtocolException, IOException, JSONException
	{
		HttpPost httpPost = getHttpPost(methodName);
		String Str = "{" + name + ":" + object + "}";

		HttpEntity bodyEntity = new StringEntity(Str, "utf8");
		httpPost.setEntity(bodyEntity);
		String result = null;
		HttpResponse httpResponse = null;
		DefaultHttpClient client = new DefaultHttpClient();
		client.setCookieStore(cookie);
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
		httpResponse = client.execute(httpPost);

		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			JSONObject mJSONObjectDate = new JSONObject(strResult);
			result = mJSONObjectDate.getString("d");
		}

		return result;
	}

}
