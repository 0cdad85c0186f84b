package com.yj.xjl.entity;

import java.util.ArrayList;

public class DeviceClockConfigResult {

	private int Status;
	private String Msg;
	private ArrayList<ClockConfig> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<ClockConfig> getData() {
		return Data;
	}
}
