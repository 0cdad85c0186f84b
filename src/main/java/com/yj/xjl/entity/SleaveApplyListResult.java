package com.yj.xjl.entity;

import java.util.ArrayList;

public class SleaveApplyListResult {

	private int Status;
	private String Msg;
	private int Total;
	private ArrayList<SleaveApplyInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public int getTotal() {
		return Total;
	}
	public ArrayList<SleaveApplyInfo> getData() {
		return Data;
	}
}
