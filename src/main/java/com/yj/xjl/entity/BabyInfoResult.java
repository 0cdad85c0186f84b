package com.yj.xjl.entity;

public class BabyInfoResult {

	private int Status;
	private String Msg;
	private BabyInfo Value;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public BabyInfo getValue() {
		return Value;
	}
}
