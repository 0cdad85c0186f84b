/*
 * Shows the alarm clocks configured for the current device, and reloads them whenever a
 * GETALRAMIFO broadcast arrives; AlarmClockSettingActivity sends that broadcast after a successful
 * save. Tapping a row passes that row's ClockInfo to the settings screen as a Serializable extra.
 * The receiver is registered in initViews and unregistered in onDestroy. Load errors reach the
 * user through the handler's codes 1 and 0.
 */
package com.yj.xjl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.AlarmClockAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.ClockInfo;
import com.yj.xjl.entity.DeviceClockConfigResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 闹钟列表页面
 * **/
public class AlarmClockActivity extends BaseUIActivity {

	private ListView nz_listView;
	/**
	 * Clocks from the last successful load. The adapter shows this same list, so a tapped row's
	 * position indexes into it.
	 */
	private ArrayList<ClockInfo> mList;
	private DialogUtils mDialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_clock);
		initViews();
	}

	private void initViews() {
		nz_listView = (ListView) findViewById(R.id.nz_listView);
		nz_listView.setOnItemClickListener(mOnItemClickListener);

		mDialogUtils = new DialogUtils(this);
		// Registered before the first load, so a save made on the settings screen while this one
		// exists triggers a reload.
		registerReceiver(receiver, new IntentFilter("GETALRAMIFO"));
		getDate();
	}

	/**
	 * 接收更新闹钟列表的广播
	 * **/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getDate();
		}
	};

	/**
	 * 加载列表
	 * **/
	private void getDate() {
		// Each call starts a new request and shows the loading dialog, which onPostExecute
		// dismisses whatever the outcome.
		new GetDeviceClockConfig().execute();
		mDialogUtils.showPromptDialog("正在加载");
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getApplicationContext(),
					AlarmClockSettingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ClockInfo", mList.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	private class GetDeviceClockConfig extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetDeviceClockConfig");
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
				DeviceClockConfigResult mResult = JSONHelper.parseObject(
						result, DeviceClockConfigResult.class); // 解析JSON串
				if (mResult.getStatus() == 2) {
					// Only the first element of Data is used. An empty Data leaves both mList and
					// the list view as they were.
					if (mResult.getData().size() > 0) {
						mList = mResult.getData().get(0).getClockInfoList();
						AlarmClockAdapter adapter = new AlarmClockAdapter(
								AlarmClockActivity.this, mList);
						nz_listView.setAdapter(adapter);
					}
				} else {
					ToastUtils.textShortToast(getApplicationContext(),
							mResult.getMsg());
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		// Paired with the registerReceiver call in initViews.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/*********************************** handler机制 处理网络请求结果 ******************************/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/** 网络请求超时 **/
			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			// **网络连接异常 **/
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			}
		}
	};
	/*********************************** handler机制 处理网络请求结果 ******************************/
}
