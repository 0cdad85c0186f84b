/*
 * Serializable bundle for one device: its DeviceInfo and DeviceConfig, the bound student id and
 * StudentInfo, two token strings, and the int values manager and psh_near. Acount keeps one of
 * these as the current device. It reads getDeviceInfo from it to derive the online flag and the
 * device type.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;

public class DeviceDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private int manager;
	private int psh_near;
	/**
	 * The field has the same name as its type. In expressions inside this class DeviceInfo means
	 * the field, while in declarations it still names the type.
	 */
	private DeviceInfo DeviceInfo;//绑定设备获取设备详情
	private DeviceConfig DeviceConfig;//配置信息
	private String StudentId;//获取设备详情
	private StudentInfo StudentInfo;//获取设备详情和获取设备绑定的学生信息comban1的实体
	private String RongToKen;//获取设备详情和获取设备绑定的学生信息
	private String UrlToKen;//获取设备详情和获取设备绑定的学生信息
	
	public DeviceInfo getDeviceInfo() {
		return DeviceInfo;
	}
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		DeviceInfo = deviceInfo;
	}
	public DeviceConfig getDeviceConfig() {
		return DeviceConfig;
	}
	public void setDeviceConfig(DeviceConfig deviceConfig) {
		DeviceConfig = deviceConfig;
	}
	public String getStudentId() {
		return StudentId;
	}
	public void setStudentId(String studentId) {
		StudentId = studentId;
	}
	public StudentInfo getStudentInfo() {
		return StudentInfo;
	}
	public void setStudentInfo(StudentInfo studentInfo) {
		StudentInfo = studentInfo;
	}
	public String getRongToKen() {
		return RongToKen;
	}
	public void setRongToKen(String rongToKen) {
		RongToKen = rongToKen;
	}
	public String getUrlToKen() {
		return UrlToKen;
	}
	public void setUrlToKen(String urlToKen) {
		UrlToKen = urlToKen;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Builds JSON with JSONHelper.toJSON from this object instead of returning the default
	 * identity string.
	 */
	public String toString(){
		return JSONHelper.toJSON(this);
	}
	/**
	 * manager and psh_near are plain ints that default to 0 until set.
	 */
	public int getManager() {
		return manager;
	}
	public void setManager(int manager) {
		this.manager = manager;
	}
	public int getPsh_near() {
		return psh_near;
	}
	public void setPsh_near(int psh_near) {
		this.psh_near = psh_near;
	}
}
