package com.yj.xjl.entity;

public class SchoolsInfo {

	private String Id;
	private String Title;
	
	public String getId() {
		return Id;
	}
	public String getTitle() {
		return Title;
	}
}
