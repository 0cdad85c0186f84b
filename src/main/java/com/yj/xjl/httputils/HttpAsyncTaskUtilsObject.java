package com.yj.xjl.httputils;

import com.yj.xjl.app.MainApplication;

/**
 * 异步请求：发送 {name:object}（object.toString()为JSON）
 */
public abstract class HttpAsyncTaskUtilsObject extends HttpAsyncTaskUtils {

	private String name;
	private Object object;

	public HttpAsyncTaskUtilsObject(String methodName, Class<?> cls,
			String name, Object object) {
		super(null, methodName, cls, MainApplication.getInstance());
		this.name = name;
		this.object = object;
	}

	@Override
	String request(String methodName) throws Exception {
		return HttpHelperUtils.GetInstance().getMobileServiceDate(methodName,
				name, object);
	}
}
