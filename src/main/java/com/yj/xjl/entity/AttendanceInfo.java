package com.yj.xjl.entity;

import java.util.Date;

public class AttendanceInfo {

	private int Type;
	private Date Time;
	
	public int getType() {
		return Type;
	}
	public Date getTime() {
		return Time;
	}
}
