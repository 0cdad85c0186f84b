/*
 * Serializable wrapper for a list of ClockInfo entries. Its toString returns JSON from
 * JSONHelper.toJSON instead of the default identity string.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ClockConfig implements Serializable{

	private static final long serialVersionUID = 1L;
	private ArrayList<ClockInfo> ClockInfoList;
	public ArrayList<ClockInfo> getClockInfoList() {
		return ClockInfoList;
	}
	public void setClockInfoList(ArrayList<ClockInfo> clockInfoList) {
		ClockInfoList = clockInfoList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
