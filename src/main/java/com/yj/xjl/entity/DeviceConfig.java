/*
 * Serializable device settings: a dormancy string, switches for Bluetooth, pedometer, GPS and
 * RFID, an RFID notice text, an upload interval, a fall-off flag, auto-answer of incoming calls, a
 * nested PhoneConfig, and a finished and a total step count. The fields are read and written
 * through get/set pairs, and toString returns JSON from JSONHelper.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;

public class DeviceConfig implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * dormancy, FinishStepCount and ToTalStepCount are public, so code can change them without the
	 * setters; the other fields are private.
	 */
	public String dormancy;//休眠时间
	private boolean BluetoothState;//蓝牙状态
	private boolean PometerState;//计步器状态
	/**
	 * The finished and total step counts are independent ints that default to 0; nothing here
	 * keeps the finished count at or below the total.
	 */
	public int FinishStepCount;
	private boolean GpsState;//Gps状态
	private boolean RFIDState;//RFID状态
	private String RFIDNotify;//RFID通知信息
	/**
	 * An int that defaults to 0 until setUploadInterval is called; its unit is not fixed by this
	 * class.
	 */
	private int UploadInterval;//上传时间间隔
	private boolean FallOffStat;//防拆状态
	private boolean PhoneComingAutoListen;//手机来电自动接听
	/**
	 * The field has the same name as its type, so a bare PhoneConfig in an expression inside this
	 * class resolves to the field, not the type.
	 */
	private PhoneConfig PhoneConfig;//电话配置
	public int ToTalStepCount;
	
	public int getFinishStepCount() {
		return FinishStepCount;
	}
	public void setFinishStepCount(int finishStepCount) {
		FinishStepCount = finishStepCount;
	}
	public int getToTalStepCount() {
		return ToTalStepCount;
	}
	public void setToTalStepCount(int toTalStepCount) {
		ToTalStepCount = toTalStepCount;
	}
	public String getDormancy() {
		return dormancy;
	}
	public void setDormancy(String dormancy) {
		this.dormancy = dormancy;
	}
	public boolean getBluetoothState() {
		return BluetoothState;
	}
	public void setBluetoothState(boolean bluetoothState) {
		BluetoothState = bluetoothState;
	}
	public boolean getPometerState() {
		return PometerState;
	}
	public void setPometerState(boolean pometerState) {
		PometerState = pometerState;
	}
	public boolean getGpsState() {
		return GpsState;
	}
	public void setGpsState(boolean gpsState) {
		GpsState = gpsState;
	}
	public boolean getRFIDState() {
		return RFIDState;
	}
	public void setRFIDState(boolean rFIDState) {
		RFIDState = rFIDState;
	}
	public String getRFIDNotify() {
		return RFIDNotify;
	}
	public void setRFIDNotify(String rFIDNotify) {
		RFIDNotify = rFIDNotify;
	}
	public int getUploadInterval() {
		return UploadInterval;
	}
	public void setUploadInterval(int uploadInterval) {
		UploadInterval = uploadInterval;
	}
	public boolean getFallOffStat() {
		return FallOffStat;
	}
	public void setFallOffStat(boolean fallOffStat) {
		FallOffStat = fallOffStat;
	}
	public boolean getPhoneComingAutoListen() {
		return PhoneComingAutoListen;
	}
	public void setPhoneComingAutoListen(boolean phoneComingAutoListen) {
		PhoneComingAutoListen = phoneComingAutoListen;
	}
	public PhoneConfig getPhoneConfig() {
		return PhoneConfig;
	}
	public void setPhoneConfig(PhoneConfig phoneConfig) {
		PhoneConfig = phoneConfig;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
