/*
 * Lists the work modes of the current device and lets the user change one mode's phone and message
 * levels. GetWorkModelList posts the device id to "GetWorkModelList" and fills the list. A tap
 * records the position and opens a dialog whose two seek bars write into the phoneLevel and
 * msgLevel fields. Confirming starts SetWorkModel, which posts those fields and, on success,
 * updates the row and marks that mode as current. Network failures in either background task are
 * sent to the handler as message 0 or 1, so the toasts are shown on the main thread.
 */
package com.yj.xjl.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.yj.xjl.R;
import com.yj.xjl.adapter.WorkModelAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceWorkModel;
import com.yj.xjl.entity.DeviceWorkModelInfo;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.entity.WorkModelListResult;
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
 * @description : 工作模式设置
 */
public class SceneModelActivity extends BaseUIActivity {

	private ListView listview;
	/**
	 * Set only after a successful load, and shared with the adapter, so a change here shows after
	 * notifyDataSetChanged.
	 */
	private ArrayList<DeviceWorkModel> mList;
	private WorkModelAdapter adapter;
	private SeekBar sms_seekBar;
	private SeekBar phone_seekBar;
	private Button ok, cencal;
	private DialogUtils mDialogUtils;
	private Dialog dialog;
	/**
	 * Mode being edited, together with the id, phoneLevel, msgLevel and currentIndex fields below;
	 * all are set when a row is tapped and read later by SetWorkModel.
	 */
	private DeviceWorkModel deviceWorkModel;
	private int id;
	private int phoneLevel;
	private int msgLevel;
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_model);
		listview = (ListView) findViewById(R.id.work_listView);
		mDialogUtils = new DialogUtils(this);
		// The loading prompt is shown right after the task starts and is closed in onPostExecute
		// on every path, including a failed request.
		new GetWorkModelList().execute();
		mDialogUtils.showPromptDialog("正在加载");
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				// Kept so SetWorkModel can write the edited model back at the same list index
				// after the server accepts it.
				currentIndex = position;
				showWorkModelDialog(mList.get(position));
			}
		});
	}

	/**
	 * 获取工作模式
	 * 
	 */
	private class GetWorkModelList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			String result = null;
			try {
				// ConnectTimeoutException and ConnectException are subclasses of IOException, so
				// they must be caught before it; a timeout sends message 1 and any other I/O
				// failure sends message 0.
				result = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetWorkModelList");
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
			// Null after any exception, which onPostExecute treats as "nothing to show".
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				WorkModelListResult mInfo = JSONHelper.parseObject(result,
						WorkModelListResult.class);
				// Status 2 counts as success; the list is filled only from the first
				// DeviceWorkModelInfo in the data.
				if (mInfo.getStatus() == 2) {
					if (mInfo.getData().size() > 0) {
						DeviceWorkModelInfo mDeviceWorkModelInfo = mInfo
								.getData().get(0);						
						mList = mDeviceWorkModelInfo.getListWorkModel();
						adapter = new WorkModelAdapter(SceneModelActivity.this,
								mList, mDeviceWorkModelInfo.getCurrent());
						listview.setAdapter(adapter);
					}
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}

	/**
	 * 显示 修改工作模式 Dialog
	 * 
	 * @param mDeviceWorkModel
	 */
	private void showWorkModelDialog(DeviceWorkModel mDeviceWorkModel) {
		deviceWorkModel = mDeviceWorkModel;
		id = mDeviceWorkModel.getId();
		phoneLevel = mDeviceWorkModel.getPhoneLevel();
		msgLevel = mDeviceWorkModel.getMsgLevel();
		View view = View.inflate(this, R.layout.dialog_set_workmodel, null);
		sms_seekBar = (SeekBar) view.findViewById(R.id.sms_seekBar);
		phone_seekBar = (SeekBar) view.findViewById(R.id.phone_seekBar);
		ok = (Button) view.findViewById(R.id.ok);
		cencal = (Button) view.findViewById(R.id.cencal);
		// Both progress values are set before the listeners are attached, so these initial values
		// do not pass through phoneListener or smsListener.
		sms_seekBar.setProgress(msgLevel);
		phone_seekBar.setProgress(phoneLevel);
		cencal.setOnClickListener(mOnClickListener);
		ok.setOnClickListener(mOnClickListener);
		// A new view and dialog are built on each tap, and the dialog field always points at the
		// latest one.
		dialog = mDialogUtils.getDialog(view);
		dialog.setCanceledOnTouchOutside(true);
		sms_seekBar.setOnSeekBarChangeListener(smsListener);
		phone_seekBar.setOnSeekBarChangeListener(phoneListener);
		dialog.show();
	}

	private SeekBar.OnSeekBarChangeListener phoneListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Every change, whether from the user or from code, overwrites the pending phone level
			// that SetWorkModel will send.
			phoneLevel = progress;
		}

	};

	private SeekBar.OnSeekBarChangeListener smsListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Every change overwrites the pending message level that SetWorkModel will send.
			msgLevel = progress;
		}

	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok: {
				// The task reads id, phoneLevel and msgLevel on its background thread, so these
				// fields must not change again before it runs.
				new SetWorkModel().execute();
				mDialogUtils.showPromptDialog("正在设置");
			}
				break;
			default:
				break;
			}
			// Any click, on OK or on cancel, closes the edit dialog.
			dialog.dismiss();
		}
	};

	/**
	 * 修改工作模式
	 * 
	 */
	private class SetWorkModel extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			// Sends the tapped mode's id with both levels as they were when the seek bars last
			// moved.
			map.put("Id", id);
			map.put("PhoneLevel", phoneLevel);
			map.put("MsgLevel", msgLevel);
			String result = null;
			try {
				result = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"SetWorkModel");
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
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				// Only on status 2 are the new levels copied into the tapped model and that mode
				// made current in the adapter.
				if (mUserResult.getStatus() == 2) {					
					deviceWorkModel.setMsgLevel(msgLevel);
					deviceWorkModel.setPhoneLevel(phoneLevel);
					mList.set(currentIndex, deviceWorkModel);
					adapter.setCurrent(id);
					adapter.notifyDataSetChanged();
				}
				// The server's message is shown whatever the status; a null result shows nothing
				// here, since a network failure has already been reported through the handler.
				ToastUtils.textShortToast(getApplicationContext(),
						mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}

	/**
	 * Created on the main thread when the activity is built, so handleMessage runs there even when
	 * the messages come from doInBackground.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				ToastUtils.netConnectionException(getApplicationContext());
			}
				break;
			case 1: {
				ToastUtils.requestTimeout(getApplicationContext());
			}
				break;
			default:
				break;
			}
		};
	};
}
