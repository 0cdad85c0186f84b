/*
 * Manages the family phone numbers stored for the current device. On creation, and whenever a
 * GETPHONENUMBERV2 broadcast arrives, GetPhoneNumberV2 fetches the numbers and builds a new list
 * adapter. A tap opens AddNumberActivity with the tapped entry, the add button opens it with no
 * entry, and a confirmed long-press runs DeletePhoneNumberV2. The delete task reads its target
 * from the mRelationId and mPosition fields, which are set just before it starts. Connection
 * failures and timeouts in either task are reported through a handler on the UI thread.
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
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.DearNumberAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.PhoneNumberInfo;
import com.yj.xjl.entity.PhoneNumberV2Result;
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

public class DearNumberActivity extends BaseUIActivity implements AdapterView.OnItemClickListener{
	
	private ListView mListView;
	/**
	 * Numbers from the last fetch with status 2. The whole list is replaced on reload and loses
	 * one entry on a successful delete. It is null until the first such fetch.
	 */
	private ArrayList<PhoneNumberInfo> mList;
	private DearNumberAdapter adapter;
	private DialogUtils mDialogUtils;
	/**
	 * Target of the pending delete. The confirm button writes it, and DeletePhoneNumberV2 reads it
	 * on its worker thread.
	 */
	private String mRelationId;
	private int mPosition;
	public static final int GETDEVICEIFO = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dear_number);
		
		mDialogUtils = new DialogUtils(this);
		mListView = (ListView) findViewById(R.id.dear_listView);
		
		new GetPhoneNumberV2().execute();
		mDialogUtils.showPromptDialog("正在加载");
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(clickListener);
		
		// Other screens can trigger a reload by sending this action. The receiver is unregistered
		// again in onDestroy.
		registerReceiver(receiver, new IntentFilter(GETPHONENUMBERV2));
		
	}
	
	public void addNumber(View v){
		//添加亲情号
		Intent intent = new Intent(this,AddNumberActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,AddNumberActivity.class);
		Bundle bundle = new Bundle();
		// The tapped entry is passed as a Serializable under the key PhoneNumberInfo, so the next
		// screen receives that number.
		bundle.putSerializable("PhoneNumberInfo", mList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private AdapterView.OnItemLongClickListener clickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			final PhoneNumberInfo mPhoneNumberInfo = mList.get(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(DearNumberActivity.this);
			builder.setTitle("删除号码");
			builder.setMessage("确定删除该号码？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both fields are set before execute so the background task sees this entry. A
					// second delete started before the first finishes would overwrite them.
					mRelationId = mPhoneNumberInfo.getRelationId();
					mPosition = position;
					new DeletePhoneNumberV2().execute();
					mDialogUtils.showPromptDialog("正在删除");
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			// Returning true consumes the long-press, so onItemClick does not also fire.
			return true;
		}
	};
	
	private static final String GETPHONENUMBERV2 = "GETPHONENUMBERV2";
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast starts a fresh fetch and shows a new loading dialog.
			new GetPhoneNumberV2().execute();
			mDialogUtils.showPromptDialog("正在加载");
		}
	};
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	
	/**
	 * 删除号码
	 */
	private class DeletePhoneNumberV2 extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<>();
			// The device id and the chosen number's relation id together identify the entry to
			// delete.
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			map.put("RelationId", mRelationId);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "DeletePhoneNumberV2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				// The timeout and connect catches must come before the IOException catch, which
				// covers both. Every failure returns null, so onPostExecute only dismisses the
				// dialog.
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				UserResult userResult = JSONHelper.parseObject(result, UserResult.class);
				// On status 2 the entry is removed locally at the stored position instead of
				// fetching the list again. The server's message is toasted on success and failure
				// alike.
				if (userResult.getStatus() == 2) {
					mList.remove(mPosition);
					adapter.notifyDataSetChanged();
				}
				ToastUtils.textShortToast(getApplicationContext(), userResult.getMsg());
			}
			mDialogUtils.dimissDialog();
		}
	}
	
	
	/**
	 * 获取亲情号码
	 */
	private class GetPhoneNumberV2 extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetPhoneNumberV2");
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
				PhoneNumberV2Result mResult = JSONHelper.parseObject(result, PhoneNumberV2Result.class);
				if (mResult.getStatus() == 2) {
					// A new adapter is built on each load with status 2, so a reload after a
					// broadcast shows the fresh list.
					mList = mResult.getData();
					adapter = new DearNumberAdapter(getApplicationContext(), mList);
					mListView.setAdapter(adapter);
				}else{
					ToastUtils.textShortToast(getApplicationContext(), mResult.getMsg());
				}
			}
			mDialogUtils.dimissDialog();
		}
	}
	
	/**
	 * Receives 0 for connection errors and 1 for timeouts, sent from either task's doInBackground.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			}
		}
		
	};
	
}
