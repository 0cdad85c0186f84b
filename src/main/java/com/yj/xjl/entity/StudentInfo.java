package com.yj.xjl.entity;

import java.io.Serializable;
import java.util.Date;

public class StudentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private String RealName;
	private String NickName;
	private String Sex;
	private Date Birthday;
	private String Placeoforigin;
	private String Address;
	private String Nation;
	private String CardId;
	private String Political;
	private String JoinTime;
	private String XXBH;
	private String XXName;
	private String FrameworkTitle;
	private String UserNumber;
	private String DeviceId;
	
	public String getId() {
		return Id;
	}
	public String getRealName() {
		return RealName;
	}
	public String getNickName() {
		return NickName;
	}
	public String getSex() {
		return Sex;
	}
	public Date getBirthday() {
		return Birthday;
	}
	public String getPlaceoforigin() {
		return Placeoforigin;
	}
	public String getAddress() {
		return Address;
	}
	public String getNation() {
		return Nation;
	}
	public String getCardId() {
		return CardId;
	}
	public String getPolitical() {
		return Political;
	}
	public String getJoinTime() {
		return JoinTime;
	}
	public String getXXBH() {
		return XXBH;
	}
	public String getXXName() {
		return XXName;
	}
	public String getFrameworkTitle() {
		return FrameworkTitle;
	}
	public String getUserNumber() {
		return UserNumber;
	}
	public String getDeviceId() {
		return DeviceId;
	}
}
