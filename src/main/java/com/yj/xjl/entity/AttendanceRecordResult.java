package com.yj.xjl.entity;

import java.util.ArrayList;

public class AttendanceRecordResult {

	private int Status;
	private int Total;
	private ArrayList<AttendanceInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public int getTotal() {
		return Total;
	}
	public ArrayList<AttendanceInfo> getData() {
		return Data;
	}
}
