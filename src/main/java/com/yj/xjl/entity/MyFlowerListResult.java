package com.yj.xjl.entity;

import java.util.ArrayList;

public class MyFlowerListResult {

	private int Status;
	private String Msg;
	private int Total;
	private ArrayList<dtFlowers> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public int getTotal() {
		return Total;
	}
	public ArrayList<dtFlowers> getData() {
		return Data;
	}
}
