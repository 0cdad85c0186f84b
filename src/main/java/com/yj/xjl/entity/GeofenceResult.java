package com.yj.xjl.entity;

import java.util.ArrayList;

public class GeofenceResult {

	private int Status;
	private ArrayList<Geofence> Data;
	
	public int getStatus() {
		return Status;
	}
	public ArrayList<Geofence> getData() {
		return Data;
	}
}
