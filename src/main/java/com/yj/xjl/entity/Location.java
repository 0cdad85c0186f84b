package com.yj.xjl.entity;

import java.io.Serializable;
import java.util.Date;

public class Location implements Serializable {

	private static final long serialVersionUID = 1L;
	private double BLat;
	private double BLng;
	private int LocationType;
	private int Battery;
	private Date GpsTime;
	private String Address;
	private int IsOnline;
	
	public double getBLat() {
		return BLat;
	}
	public double getBLng() {
		return BLng;
	}
	public int getLocationType() {
		return LocationType;
	}
	public int getBattery() {
		return Battery;
	}
	public Date getGpsTime() {
		return GpsTime;
	}
	public String getAddress() {
		return Address;
	}
	public int getIsOnline() {
		return IsOnline;
	}
}
