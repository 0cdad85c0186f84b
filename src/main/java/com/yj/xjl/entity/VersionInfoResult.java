package com.yj.xjl.entity;

public class VersionInfoResult {

	private int Status;
	private VersionInfo Value;

	public int getStatus() {
		return Status;
	}
	public VersionInfo getValue() {
		return Value;
	}
}
