package com.yj.xjl.entity;

public class StartSchoolTimeStateResult {

	private int Status;
	private boolean Value;
	
	public int getStatus() {
		return Status;
	}
	public boolean getValue() {
		return Value;
	}
}
