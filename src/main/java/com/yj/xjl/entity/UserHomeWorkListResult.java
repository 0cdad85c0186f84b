package com.yj.xjl.entity;

import java.util.ArrayList;

public class UserHomeWorkListResult {

	private int Status;
	private String Msg;
	private int Total;
	private ArrayList<TCHomework> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public int getTotal() {
		return Total;
	}
	public ArrayList<TCHomework> getData() {
		return Data;
	}
}
