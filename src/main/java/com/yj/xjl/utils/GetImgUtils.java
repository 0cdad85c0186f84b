/*
 * Loads a picture from a URL on a background thread and sets it as the background of the given
 * ImageView. doInBackground sends a GET with a five-second connect timeout and decodes the body
 * only for HTTP 200; any other code or any exception yields null. onPostExecute then shows the
 * decoded bitmap or, for null, a fixed fallback drawable.
 */
package com.yj.xjl.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.yj.xjl.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetImgUtils extends AsyncTask<Void, Void, Bitmap> {

	private ImageView img;
	private String url;
	private Context context;
	public GetImgUtils(String url,ImageView img, Context context) {
		this.url = url;
		this.img = img;
		this.context = context;
	}

	@SuppressLint("NewApi")
	@Override
	protected Bitmap doInBackground(Void... params) {

		try {
			URL ul = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) ul.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream input = conn.getInputStream();
				return BitmapFactory.decodeStream(input);
			}
		} catch (Exception e) {
			// Stack traces are printed only when a URL was given, so an empty or null URL fails
			// without a log.
			if(!TextUtils.isEmpty(url))
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Bitmap result) {

		if (img != null&&result!=null) {
			img.setBackground(new BitmapDrawable(result));
		} else if (img != null) {
			img.setBackground(context.getResources().getDrawable(R.drawable.icon_st_zil));
		}
		super.onPostExecute(result);
	}

}
