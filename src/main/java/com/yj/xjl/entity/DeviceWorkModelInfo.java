/*
 * Serializable list of DeviceWorkModel entries for one device, together with the position of the
 * active entry.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceWorkModelInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String DeviceId;//设备id
	/**
	 * Because Current counts from 1, the active mode is ListWorkModel.get(Current - 1). For
	 * example, Current 2 selects index 1, and the default 0 points at no entry.
	 */
	private int Current;//当前模式下标
	private ArrayList<DeviceWorkModel> ListWorkModel;//	模式列表
	
	public String getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	/**
	 * 当前模式下标从1开始（1，2,3....）
	 * @return
	 */
	public int getCurrent() {
		return Current;
	}
	/**
	 * 当前模式下标从1开始（1，2,3....）
	 * @param current
	 */
	public void setCurrent(int current) {
		Current = current;
	}
	public ArrayList<DeviceWorkModel> getListWorkModel() {
		return ListWorkModel;
	}
	public void setListWorkModel(ArrayList<DeviceWorkModel> listWorkModel) {
		ListWorkModel = listWorkModel;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
