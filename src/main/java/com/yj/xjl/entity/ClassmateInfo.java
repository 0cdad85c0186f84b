package com.yj.xjl.entity;

public class ClassmateInfo {

	private String DeviceId;
	private String RealName;
	private String Avatar;
	
	public String getDeviceId() {
		return DeviceId;
	}
	public String getRealName() {
		return RealName;
	}
	public String getAvatar() {
		return Avatar;
	}
}
