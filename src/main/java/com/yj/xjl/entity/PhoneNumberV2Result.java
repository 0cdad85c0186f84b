package com.yj.xjl.entity;

import java.util.ArrayList;

public class PhoneNumberV2Result {

	private int Status;
	private String Msg;
	private ArrayList<PhoneNumberInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<PhoneNumberInfo> getData() {
		return Data;
	}
}
