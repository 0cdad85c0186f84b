package com.yj.xjl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.app.MainApplication;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.BabyInfo;
import com.yj.xjl.entity.BabyInfoResult;
import com.yj.xjl.entity.DeviceInfoResult;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DateUtils;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.SPUtils;
import com.yj.xjl.utils.ToastUtils;
import com.yj.xjl.wheelview.MyAlertDialog;
import com.yj.xjl.wheelview.ScreenInfo;
import com.yj.xjl.wheelview.WheelMain;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class BabyDataActivity extends BaseUIActivity implements OnClickListener {

	public static Activity mActivity;

	private static final int UPDATEDEVICELIST = 3;

	private TextView device_id;

	private EditText device_baby_weight;

	private EditText device_baby_height;

	private TextView device_baby_birthday;

	private TextView device_baby_sex;

	private EditText device_baby_phone;

	private EditText device_baby_name;

	private EditText device_baby_relations;

	private String sex;

	private String birthday;

	private String height;

	private String weight;

	private String phone;

	private String name;

	private String relations;

	private String[] items = new String[] { "男", "女" };

	private View timepickerview;

	private WheelMain wheelMain;

	private DialogUtils mdDialogUtils;

	private String deviceId;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			new GetBabyInfo().execute();

			device_id.setText(Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		setContentView(R.layout.activity_baby_info);

		initViews();
	}

	@Override
	protected void onResume() {

		registerReceiver(receiver, new IntentFilter("UPDATEBABYDATE"));

		super.onResume();
	}

	private void initViews() {
		mdDialogUtils = new DialogUtils(this);
		device_baby_sex = (TextView) findViewById(R.id.device_baby_sex);
		device_id = (TextView) findViewById(R.id.device_id);

		device_baby_birthday = (TextView) findViewById(R.id.device_baby_birthday);
		device_baby_height = (EditText) findViewById(R.id.device_baby_height);
		device_baby_weight = (EditText) findViewById(R.id.device_baby_weight);
		device_baby_phone = (EditText) findViewById(R.id.device_baby_phone);
		device_baby_name = (EditText) findViewById(R.id.device_baby_name);
		device_baby_relations = (EditText) findViewById(R.id.device_baby_relations);

		LinearLayout layout_sex = (LinearLayout) findViewById(R.id.layout_sex);
		LinearLayout layout_date = (LinearLayout) findViewById(R.id.layout_date);
		layout_date.setOnClickListener(this);
		layout_sex.setOnClickListener(this);

		new GetBabyInfo().execute();

		mdDialogUtils.showPromptDialog("正在获取");

		device_id.setText(Acount.getCurrentDeviceInfo().getDeviceInfo()
				.getDeviceId());

	}

	public void switchDevice(View v) {

		Intent deviceInent = new Intent(this, DeviceListActivity.class);
		startActivity(deviceInent);
	}

	private void setContent(BabyInfo value) {
		device_baby_name.setText(value.getName());
		device_baby_sex.setText(value.getSex());
		device_baby_birthday
				.setText(DateUtils.dateToString1(value.getBirthday()));
		device_baby_height.setText(value.getHeight() + "");
		device_baby_weight.setText(value.getWeight() + "");
		device_baby_relations.setText(value.getAppellation());

		device_baby_phone.setText(Acount.getCurrentDeviceInfo()
				.getDeviceConfig().getPhoneConfig().getDevicePhoneNumber());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_sex:
			showSexDialog();
			break;
		case R.id.layout_date:
			showDateDialog();
			break;

		default:
			break;
		}

	}

	public void getData() {
		sex = device_baby_sex.getText().toString().trim();
		birthday = device_baby_birthday.getText().toString().trim();
		height = device_baby_height.getText().toString().trim();
		weight = device_baby_weight.getText().toString().trim();
		phone = device_baby_phone.getText().toString().trim();
		name = device_baby_name.getText().toString().trim();
		relations = device_baby_relations.getText().toString().trim();
	}

	private void showDateDialog() {
		timepickerview = View.inflate(this, R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		wheelMain.initDateTimePicker(year, month, day);

		MyAlertDialog dialog = new MyAlertDialog(this).builder()
				.setTitle("出生年月日").setView(timepickerview)
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		dialog.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {

				device_baby_birthday.setText(wheelMain.getTime());

			}
		});
		dialog.show();
	}

	private void showSexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择性别");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				device_baby_sex.setText(items[which]);
			}
		});
		builder.show();
	}

	public void saveInfo(View v) {

		getData();
		new UpdateBabyInfo().execute();
		mdDialogUtils.showPromptDialog("正在保存");

	}

	public void unBind(View v) {
		View view = View.inflate(this, R.layout.dialog_unbind, null);
		Button unbind_device_cancel = (Button) view
				.findViewById(R.id.unbind_device_cancel);
		Button unbind_device_ok = (Button) view
				.findViewById(R.id.unbind_device_ok);
		TextView undind_text = (TextView) view.findViewById(R.id.undind_text);
		undind_text.setText("是否对该设备进行解绑?");
		final Dialog unbindDialog = new Dialog(this, R.style.dw_dialog);
		unbindDialog.setCanceledOnTouchOutside(false);

		unbindDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		unbindDialog.show();
		unbind_device_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				unbindDialog.dismiss();
			}
		});

		unbind_device_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				new RemoveDevice().execute();
				mdDialogUtils.showPromptDialog("正在解绑");
				unbindDialog.dismiss();
			}
		});

	}

	private class GetDeviceInfoUtils extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			Map<Object, Object> map = new HashMap<Object, Object>();

			map.put("DeviceId", "");
			try {
				result = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetDeviceInfoV2");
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

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				DeviceInfoResult mDeviceInfoResult = JSONHelper.parseObject(result,
						DeviceInfoResult.class);

				if (mDeviceInfoResult.getStatus() == 2) {
					if (TextUtils.isEmpty(deviceId)) {

						// 获取当前账号下的所有设备设备信息保存到Acount
						Acount.setDeviceList(mDeviceInfoResult.getData());

						if (mDeviceInfoResult.getData().size() > 0) {
							Acount.setCurrentDeviceInfo(mDeviceInfoResult.getData()
									.get(0));
							SPUtils.put(getApplicationContext(), "id", 0);
							sendBroadcast(new Intent("CONNECTRONG"));
						}

						BabyDataActivity.this.finish();
					} else {
						Acount.setDeviceList(mDeviceInfoResult.getData());

						int currentIndex = (Integer) SPUtils.get(
								BabyDataActivity.mActivity, "id", 0);

						if (mDeviceInfoResult.getData().size() > 0) {
							Acount.setCurrentDeviceInfo(mDeviceInfoResult.getData()
									.get(currentIndex));
						}
					}

				} else if (mDeviceInfoResult.getStatus() == 99) {

					Intent exitNoticeToHome = new Intent(
							BabyDataActivity.this.getApplicationContext(),
							AddDeviceActivity.class);
					exitNoticeToHome.setAction(Intent.ACTION_MAIN);
					exitNoticeToHome.addCategory(Intent.CATEGORY_HOME);
					exitNoticeToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					exitNoticeToHome.putExtra("back", true);
					startActivity(exitNoticeToHome);
					// 清除缓存
					SPUtils.remove(getApplicationContext(), "id");
					MapMainActivity.mActivity.finish();

					MainApplication.getInstance().exit();
					if (MainApplication.isConn) {
						RongIM.getInstance().getRongIMClient().logout();
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private class GetBabyInfo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			Map<Object, Object> map = new HashMap<Object, Object>();

			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			try {
				result = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetBabyInfo");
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

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {

				BabyInfoResult mResult = JSONHelper.parseObject(result,
						BabyInfoResult.class);

				if (mResult.getStatus() == 2) {
					setContent(mResult.getValue());

				} else {
					ToastUtils.textShortToast(getApplicationContext(),
							mResult.getMsg());
				}

			}
			mdDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	private class UpdateBabyInfo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			Map<Object, Object> map = new HashMap<Object, Object>();

			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			map.put("Avatar", "");
			map.put("Name", name);
			map.put("Sex", sex);
			map.put("Weight", weight);
			map.put("Height", height);
			map.put("Birthday", birthday);
			map.put("Appellation", relations);
			map.put("DevicePhone", phone);
			try {
				result = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"UpdateBabyInfo");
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

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {

				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);

				ToastUtils.textShortToast(getApplicationContext(),
						mUserResult.getMsg());
				if (mUserResult.getStatus() == 2) {

					deviceId = Acount.getCurrentDeviceInfo().getDeviceInfo()
							.getDeviceId();

					Intent intent = new Intent("UPDATEDEVICENAME");
					intent.putExtra("name", name);
					sendBroadcast(intent);

					new GetDeviceInfoUtils().execute();

				}

			}
			mdDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	private class RemoveDevice extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			Map<Object, Object> map = new HashMap<Object, Object>();

			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			try {
				result = HttpHelperUtils.GetInstance().HttpClientPost(map,
						"RemoveDevice");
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

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {

				UserResult mUserResult = JSONHelper.parseObject(result,
						UserResult.class);

				if (mUserResult.getStatus() == 2) {
					deviceId = null;
					handler.sendEmptyMessage(UPDATEDEVICELIST);

					List<Conversation> mlist = RongIM.getInstance()
							.getRongIMClient().getConversationList();

					if (mlist != null && mlist.size() > 0) {
						for (Conversation mConversation : mlist) {
							String targetid = mConversation.getTargetId();
							String name[] = targetid.split("_");
							if ("MyDevice".equals(name[0])
									|| "Framework".equals(name[0])) {

								RongIM.getInstance()
										.getRongIMClient()
										.removeConversation(
												mConversation
														.getConversationType(),
												targetid);
							}
						}
					}

				}

				ToastUtils.textShortToast(getApplicationContext(),
						mUserResult.getMsg());

			}
			mdDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				ToastUtils.requestTimeout(getApplicationContext());

				break;
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());

				break;
			case UPDATEDEVICELIST:// 重新获取设备列表

				new GetDeviceInfoUtils().execute();
				break;
			default:
				break;
			}

		}

	};
}
