/*
 * Lists the account's devices and makes a tapped one the current device. Selecting a row marks it
 * in the adapter, saves its position under the key "id", and sets it as Acount's current device.
 * It then sends the CONNECTRONG and UPDATEBABYDATE broadcasts for other components to act on.
 */
package com.yj.xjl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.MyDeviceAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.utils.SPUtils;

import java.util.ArrayList;

public class DeviceListActivity extends BaseUIActivity {
	private ArrayList<DeviceDetail> mList;
	private ListView device_lisetview;
	private MyDeviceAdapter adapter;
	/**
	 * Static reference to the most recently created instance, used as the context when saving the
	 * selection.
	 */
	public static Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_device_list);
		device_lisetview=(ListView) findViewById(R.id.device_lisetview);
		mList = Acount.getDeviceList();
		// With an empty list no adapter is set, so no rows appear. The click handler, which uses
		// the adapter, can then never run.
		if (mList.size()>0) {
			adapter = new MyDeviceAdapter(this, mList);
			device_lisetview.setAdapter(adapter);
		}
		
		device_lisetview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectIndex(position);
				// Saves the row index in the device list, not a device id.
				SPUtils.put(DeviceListActivity.mActivity, "id", position);
				Acount.setCurrentDeviceInfo(mList.get(position));
				// 句柄重连
				sendBroadcast(new Intent("CONNECTRONG"));
				sendBroadcast(new Intent("UPDATEBABYDATE"));
			}
		});
		
	}
	
	public void addDevice(View v){
		Intent addIntent = new Intent(this, AddDeviceActivity.class);
		// The Back extra, set to true, is passed along for AddDeviceActivity to read.
		addIntent.putExtra("Back", true);
		startActivity(addIntent);
	}
}
