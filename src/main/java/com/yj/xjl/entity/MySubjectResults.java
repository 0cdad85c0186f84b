package com.yj.xjl.entity;

import java.util.ArrayList;

public class MySubjectResults {

	private int Status;
	private String Msg;
	private ArrayList<subject> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<subject> getData() {
		return Data;
	}
}
