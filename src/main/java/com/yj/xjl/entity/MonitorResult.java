package com.yj.xjl.entity;

import java.util.ArrayList;

public class MonitorResult {

	private int Status;
	private String Msg;
	private ArrayList<Location> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<Location> getData() {
		return Data;
	}
}
