package com.yj.xjl.entity;

import java.util.ArrayList;

public class UserResult {

	private int Status;
	private String Msg;
	private String Value;
	private ArrayList<UserLoginViewModel> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public String getValue() {
		return Value;
	}
	public ArrayList<UserLoginViewModel> getData() {
		return Data;
	}
}
