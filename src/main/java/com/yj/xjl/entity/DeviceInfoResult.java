package com.yj.xjl.entity;

import java.util.ArrayList;

public class DeviceInfoResult {

	private int Status;
	private String Msg;
	private ArrayList<DeviceDetail> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<DeviceDetail> getData() {
		return Data;
	}
}
