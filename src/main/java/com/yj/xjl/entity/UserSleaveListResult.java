package com.yj.xjl.entity;

import java.util.ArrayList;

public class UserSleaveListResult {

	private int Status;
	private String Msg;
	private int Total;
	private ArrayList<user_sleave> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public int getTotal() {
		return Total;
	}
	public ArrayList<user_sleave> getData() {
		return Data;
	}
}
