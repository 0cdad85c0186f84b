package com.yj.xjl.entity;

import java.util.ArrayList;

public class SchoolsListByAreaResult {

	private int Status;
	private String Msg;
	private ArrayList<SchoolsInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<SchoolsInfo> getData() {
		return Data;
	}
}
