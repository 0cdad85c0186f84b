package com.yj.xjl.entity;

import java.util.ArrayList;

public class MenuListResult {

	private int Status;
	private String Msg;
	private ArrayList<Dictionary> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<Dictionary> getData() {
		return Data;
	}
}
