package com.yj.xjl.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;

import com.yj.xjl.entity.VersionInfo;
import com.yj.xjl.entity.VersionInfoResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;

public class MainApplication extends Application {

	private static MainApplication instance;
	// 当前安装的版本
	public static VersionInfo currentApkVersionInfo;
	// 服务器上的新版本，null表示没有新版本
	public static VersionInfo versionInfo;
	// 融云是否已连接
	public static boolean isConn;
	// 下载的安装包文件名
	public static String downSaveFileName = "/xjl.apk";

	private List<Activity> activityList = new ArrayList<Activity>();

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		currentApkVersionInfo = new VersionInfo();
		try {
			currentApkVersionInfo.setVersionName(getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		new GetVersionInfo().execute();
	}

	// 检查服务器上有没有新版本
	private class GetVersionInfo extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("VersionName", currentApkVersionInfo.getVersionName());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetVersionInfo");
			} catch (Exception e) {
				// 取不到就当没有新版本
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				VersionInfoResult mResult = JSONHelper.parseObject(result, VersionInfoResult.class);
				if (mResult.getStatus() == 2) {
					versionInfo = mResult.getValue();
				}
			}
		}
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	// 关闭所有界面（不结束进程）
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
