package com.yj.xjl.httputils;

import java.io.IOException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import android.content.Context;
import android.os.AsyncTask;

import com.yj.xjl.utils.ToastUtils;

/**
 * 异步请求：后台调用接口，把"d"解析成cls，在主线程回调onSuccess，失败回调onFail
 */
public abstract class HttpAsyncTaskUtils extends AsyncTask<Void, Void, Object> {

	private Map<Object, Object> map;
	private String methodName;
	private Class<?> cls;
	private Context context;
	// 0 网络异常 1 请求超时
	private int error = -1;

	public HttpAsyncTaskUtils(Map<Object, Object> map, String methodName,
			Class<?> cls, Context context) {
		this.map = map;
		this.methodName = methodName;
		this.cls = cls;
		this.context = context;
	}

	public abstract void onSuccess(Object result);

	public abstract void onFail();

	String request(String methodName) throws Exception {
		return HttpHelperUtils.GetInstance().HttpClientPost(map, methodName);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			String result = request(methodName);
			if (result != null) {
				return JSONHelper.parseObject(result, cls);
			}
		} catch (ConnectTimeoutException e) {
			error = 1;
		} catch (IOException e) {
			error = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			onSuccess(result);
			return;
		}
		if (error == 1) {
			ToastUtils.requestTimeout(context);
		} else if (error == 0) {
			ToastUtils.netConnectionException(context);
		}
		onFail();
	}
}
