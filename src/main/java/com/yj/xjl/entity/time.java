package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

public class time {

	private String DeviceId;
	private int StartHour;
	private int StartMinute;
	private int EndHour;
	private int EndMinute;
	private boolean IsOpen;
	
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	public void setStartHour(int startHour) {
		StartHour = startHour;
	}
	public void setStartMinute(int startMinute) {
		StartMinute = startMinute;
	}
	public void setEndHour(int endHour) {
		EndHour = endHour;
	}
	public void setEndMinute(int endMinute) {
		EndMinute = endMinute;
	}
	public void setIsOpen(boolean isOpen) {
		IsOpen = isOpen;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
