/*
 * Settings screen that loads saved switches through SPUtils, shows update status from
 * MainApplication.versionInfo, and sends switch changes to the server through three AsyncTasks
 * that post via HttpHelperUtils. The quiet-hours box only writes a preference and calls the RongIM
 * client; the location box posts OpenAppLocForNear and, on status 2, saves IsOpen and starts or
 * stops LocationService; the manager box posts OpenForNear and flips itself back if the server
 * refuses. IsOpen and adminIsOpen are set by UI listeners and read by the tasks when they build
 * their requests. Network failures post 0 or 1 to handler so the toast is shown on the main
 * thread.
 */
package com.yj.xjl.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfoResult;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.entity.VersionInfo;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.service.LocationService;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.DownloadUtils;
import com.yj.xjl.utils.SPUtils;
import com.yj.xjl.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 应用设置
 * 
 */
public class AppSettingActivity extends BaseUIActivity implements View.OnClickListener{

	private CheckBox cb_disturb;
	private CheckBox cb_sos;
	private CheckBox cb_admin_sos;
	private LocationManager locationManager;
	private RelativeLayout layout_xgmm;
	private RelativeLayout layout_admin_sos;
	private boolean disturb;
	/**
	 * Location-sharing flag, loaded from the "IsOpen" preference and written back only after the
	 * server returns status 2.
	 */
	private boolean IsOpen;
	/**
	 * Mirrors the manager-only box: GetDeviceInfo sets it from psh_near, each click flips it, and
	 * OpenForNear sends it and flips it back on refusal.
	 */
	private boolean adminIsOpen;
	private VersionInfo mVersionInfo;
	private TextView version_number;
	/**
	 * Bound to the thread that builds the activity, so background tasks send 0 for a connection
	 * failure and 1 for a timeout and the toast runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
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
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_setting);
		initViews();
	}

	private void initViews() {
		locationManager=(LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// SPUtils.get returns Object; the false default keeps the Boolean cast working when
		// nothing has been saved yet.
		disturb=(Boolean) SPUtils.get(this, "disturb", false);
		IsOpen=(Boolean) SPUtils.get(this, "IsOpen", false);
		layout_xgmm=(RelativeLayout) findViewById(R.id.layout_xgmm);
		layout_admin_sos=(RelativeLayout) findViewById(R.id.layout_admin_sos);
		cb_disturb=(CheckBox) findViewById(R.id.cb_disturb);
		cb_sos=(CheckBox) findViewById(R.id.cb_sos);
		cb_admin_sos=(CheckBox) findViewById(R.id.cb_admin_sos);
		version_number=(TextView) findViewById(R.id.version_number);
		layout_xgmm.setOnClickListener(this);

		DeviceDetail detail = Acount.getCurrentDeviceInfo();
		if (detail != null) {
			// Only a manager (1) sees the admin row and triggers the GetDeviceInfo fetch that sets
			// its box; with no current device the row keeps its layout visibility.
			if (detail.getManager()==1) {
				layout_admin_sos.setVisibility(View.VISIBLE);
				new GetDeviceInfo().execute();
				DialogUtils.showDialog(this, "正在加载");
			} else {
				layout_admin_sos.setVisibility(View.GONE);
			}
		}

		// A non-null versionInfo means a newer version exists; updateVersion makes the same check.
		mVersionInfo = MainApplication.versionInfo;
		if (mVersionInfo==null) {
			version_number.setText("当前已是最新版本");
		}else {
			version_number.setText("有新版本更新");
		}

		// The listener is attached before setChecked, so a saved value that differs from the box's
		// current state re-applies the quiet-hours setting to RongIM when the screen opens.
		cb_disturb.setOnCheckedChangeListener(mOnCheckedChangeListener);
		cb_disturb.setChecked(disturb);
		// cb_sos gets its listener only after this call, so restoring the saved state sends
		// nothing to the server.
		cb_sos.setChecked(IsOpen);
		// A click listener rather than a check listener, so setChecked from GetDeviceInfo or
		// OpenForNear does not send a request; Android has already toggled the box when onClick
		// runs, and flipping adminIsOpen keeps the two in step.
		cb_admin_sos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adminIsOpen) {
					adminIsOpen=false;
				} else {
					adminIsOpen=true;
				}
				new OpenForNear().execute();
				DialogUtils.showDialog(AppSettingActivity.this,"正在加载");
			}
		});
		cb_sos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// OpenAppLocForNear reads the current device's id, so without a device it is never
				// started.
				if (Acount.getCurrentDeviceInfo() == null) {
					ToastUtils.showNoDeviceToast(AppSettingActivity.this);
					return;
				}
				if (isChecked) {
					// With GPS off, the user is prompted to open location settings, but the
					// request is still sent at once, without a loading dialog.
					if(!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){
						AlertDialog.Builder builder=new AlertDialog.Builder(AppSettingActivity.this);
						builder.setMessage("请打开GPS获取位置信息");
						builder.setPositiveButton("打开GPS", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 转到手机设置界面，用户设置GPS
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
							}
						});
						builder.setNegativeButton("取消", null);
						builder.create().show();
						IsOpen=isChecked;
						new OpenAppLocForNear().execute();
					} else {
						IsOpen=isChecked;
						new OpenAppLocForNear().execute();
						DialogUtils.showDialog(AppSettingActivity.this,"正在加载");
					}
				} else {
					IsOpen=isChecked;
					new OpenAppLocForNear().execute();
					DialogUtils.showDialog(AppSettingActivity.this,"正在加载");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 修改密码
		case R.id.layout_xgmm:
			Intent updateIntent=new Intent(this,UpdatePassWordActivity.class);
			startActivity(updateIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Checking saves true and sets quiet hours from 00:00:00 for 1439 minutes (24×60−1), which
	 * covers the whole day; unchecking saves false and removes them. The callbacks are empty, so
	 * the preference is kept whether RongIM succeeds or not.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			RongIMClientWrapper mRongIMClientWrapper = RongIM.getInstance().getRongIMClient();
			if (isChecked) {
				// 开启
				SPUtils.put(getApplicationContext(),"disturb", true);
				mRongIMClientWrapper.setNotificationQuietHours("00:00:00", 1439,
						new RongIMClient.OperationCallback() {

							@Override
							public void onSuccess() {
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {

							}
						});
			} else {
				SPUtils.put(getApplicationContext(),"disturb", false);
				mRongIMClientWrapper
						.removeNotificationQuietHours(new RongIMClient.OperationCallback() {

							@Override
							public void onSuccess() {

							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {

							}
						});
			}
		}
	};

	// 检查更新
	public void updateVersion(View v){
		// Same null test as initViews: only with pending version info is the download dialog
		// shown.
		if (mVersionInfo==null) {
			ToastUtils.textShortToast(AppSettingActivity.this, "当前已是最新版本");
		} else {
			new DownloadUtils(AppSettingActivity.this).showUpdateDialog();
		}
	}

	// 退出登陆
	public void exitLogin(View v) {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("退出登录");
		builder.setMessage("确定退出该账户？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On confirmation this opens LoginActivity in a new task, clears the saved "id",
				// turns off "auto", finishes the map screen and the app, and logs out of RongIM
				// only when MainApplication reports a connection.
				Intent exitNoticeToHome = new Intent(getApplicationContext(), LoginActivity.class);
		        exitNoticeToHome.setAction(Intent.ACTION_MAIN);
		        exitNoticeToHome.addCategory(Intent.CATEGORY_HOME);
		        exitNoticeToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(exitNoticeToHome);
				SPUtils.remove(AppSettingActivity.this,"id");
				SPUtils.put(getApplicationContext(),"auto", false);
				MapMainActivity.mActivity.finish();
				MainApplication.getInstance().exit();// 退出应用
				if (MainApplication.isConn) {
					RongIM.getInstance().getRongIMClient().logout();
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * 设备详情获取
	 */
	private class GetDeviceInfo extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map=new HashMap<Object, Object>();
			// Started only for a manager device, so getCurrentDeviceInfo is non-null here.
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetDeviceInfoV2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Every caught exception ends here; onPostExecute then only dismisses the dialog and
			// leaves the admin box as it is.
			return null;
		}
		protected void onPostExecute(String result) {
			DialogUtils.dialogDismiss();
			if (result!=null) {
				DeviceInfoResult mDeviceInfoResult=JSONHelper.parseObject(result, DeviceInfoResult.class);
				// Status 2 counts as success in all three tasks. The first entry replaces the
				// cached current device, and psh_near 1 checks the box; any other value unchecks
				// it.
				if (mDeviceInfoResult.getStatus()==2) {
					if (mDeviceInfoResult.getData()!=null&&mDeviceInfoResult.getData().size()>0) {
						Acount.setCurrentDeviceInfo(mDeviceInfoResult.getData().get(0));
						DeviceDetail detail=mDeviceInfoResult.getData().get(0);
						int psh_near=detail.getPsh_near();
						if (psh_near==1) {
							adminIsOpen=true;
						} else {
							adminIsOpen=false;
						}
						cb_admin_sos.setChecked(adminIsOpen);
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 打开位置监控
	 */
	private class OpenAppLocForNear extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map=new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			// Coordinates are sent as 0 for both lat and lng.
			map.put("lat", 0);
			map.put("lng", 0);
			map.put("IsOpen", IsOpen);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "OpenAppLocForNear");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException|ConnectException e) {
				// Connection failure gives 0 and timeout gives 1; other IOExceptions in this task
				// and OpenForNear are only printed, with no toast.
				handler.sendEmptyMessage(e instanceof ConnectException ? 0 : 1);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(String result) {
			DialogUtils.dialogDismiss();
			if (result!=null) {
				UserResult mUserResult=JSONHelper.parseObject(result, UserResult.class);
				// Only on success is IsOpen persisted and LocationService started or stopped;
				// otherwise the server message is shown and the saved preference keeps its old
				// value.
				if (mUserResult.getStatus()==2) {
					SPUtils.put(getApplicationContext(),"IsOpen", IsOpen);
					if (IsOpen) {
						Intent service=new Intent(getApplicationContext(),LocationService.class);
						startService(service);
					} else {
						Intent service=new Intent(getApplicationContext(),LocationService.class);
						stopService(service);
					}
				} else {
					ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 设置家长定位开启
	 */
	private class OpenForNear extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map=new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			map.put("IsOpen", adminIsOpen);
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "OpenForNear");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException|ConnectException e) {
				handler.sendEmptyMessage(e instanceof ConnectException ? 0 : 1);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(String result) {
			DialogUtils.dialogDismiss();
			if (result!=null) {
				UserResult mUserResult=JSONHelper.parseObject(result, UserResult.class);
				// The server message is shown for any status. On refusal the flag and box revert:
				// with the box unchecked, a click sets adminIsOpen true, status 1 sets it false
				// and unchecks the box again. A null result leaves the box as clicked.
				ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
				if (mUserResult.getStatus()!=2) {
					adminIsOpen=!adminIsOpen;
					cb_admin_sos.setChecked(adminIsOpen);
				}
			}
			super.onPostExecute(result);
		}
	}
}
