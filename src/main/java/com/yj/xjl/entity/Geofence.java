package com.yj.xjl.entity;

import java.io.Serializable;

public class Geofence implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private String Name;
	private double Radius;
	private String BData;
	
	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
	public double getRadius() {
		return Radius;
	}
	public String getBData() {
		return BData;
	}
}
