package com.yj.xjl.utils;

import android.os.AsyncTask;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传图片：把图片文件作为请求体POST到UploadImage（文件名在请求头FileName中），
 * 在主线程把返回的"d"交给onSuccess，失败回调onFail
 */
public abstract class UploadImageUtils extends AsyncTask<Void, Void, String> {

	private String localFilePath;

	public UploadImageUtils(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public abstract void onSuccess(String result);

	public abstract void onFail();

	@Override
	protected String doInBackground(Void... params) {
		try {
			File file = new File(localFilePath);
			HttpPost httpPost = new HttpPost(System.getProperty("service.url", "http://service.example/tools/MobileService_V2.asmx/") + "UploadImage");
			httpPost.addHeader("FileName", file.getName());
			httpPost.setEntity(new FileEntity(file, "image/jpeg"));
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8")).getString("d");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null)
			onSuccess(result);
		else
			onFail();
	}
}
