package com.yj.xjl.entity;

import java.io.Serializable;
import java.util.Date;

public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String DeviceId;
	private String DeviceName;
	private String TypeId;
	private int IsOnline;
	private String PositionTypeName;
	private int Battery;
	private String Signal;
	private Date ExpiresDate;
	private double BLat;
	private double BLng;
	
	public String getDeviceId() {
		return DeviceId;
	}
	public String getDeviceName() {
		return DeviceName;
	}
	public String getTypeId() {
		return TypeId;
	}
	public int getIsOnline() {
		return IsOnline;
	}
	public String getPositionTypeName() {
		return PositionTypeName;
	}
	public int getBattery() {
		return Battery;
	}
	public String getSignal() {
		return Signal;
	}
	public Date getExpiresDate() {
		return ExpiresDate;
	}
	public double getBLat() {
		return BLat;
	}
	public double getBLng() {
		return BLng;
	}
}
