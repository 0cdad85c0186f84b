/*
 * Lets the user pick the device's upload interval from a server-supplied list of options and sends
 * the choice back to the server. On creation it reads the current interval from the current
 * device's config and runs GetIntervalType, which fills mList and builds an adapter that is given
 * that interval. A tap copies the chosen option's value into uploadInterval and runs
 * SettingInterval, which reads that field on its worker thread. Each task reports network failures
 * to the handler as message 0 or 1, because toasts must be shown on the main thread.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.TimeSpanAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.Dictionary;
import com.yj.xjl.entity.MenuListResult;
import com.yj.xjl.entity.UserResult;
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
 * @ClassName:TimeSpanActivity
 */
public class TimeSpanActivity extends BaseUIActivity {

	private ListView listView;
	private DialogUtils mDialogUtils;
	/**
	 * Holds the selected interval. It starts from the device config and is overwritten by each tap
	 * just before SettingInterval sends it.
	 */
	private int uploadInterval;
	/**
	 * Holds the options returned by GetIntervalType. It stays null until that request succeeds,
	 * and the click listener indexes into it.
	 */
	private ArrayList<Dictionary> mList;
	
	/**
	 * Handler code for the broadcast sent after a successful change. It is kept apart from 0 and
	 * 1, which the tasks use for network errors.
	 */
	private static final int GETDEVICEINFO = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_pan);
		listView = (ListView) findViewById(R.id.listView);
		
		// With no current device, uploadInterval stays 0, no request is made and no dialog is
		// shown.
		DeviceDetail device = Acount.getCurrentDeviceInfo();
		if (device != null) {
			uploadInterval = device.getDeviceConfig().getUploadInterval();
		}
		mDialogUtils = new DialogUtils(this);
		if (device != null) {
			new GetIntervalType().execute();
			// onPostExecute runs later on this same main thread, so the dialog is already showing
			// when it gets dismissed.
			mDialogUtils.showPromptDialog("正在加载");
		}
		listView.setOnItemClickListener(mOnItemClickListener);
	}
	

	/**
	 * 获取上传时间间隔类型
	 * 
	 */
	private class GetIntervalType extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			try {
				// Returns the raw response text. Any caught exception falls through to the null
				// return at the end.
				return HttpHelperUtils.GetInstance().HttpClientPost(map,	"GetIntervalTypeV2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				// Errors are posted to the handler rather than toasted here because this runs off
				// the main thread. ClientProtocolException and JSONException only log.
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

			// A null result means an exception was caught. The dialog is dismissed either way.
			if (result != null) {
				MenuListResult mResult = JSONHelper.parseObject(result,	MenuListResult.class);

				// A status of 2 takes the returned options. Any other status shows the server's
				// message instead.
				if (mResult.getStatus() == 2) {
					mList = mResult.getData();

					TimeSpanAdapter adapter = new TimeSpanAdapter(mList, getApplicationContext(),uploadInterval);
					listView.setAdapter(adapter);
				} else {
					ToastUtils.textShortToast(getApplicationContext(),mResult.getMsg());
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}

	/**
	 * 设置图片上传时间间隔
	 * 
	 */
	private class SettingInterval extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			// This is the value written by the click listener before execute.
			map.put("Value", uploadInterval);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,	"SettingInterval");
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
				UserResult mUserResult = JSONHelper.parseObject(result,	UserResult.class);
				// On status 2 the list is rebuilt from the same mList with the new interval.
				// Whenever a response arrives, the server's message is toasted.
				if (mUserResult.getStatus() == 2) {
					TimeSpanAdapter adapter = new TimeSpanAdapter(mList, getApplicationContext(), uploadInterval);
					listView.setAdapter(adapter);
					// The broadcast is sent through the handler as GETDEVICEINFO.
					handler.sendEmptyMessage(GETDEVICEINFO);
				}
				ToastUtils.textShortToast(getApplicationContext(),mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// The option's string value must parse as an int, or this throws. For example, a value
			// of "30" makes uploadInterval 30 before the task sends it.
			uploadInterval = Integer.parseInt(mList.get(position).getValue());
			new SettingInterval().execute();
			mDialogUtils.showPromptDialog("正在设置");
		}
	};

	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			case GETDEVICEINFO:
				// Sends the "UPDATEDATE" action broadcast after a successful setting.
				sendBroadcast(new Intent("UPDATEDATE"));
				break;
			default:
				break;
			}
		}
	};
	
}
