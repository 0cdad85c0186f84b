/*
 * Shows read-only details of the currently selected device: id, name, positioning type, battery,
 * signal and expiry date. All of them are read from Acount.getCurrentDeviceInfo() in onCreate.
 * setSearchShow uses the device type to decide whether the signal row appears.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfo;
import com.yj.xjl.utils.DateUtils;

public class DeviceInfoActivity extends BaseUIActivity {
	private TextView device_imei,device_name,loaction_info,et_dianliang;
	private LinearLayout layout_signal;
	private TextView et_signal,et_date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
		device_imei=(TextView) findViewById(R.id.device_imei);
		device_name=(TextView) findViewById(R.id.device_name);
		loaction_info=(TextView) findViewById(R.id.loaction_info);
		et_dianliang=(TextView) findViewById(R.id.et_dianliang);
		layout_signal=(LinearLayout) findViewById(R.id.layout_signal);
		et_signal=(TextView) findViewById(R.id.et_signal);
		et_date=(TextView) findViewById(R.id.et_date);
		
		// Runs before the fields are filled. If there is no current device, the type is null and
		// the signal row keeps the visibility set in the layout.
		setSearchShow();
		
		DeviceDetail device =Acount.getCurrentDeviceInfo();
		if (device!=null) {
			DeviceInfo mDeviceInfo = device.getDeviceInfo();
			if (mDeviceInfo!=null) {
				device_imei.setText(mDeviceInfo.getDeviceId());
				device_name.setText(mDeviceInfo.getDeviceName());
				loaction_info.setText(mDeviceInfo.getPositionTypeName());
				// Battery is shown with a percent sign appended, so 80 is shown as "80%".
				et_dianliang.setText(mDeviceInfo.getBattery()+"%");
				et_signal.setText(mDeviceInfo.getSignal());
				et_date.setText(DateUtils.dateToString1(mDeviceInfo.getExpiresDate()));
			}
		}
		
	}
	
	private void setSearchShow(){
		String type=getType();
		if (!TextUtils.isEmpty(type)) {
			// Types "1" and "9" show the signal row and "3" hides it. Any other non-empty type
			// leaves the layout's visibility unchanged.
			if (type.equals("1") || type.equals("9")) {
				layout_signal.setVisibility(View.VISIBLE);
			} else if (type.equals("3")) {
				layout_signal.setVisibility(View.GONE);
			} 
		}
	}
	
	/**
	 * Follows the current device to its DeviceInfo and returns the type id. It returns null when
	 * either level is missing.
	 */
	private String getType() {
		String mDeviceType=null;
		if(Acount.getCurrentDeviceInfo()!=null){
			DeviceDetail mDeviceDetail = Acount.getCurrentDeviceInfo();
			if (mDeviceDetail != null) {
				DeviceInfo mDeviceInfo = mDeviceDetail.getDeviceInfo();
				if (mDeviceInfo != null) {
					mDeviceType = mDeviceInfo.getTypeId();
				}
			}
		}
		return mDeviceType;
	}
	
	
	
}
