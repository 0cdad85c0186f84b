package com.yj.xjl.entity;

import java.util.ArrayList;

public class WorkModelListResult {

	private int Status;
	private ArrayList<DeviceWorkModelInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public ArrayList<DeviceWorkModelInfo> getData() {
		return Data;
	}
}
