package com.yj.xjl.entity;

import java.util.ArrayList;

public class StepDataByDeviceIdResult {

	private int Status;
	private String Msg;
	private ArrayList<DeviceConfig> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<DeviceConfig> getData() {
		return Data;
	}
}
