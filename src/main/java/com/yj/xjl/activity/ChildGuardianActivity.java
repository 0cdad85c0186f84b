/*
 * Shows the guardian settings screen for the current device. It loads device details from the
 * server, fills the switches and the sleep window from them, and sends each switch change back as
 * a request. The work runs in AsyncTask subclasses whose background steps read activity fields
 * such as firewall, bleState, classMode, isOpen and the sleep hours, so each click handler sets
 * the field before it executes its task. Network failures are posted to the handler, which shows
 * toasts on the UI thread, and a fetched result reaches updateView through the same handler. A
 * broadcast with action UPDATEDATE triggers a reload until onDestroy unregisters the receiver.
 */
package com.yj.xjl.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfoResult;
import com.yj.xjl.entity.StartSchoolTimeStateResult;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class ChildGuardianActivity extends BaseUIActivity {

	private RelativeLayout layout_device_info, layout_lbe, layout_yuyin, layout_dear,
			layout_skms, layout_call, layout_ksdw, layout_qjms, layout_dsxm,
			layout_jbq;
	
	private TextView tv_start_time ,tv_end_time ;
	
	private CheckBox cb_call_firewall, cb_setting_lbe, cb_setting_skms,
			cb_setting_dsxm;
	private String deviceType;
	/**
	 * Switch states mirrored from the server. Click handlers flip them before sending, and the
	 * tasks read them on a background thread when building the request.
	 */
	private boolean isOpen , firewall , bleState,gpsState , classMode;
	/**
	 * Sleep window. getdDate fills it from the labels, or the time dialog fills it from its
	 * pickers, and SendDormancy then reads it.
	 */
	private int startHour,startMinute,endHour,endMinute;
	/**
	 * The prompt opened for each request is closed in that task's onPostExecute, whether or not a
	 * result came back.
	 */
	private DialogUtils mDialogUtils;
	
	/**
	 * Handler code that asks for updateView. The tasks use codes 0 and 1 for errors.
	 */
	private static final int UPDATEDATE = 3;
	/**
	 * Last result that had status 2 and at least one entry. updateView reads only its first entry.
	 */
	private DeviceInfoResult deviceInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_guardian);
		
		deviceType = Acount.deviceType;
		
		initViews();
		new GetDeviceInfo().execute();
		mDialogUtils.showPromptDialog("加载数据...");
		initViewDate();
	}
	
	/**
	 * Sets row visibility from Acount.deviceType before any network data arrives. Types 1 and 9
	 * show the Bluetooth, pedometer and sleep rows. Type 3 shows scene mode and, when a student id
	 * exists, school mode, whose state is then queried. Other types keep the layout defaults.
	 */
	private void initViewDate(){
		//判断上学模式是否可见
		String studentId = Acount.getCurrentDeviceInfo().getStudentId();
		if(TextUtils.isEmpty(studentId) || deviceType.equals("1") || deviceType.equals("9")){
			layout_skms.setVisibility(View.GONE);
		}else if(deviceType.equals("3")){
			layout_skms.setVisibility(View.VISIBLE);
			new GetStartSchoolTimeState().execute();
		}
		

		//判断蓝牙是否可见
		if(deviceType.equals("1") || deviceType.equals("9")){
			layout_lbe.setVisibility(View.VISIBLE);
			layout_qjms.setVisibility(View.GONE);
			layout_jbq.setVisibility(View.VISIBLE);
			layout_dsxm.setVisibility(View.VISIBLE);
		}else if(deviceType.equals("3")){
			layout_lbe.setVisibility(View.GONE);
			layout_qjms.setVisibility(View.VISIBLE);
			layout_jbq.setVisibility(View.GONE);
			layout_dsxm.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Copies the first DeviceDetail of the stored result into the switches. It then repeats the
	 * visibility rules of initViewDate using the server's type id, which may differ from the
	 * cached one.
	 */
	private void updateView(){
		if (deviceInfo != null) {
			DeviceDetail mDeviceDetail = deviceInfo.getData().get(0);
			
			if (mDeviceDetail != null) {
				
				//设置  防火墙
				firewall = mDeviceDetail.getDeviceConfig().getPhoneConfig().getFirewall();
				
				String dormancy = mDeviceDetail.getDeviceConfig().getDormancy();
				//判断是不是休眠状态 
				if(!("null").equals(dormancy) && !TextUtils.isEmpty(dormancy)){
					String [] dormancyStats = dormancy.split(",");
					// A first field other than 0 or 1 keeps the previous isOpen.
					if("0".equals(dormancyStats[0])){
						isOpen = false;
					}else if ("1".equals(dormancyStats[0])) {
						isOpen = true;
					}
					//	(结束时间-开始时间)
					String [] times = dormancyStats[1].split("-");
					tv_start_time.setText(times[1]);
					tv_end_time.setText(times[0]);
				}
				// Applied even when no dormancy string came back, so the box shows the last known
				// isOpen.
				cb_setting_dsxm.setChecked(isOpen);
				
				// gpsState is only kept for SettingGps. No switch on this screen shows it.
				gpsState = mDeviceDetail.getDeviceConfig().getGpsState();
				bleState = mDeviceDetail.getDeviceConfig().getBluetoothState();
				cb_call_firewall.setChecked(firewall);
				cb_setting_lbe.setChecked(bleState);

				//判断蓝牙是否可见
				String type = mDeviceDetail.getDeviceInfo().getTypeId();
				if(type.equals("1") || type.equals("9")){
					layout_lbe.setVisibility(View.VISIBLE);
					layout_qjms.setVisibility(View.GONE);
					layout_jbq.setVisibility(View.VISIBLE);
					layout_dsxm.setVisibility(View.VISIBLE);
				}else if(type.equals("3")){
					layout_lbe.setVisibility(View.GONE);
					layout_qjms.setVisibility(View.VISIBLE);
					layout_jbq.setVisibility(View.GONE);
					layout_dsxm.setVisibility(View.GONE);
				}
				
				//判断上学模式  的显示
				if(TextUtils.isEmpty(mDeviceDetail.getStudentId()) || type.equals("1") || type.equals("9")){
					layout_skms.setVisibility(View.GONE);
				}else if(type.equals("3")){
					layout_skms.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	

	/**
	 * Creates the dialog helper, binds the rows to mOnClickListener and the check boxes to
	 * switchListener, and registers the receiver that onDestroy unregisters. layout_lbe and
	 * layout_skms get no row listener, so only their check boxes act.
	 */
	private void initViews() {
		mDialogUtils = new DialogUtils(this);
		layout_device_info = (RelativeLayout) this
				.findViewById(R.id.layout_device_info);
		layout_lbe = (RelativeLayout) this.findViewById(R.id.layout_lbe);
		layout_yuyin = (RelativeLayout) this.findViewById(R.id.layout_yuyin);
		layout_dear = (RelativeLayout) this.findViewById(R.id.layout_dear);
		layout_skms = (RelativeLayout) this.findViewById(R.id.layout_skms);
		layout_call = (RelativeLayout) this.findViewById(R.id.layout_call);
		layout_ksdw = (RelativeLayout) this.findViewById(R.id.layout_ksdw);
		layout_qjms = (RelativeLayout) this.findViewById(R.id.layout_qjms);
		layout_dsxm = (RelativeLayout) this.findViewById(R.id.layout_dsxm);
		layout_jbq = (RelativeLayout) this.findViewById(R.id.layout_jbq);

		cb_call_firewall = (CheckBox) this.findViewById(R.id.cb_call_firewall);
		cb_setting_lbe = (CheckBox) this.findViewById(R.id.cb_setting_lbe);
		cb_setting_skms = (CheckBox) this.findViewById(R.id.cb_setting_skms);
		cb_setting_dsxm = (CheckBox) this.findViewById(R.id.cb_setting_dsxm);

		tv_start_time = (TextView)this.findViewById(R.id.tv_start_time);
		tv_end_time = (TextView)this.findViewById(R.id.tv_end_time);
		
		layout_device_info.setOnClickListener(mOnClickListener);
		layout_yuyin.setOnClickListener(mOnClickListener);
		layout_dear.setOnClickListener(mOnClickListener);
		layout_call.setOnClickListener(mOnClickListener);
		layout_ksdw.setOnClickListener(mOnClickListener);
		layout_qjms.setOnClickListener(mOnClickListener);
		layout_dsxm.setOnClickListener(mOnClickListener);
		layout_jbq.setOnClickListener(mOnClickListener);

		cb_call_firewall.setOnClickListener(switchListener);
		cb_setting_lbe.setOnClickListener(switchListener);
		cb_setting_skms.setOnClickListener(switchListener);
		cb_setting_dsxm.setOnClickListener(switchListener);
		// The action string matches the constant's name but is a separate literal. Any broadcast
		// with this action reloads the device info.
		registerReceiver(receiver, new IntentFilter("UPDATEDATE"));
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			// Each row opens its own screen, except the sleep row, which opens the time dialog.
			switch (v.getId()) {
			case R.id.layout_device_info:
				// 设备信息
				intent = new Intent(getApplicationContext(),
						DeviceInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_dear:
				// 亲情号码
				String type = Acount.getCurrentDeviceInfo().getDeviceInfo().getTypeId();
				if(type.equals("1") || type.equals("9")){
					Intent dearIntent = new Intent(
							getApplicationContext(),
							DearNumberActivity.class);
					startActivity(dearIntent);
				}else if(type.equals("3")){
					// 亲情号码
					Intent dearIntent = new Intent(
							getApplicationContext(),StudentCarDerarNumberActivity.class);
					startActivity(dearIntent);
				
				}
				
				break;
			case R.id.layout_call:
				// 电话本
				Intent cintent = new Intent(
						getApplicationContext(),
						CallBackActivity.class);
				startActivity(cintent);
				
				break;
			case R.id.layout_yuyin:
				// 语音控制设备
				Intent voiceIntent = new Intent(
						getApplicationContext(),
						VoiceActivity.class);
				startActivity(voiceIntent);
				break;
			case R.id.layout_ksdw:
				// 开始定位
				Intent timeIntent = new Intent(
						getApplicationContext(),
						TimeSpanActivity.class);
				startActivity(timeIntent);
				break;
			case R.id.layout_qjms:
				// 情景模式
				Intent qjmsIntent = new Intent(
						getApplicationContext(),
						SceneModelActivity.class);
				startActivity(qjmsIntent);
				break;
			case R.id.layout_jbq:
				// 计步器
				
				Intent jbqIntent = new Intent(
						getApplicationContext(),
						PedometerActivity.class);
				startActivity(jbqIntent);
				break;
			case R.id.layout_dsxm:
				//休眠时间
				showTimeSelectDialog();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A CheckBox has already toggled its own check state when this runs. Each branch therefore
	 * flips the matching field to agree and then sends that new value.
	 */
	private View.OnClickListener switchListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 防火墙
			case R.id.cb_call_firewall:
				// Both branches post the same task. Only the value stored in firewall differs.
				if(firewall){
					firewall = false;
					new SettingFirewall().execute();
					mDialogUtils.showPromptDialog("正在设置");
				}else{
					firewall = true;
					new SettingFirewall().execute();
					mDialogUtils.showPromptDialog("正在设置");
				}
				break;
			// 蓝牙
			case R.id.cb_setting_lbe:
				if(bleState){
					bleState = false;
					new SettingBluetooth().execute();
					mDialogUtils.showPromptDialog("正在设置");
				}else{
					// Turning Bluetooth on also opens the system Bluetooth settings screen before
					// the request is sent.
					Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");  
				    startActivity(intent);
					bleState = true;
					new SettingBluetooth().execute();
					mDialogUtils.showPromptDialog("正在设置");
				}
				break;
			// 上学模式
			case R.id.cb_setting_skms:
				// Without a network the box is reset to classMode, which undoes the toggle the
				// click already made.
				if(!NetUtils.isConnected(ChildGuardianActivity.this)){
					ToastUtils.textShortNetToast(ChildGuardianActivity.this);
					cb_setting_skms.setChecked(classMode);
					return;
				}
				// With an empty device list nothing is sent and classMode keeps its value.
				if (Acount.getDeviceList().size() != 0) {
					if(classMode){
						classMode = false;
						new StartSchoolTime().execute();
						mDialogUtils.showPromptDialog("正在设置");
					}else{
						classMode = true;
						new StartSchoolTime().execute();
						mDialogUtils.showPromptDialog("正在设置");
					}
				}
				break;
			// 打开关闭设备休眠
			case R.id.cb_setting_dsxm:
				if(!NetUtils.isConnected(ChildGuardianActivity.this)){
					ToastUtils.textShortNetToast(ChildGuardianActivity.this);
					cb_setting_dsxm.setChecked(isOpen);
					return;
				}
				// With an empty device list nothing is sent. Otherwise the request carries the
				// window shown in the labels along with the new isOpen.
				if (Acount.getDeviceList().size() != 0) {
					if(isOpen){
						isOpen = false;
						mDialogUtils.showPromptDialog("正在设置");
					}else{
						isOpen = true;
						mDialogUtils.showPromptDialog("正在设置");
					}
					// getdDate must run before execute, because SendDormancy reads the hour and
					// minute fields on its background thread.
					getdDate();
					new SendDormancy().execute();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Reloads device info on each broadcast. The result reaches the screen through the UPDATEDATE
	 * message.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			new GetDeviceInfo().execute();
		}
	};
	
	/**
	 * Created with the activity on the UI thread, so background tasks send codes here to update
	 * views or show toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 网络异常
				ToastUtils
						.netConnectionException(getApplicationContext());
				break;
			case 1:
				// 请求超时
				ToastUtils.requestTimeout(getApplicationContext());
				break;
				
			case UPDATEDATE:
				updateView();
				break;
				
			default:
				break;
			}
		};
	};
	
	/*-----------------选择休眠时间段  方法----------------*/
	private void getdDate(){
		
		// Parses labels of the form H:M, as written by the time dialog. For example, "7:5" gives
		// hour 7 and minute 5. An empty label leaves its fields unchanged.
		String startTime = tv_start_time.getText().toString().trim();
		String endTime = tv_end_time.getText().toString().trim();
		
		if(!TextUtils.isEmpty(startTime)){
			String[] startTimes = startTime.split(":");
			startHour = Integer.parseInt(startTimes[0]);
			startMinute = Integer.parseInt(startTimes[1]);
		}
		if(!TextUtils.isEmpty(endTime)){
			String[] endTimes = endTime.split(":");
			endHour = Integer.parseInt(endTimes[0]);
			endMinute = Integer.parseInt(endTimes[1]);
		}
	}
	
	/* 选择时间段 */

	protected void showTimeSelectDialog() {
		// Builds a full-size dialog with two 24-hour pickers. Touches outside it are ignored, so
		// only its buttons close it.
		View view = View.inflate(this, R.layout.dialog_selcet_time, null);
		Button unbind_device_cancel = (Button) view
				.findViewById(R.id.unbind_device_cancel);
		Button unbind_device_ok = (Button) view
				.findViewById(R.id.unbind_device_ok);
		final TimePicker start_Picker = (TimePicker) view.findViewById(R.id.start_timePicker);
		final TimePicker end_Picker = (TimePicker) view.findViewById(R.id.end_timePicker);
		
		start_Picker.setIs24HourView(true);
		end_Picker.setIs24HourView(true);
		
		final Dialog unbindDialog = new Dialog(this, R.style.dw_dialog);
		unbindDialog.setCanceledOnTouchOutside(false);
		unbindDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		unbindDialog.show();

		unbind_device_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unbindDialog.dismiss();
			}
		});

		unbind_device_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pickers feed the fields directly, and the request then goes out with the
				// current isOpen. The labels are rewritten without zero padding, so hour 7 and
				// minute 5 become 7:5.
				startHour= start_Picker.getCurrentHour(); 
				endHour = end_Picker.getCurrentHour();
				
				endMinute = end_Picker.getCurrentMinute();
				startMinute = start_Picker.getCurrentMinute();
				
				new SendDormancy().execute();
				unbindDialog.dismiss();
				tv_start_time.setText(startHour+":"+startMinute);
				tv_end_time.setText(endHour+":"+endMinute);
			}
		});

	}
	
	/*-----------------------------AsyncTask------------------------------*/

	//设备 防火墙 开关
	private class SettingFirewall extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Posts DeviceId and the new firewall flag to the SettingFirewall action.
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			map.put("Value", firewall);
			
			// ConnectTimeoutException and ConnectException are caught before IOException, their
			// supertype. A timeout posts code 1, and other connection or I/O errors post 0.
			// Protocol and JSON errors are only printed. Every failure returns null.
			try {
				return HttpHelperUtils.GetInstance()
						.HttpClientPost(map, "SettingFirewall");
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
			// A null result skips parsing, but the prompt is still dismissed. The server message
			// is toasted whatever its status.
			if(result != null){
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				mUserResult.getStatus();
				ToastUtils
						.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}
	
	//设备 蓝牙 开关
	private class SettingBluetooth extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Same request shape as SettingFirewall, sending bleState to SettingBluetooth.
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			map.put("Value", bleState);
			
			try {
				return HttpHelperUtils.GetInstance()
						.HttpClientPost(map, "SettingBluetooth");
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
			if(result != null){
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				mUserResult.getStatus();
				ToastUtils
						.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}
	//设备 GPS 开关
	private class SettingGps extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Sends gpsState to SettingGps and handles failures like the other setting tasks.
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			map.put("Value", gpsState);
			
			try {
				return HttpHelperUtils.GetInstance()
						.HttpClientPost(map, "SettingGps");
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
			if(result != null){
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				mUserResult.getStatus();
				ToastUtils
						.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	//设备 上学模式 开关
	private class StartSchoolTime extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Sends classMode to StartSchoolTime, with the same failure handling.
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			map.put("Value", classMode);
			
			try {
				return HttpHelperUtils.GetInstance()
						.HttpClientPost(map, "StartSchoolTime");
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
			if(result != null){
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				mUserResult.getStatus();
				ToastUtils
						.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}
	
	//设置设备休眠配置接口
	private class SendDormancy extends AsyncTask<Void, Void, UserResult>{

		@Override
		protected UserResult doInBackground(Void... params) {
			try {
				// Passes the end time before the start time, matching the end-start order of the
				// stored dormancy range, together with isOpen.
				return HttpHelperUtils.GetInstance()
						.SendDormancy(endHour,endMinute,startHour,startMinute,isOpen);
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
		protected void onPostExecute(UserResult result) {
			if(result != null){
				ToastUtils.textShortToast(getApplicationContext(), result.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * 定位查询
	 *
	 */
	private class LocationQuery extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			// Requests LocationQueryV2 for the current device. Failures here are only printed, and
			// no toast code is posted.
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo()
					.getDeviceInfo().getDeviceId());
			try {
				return HttpHelperUtils.GetInstance()
						.HttpClientPost(map, "LocationQueryV2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the server message is shown. There is no status check.
			if (result != null) {
				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);
				ToastUtils.textShortToast(getApplicationContext(),mUserResult.getMsg());
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	/**
	 * 查询上学模式状态
	 *
	 */
	private class GetStartSchoolTimeState extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo()
					.getDeviceInfo().getDeviceId());
			try {
				return HttpHelperUtils.GetInstance()
						.HttpClientPost(map, "GetStartSchoolTimeState");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} 
			catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} 
			catch (ConnectException e) {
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
			// Only status 2 updates classMode and the school-mode box. Any other reply leaves both
			// unchanged.
			if (result != null) {
				StartSchoolTimeStateResult mResult = JSONHelper.parseObject(result,
						StartSchoolTimeStateResult.class);
				int status = mResult.getStatus();
				if(status == 2){
					classMode = mResult.getValue();
					cb_setting_skms.setChecked(classMode);
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	/**
	 * 查询设备基本信息 
	 *
	 */
	private class GetDeviceInfo extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			Map<Object, Object> map = new HashMap<Object, Object>();
			// Requests GetDeviceInfoV2 for the cached current device.
			map.put("DeviceId", Acount.getCurrentDeviceInfo()
					.getDeviceInfo().getDeviceId());
			try {
				return HttpHelperUtils.GetInstance()
						.HttpClientPost(map, "GetDeviceInfoV2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} 
			catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} 
			catch (ConnectException e) {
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
				DeviceInfoResult mDeviceInfoResult = JSONHelper.parseObject(result,
						DeviceInfoResult.class);
				int status = mDeviceInfoResult.getStatus();
				// Only status 2 with a non-empty list is accepted. The first entry becomes
				// Acount's current device, the whole result is kept, and updateView runs through
				// the handler.
				if (status == 2 && mDeviceInfoResult.getData() != null && mDeviceInfoResult.getData().size() > 0) {

					Acount.setCurrentDeviceInfo(mDeviceInfoResult.getData().get(0));
				    deviceInfo  = mDeviceInfoResult;
				    handler.sendEmptyMessage(UPDATEDATE);
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initViews, so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
