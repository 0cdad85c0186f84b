/*
 * Adds or edits a relative's phone number for the current device. The user picks a relation from a
 * server-supplied list in a dropdown and enters a number, and the pair is then sent to the server.
 * The relation list is fetched when the page opens, and an entry passed in the "PhoneNumberInfo"
 * extra prefills both fields. On a status 2 reply the page broadcasts GETPHONENUMBERV2 and closes.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.RelationAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.Dictionary;
import com.yj.xjl.entity.MenuListResult;
import com.yj.xjl.entity.PhoneNumberInfo;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class AddNumberActivity extends BaseUIActivity implements
		View.OnClickListener {

	private TextView tv_gx, tv_phone;
	private PopupWindow mPopupWindow;
	private ArrayList<Dictionary> mRelationList;
	/**
	 * relation holds the selected relation's id, not its displayed title. It is set from the
	 * prefilled entry or from a dropdown click, and sent as RelationId.
	 */
	private String relation, mPhoneNumber;
	private DialogUtils mDialogUtils;
	private final static String GETPHONENUMBERV2 = "GETPHONENUMBERV2";
	private PhoneNumberInfo mPhoneNumberInfo;

	/**
	 * The background tasks send failure codes here, 0 for a network error and 1 for a timeout, so
	 * the toasts run on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 网络异常
				ToastUtils.netConnectionException(getApplicationContext());
				break;
			case 1:
				// 请求超时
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
		setContentView(R.layout.activity_add_number);
		initViews();

	}

	private void initViews() {
		mDialogUtils = new DialogUtils(this);
		tv_gx = (TextView) findViewById(R.id.tv_gx);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_gx.setOnClickListener(this);
		new GetPhoneRelationList().execute();// 获取关系列表
		mDialogUtils.showPromptDialog("正在加载");

		// Without this extra, relation stays null until the user picks an entry.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			PhoneNumberInfo mPhoneNumberInfo = (PhoneNumberInfo) bundle.getSerializable("PhoneNumberInfo");
			tv_gx.setText(mPhoneNumberInfo.getRelationName());
			tv_phone.setText(mPhoneNumberInfo.getNumber());
			relation = mPhoneNumberInfo.getRelationId();

		}
	
	}

	@Override
	public void onClick(View v) {
		View view = View.inflate(this, R.layout.dialog_show_xx, null);
		// A new popup is built on each click, square at the clicked view's width and anchored
		// below it. The background drawable lets the focusable window respond to touches outside
		// it.
		mPopupWindow = new PopupWindow(view, v.getWidth(), v.getWidth());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		ListView listView_xx = (ListView) view.findViewById(R.id.listView_xx);
		// If the relation list has not loaded yet, the popup opens empty.
		if (mRelationList != null) {

			RelationAdapter adapter = new RelationAdapter(mRelationList, this);
			listView_xx.setAdapter(adapter);

		}
		mPopupWindow.showAsDropDown(v);
		listView_xx.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mRelationList directly because the adapter was built from that
				// same list.
				relation = mRelationList.get(position).getId();
				tv_gx.setText(mRelationList.get(position).getTitle());
				mPopupWindow.dismiss();

			}
		});
	}

	// 保存
	public void savePhone(View v) {
		// This local relation holds the displayed title and is used only for the emptiness check.
		// The request sends the relation id held in the field instead.
		String relation = tv_gx.getText().toString().trim();
		mPhoneNumber = tv_phone.getText().toString().trim();
		// The checks run in the order connectivity, relation, number. The first failure is shown
		// as a toast and nothing is sent.
		if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
		} else if (TextUtils.isEmpty(relation)) {
			ToastUtils.textShortToast(this, "请选择关系");
		} else if (TextUtils.isEmpty(mPhoneNumber)) {
			ToastUtils.textShortToast(this, "请输入号码");
		} else {
			new SettingPhoneNumberV2().execute();// 设置亲人号码
			mDialogUtils.showPromptDialog("正在设置");
		}
	}

	// 获取关系列表
	private class GetPhoneRelationList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			try {

				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"GetPhoneRelationList");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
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
				MenuListResult mResult = JSONHelper.parseObject(result,
						MenuListResult.class);
				// Only a status 2 reply sets the list; otherwise the dropdown stays empty.
				if (mResult.getStatus() == 2) {
					mRelationList = mResult.getData();
				}
			}
			mDialogUtils.dimissDialog();
		}

	}

	// 绑定电话号码V2
	private class SettingPhoneNumberV2 extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			// The device id comes from Acount's current device, which must be set before saving.
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo()
					.getDeviceId());
			map.put("RelationId", relation);
			map.put("PhoneNumber", mPhoneNumber);
			try {

				return HttpHelperUtils.GetInstance().HttpClientPost(map,
						"SettingPhoneNumberV2");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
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
				UserResult mResult = JSONHelper.parseObject(result,
						UserResult.class);
				// On status 2 the GETPHONENUMBERV2 broadcast is sent and the page closes; any
				// other status keeps it open. The server's message is shown as a toast in both
				// cases.
				if (mResult.getStatus() == 2) {
					sendBroadcast(new Intent(GETPHONENUMBERV2));
					AddNumberActivity.this.finish();
				}
				ToastUtils.textShortToast(getApplicationContext(),
						mResult.getMsg());
			}
			mDialogUtils.dimissDialog();
		}

	}
}
