/*
 * Lists the current device's electronic fences. Tapping a fence opens it for editing in
 * AddSafeAreaActivity, and a long press deletes it after a confirmation dialog. GetGeofence posts
 * the device id to the GetGeofence service and fills the shared list mlist, which backs its
 * SafeAdapter; any GETGEOFENCELIST broadcast reruns that load. DeleteGeofence reads safeId and
 * positions, which the confirm button sets just before starting it, and removes that row locally
 * when the server reports success. Network failures in either task are sent to handler as message
 * 0 or 1 and shown as toasts on the main thread.
 */
package com.yj.xjl.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.SafeAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.Geofence;
import com.yj.xjl.entity.GeofenceResult;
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
 * 电子围栏
 *
 */
public class ElectronicsAreaActivity extends BaseUIActivity {
	
	// 列表数据
	private ArrayList<Geofence> mlist;
	
	// 定义Adapter对象
	private SafeAdapter adpater;
	
	private DialogUtils mDialogUtils;
	
	private ListView mlistview;
	
	private TextView tv_nodata;
	
	// 定位到的电子围栏的位置
	private int positions;

	// 电子围栏对应的id
	private String safeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronics_area);
		mDialogUtils = new DialogUtils(this);
		mlistview = (ListView) findViewById(R.id.listview);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		
		// 设置点击监听器
		mlistview.setOnItemClickListener(mOnItemClickListener);
		
		// 设置长点击监听器
		mlistview.setOnItemLongClickListener(mOnItemLongClickListener);
	
		//注册广播
		registerReceiver(receiver, new IntentFilter("GETGEOFENCELIST"));
		
		// 进入页面请求数据
		new GetGeofence().execute();
		// The prompt dialog is closed in GetGeofence.onPostExecute, which runs even when the
		// request returned null.
		mDialogUtils.showPromptDialog("正在加载");
		
	}
	
	// 添加
	public void addSafe(View v) {
		// Starts the editor with no Geofence extra, unlike the item click, which passes the tapped
		// fence under the key Geofence.
		Intent intent = new Intent(this, AddSafeAreaActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 注册广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the whole list; the receiver lives from onCreate until onDestroy, so reloads
			// happen only while this activity exists.
			new GetGeofence().execute();
			mDialogUtils.showPromptDialog("正在获取");
		}
	};
	
	
	// 点击到对应条目修改电子围栏
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes mlist directly, which lines up with the rows because the adapter
			// was built on this same list object.
			Geofence mGeofence = mlist.get(position);
			Intent intent = new Intent(ElectronicsAreaActivity.this, AddSafeAreaActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Geofence", mGeofence);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	};
	
	
	// 长点击删除电子围栏
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ElectronicsAreaActivity.this);
			builder.setTitle("删除电子围栏");
			builder.setMessage("是否删除电子围栏？");
			builder.setPositiveButton("删除电子围栏", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 发送网络请求删除该条目
					positions = position;
					// Index and id are kept in fields because DeleteGeofence reads them later;
					// positions is the row removed on success.
					safeId = mlist.get(position).getId();
					new DeleteGeofence().execute();
					mDialogUtils.showPromptDialog("正在删除");
				}			
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			// Returning true consumes the long press so the click listener does not also open the
			// editor.
			return true;
		}

		
	};
	
	
	/**
	 * 获取电子围栏异步任务
	 *
	 */
	private class GetGeofence extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			// ConnectTimeoutException and ConnectException are both IOException subclasses, so
			// they are caught first: a timeout sends 1, other connection or I/O failures send 0,
			// and every failure path returns null.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetGeofence");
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
				GeofenceResult mGeofenceResult = JSONHelper.parseObject(result, GeofenceResult.class);
				// Only status 2 changes the list; any other status leaves the current rows and
				// shows no message.
				if (mGeofenceResult.getStatus() == 2) {
					// The list is refilled in place rather than replaced, because the adapter
					// holds this same list object and would keep showing the old rows otherwise.
					if (mlist == null) {
						mlist = mGeofenceResult.getData();
					} else {
						mlist.clear();
						mlist.addAll(mGeofenceResult.getData());
					}

					if (adpater == null) {
						adpater = new SafeAdapter(ElectronicsAreaActivity.this, mlist);
						mlistview.setAdapter(adpater);
					} else {
						adpater.notifyDataSetChanged();
					}

					// An empty result hides the list and shows the no-data text instead.
					if (mlist.size() == 0){
						tv_nodata.setVisibility(View.VISIBLE);
						mlistview.setVisibility(View.GONE);
					} else {
						tv_nodata.setVisibility(View.GONE);
						mlistview.setVisibility(View.VISIBLE);
					}
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * 删除电子围栏异步任务
	 *
	 */
	private class DeleteGeofence extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			// safeId was set by the confirm button just before this task started.
			map.put("Id", safeId);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "DeleteGeofence");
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
				UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
				if (mUserResult.getStatus() == 2) {
					// 修改local数据和adapter
					mlist.remove(positions);
					adpater.notifyDataSetChanged();
				}
				// The empty and non-empty views are reset whenever a response arrives, even if the
				// deletion was refused.
				if (mlist.size() == 0){
					tv_nodata.setVisibility(View.VISIBLE);
					mlistview.setVisibility(View.GONE);
				} else {
					tv_nodata.setVisibility(View.GONE);
					mlistview.setVisibility(View.VISIBLE);
				}
				// The server's message is shown for both success and refusal.
				ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	
	/**
	 * 判断网络异常
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages come from doInBackground; posting them here moves the toast onto the main
			// thread.
			switch (msg.what) {
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;

			default:
				break;
			}
		};
	};
}
