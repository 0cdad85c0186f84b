package com.yj.xjl.entity;

public class AboutCompanyInfoResult {

	private int Status;
	private value Value;
	
	public int getStatus() {
		return Status;
	}
	public value getValue() {
		return Value;
	}
}
