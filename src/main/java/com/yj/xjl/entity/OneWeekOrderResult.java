package com.yj.xjl.entity;

import java.util.ArrayList;

public class OneWeekOrderResult {

	private int Status;
	private String Msg;
	private ArrayList<OneWeekOrder> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<OneWeekOrder> getData() {
		return Data;
	}
}
