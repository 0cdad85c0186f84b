package com.yj.xjl.entity;

import java.util.Date;

public class BabyInfo {

	private String Name;
	private String Sex;
	private Date Birthday;
	private String Height;
	private String Weight;
	private String Appellation;
	
	public String getName() {
		return Name;
	}
	public String getSex() {
		return Sex;
	}
	public Date getBirthday() {
		return Birthday;
	}
	public String getHeight() {
		return Height;
	}
	public String getWeight() {
		return Weight;
	}
	public String getAppellation() {
		return Appellation;
	}
}
