package com.yj.xjl.entity;

import java.io.Serializable;

public class ClockInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private String Title;
	private String Hour;
	private String Minute;
	private boolean Open;
	
	public String getId() {
		return Id;
	}
	public String getTitle() {
		return Title;
	}
	public String getHour() {
		return Hour;
	}
	public String getMinute() {
		return Minute;
	}
	public boolean getOpen() {
		return Open;
	}
	public void setOpen(boolean open) {
		Open = open;
	}
}
