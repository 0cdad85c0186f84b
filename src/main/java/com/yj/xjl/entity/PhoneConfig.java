package com.yj.xjl.entity;

import java.io.Serializable;

public class PhoneConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	private String DevicePhoneNumber;
	private boolean Firewall;
	private String ListenNumber;
	private String PhoneNumber1;
	private String PhoneNumber2;
	private String PhoneNumber3;
	private String PhoneNumber4;
	private String SOSNumber;
	
	public String getDevicePhoneNumber() {
		return DevicePhoneNumber;
	}
	public boolean getFirewall() {
		return Firewall;
	}
	public String getListenNumber() {
		return ListenNumber;
	}
	public String getPhoneNumber1() {
		return PhoneNumber1;
	}
	public String getPhoneNumber2() {
		return PhoneNumber2;
	}
	public String getPhoneNumber3() {
		return PhoneNumber3;
	}
	public String getPhoneNumber4() {
		return PhoneNumber4;
	}
	public String getSOSNumber() {
		return SOSNumber;
	}
}
