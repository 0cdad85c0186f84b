package com.yj.xjl.entity;

public class Dictionary {

	private String Id;
	private String Title;
	private String Value;
	
	public String getId() {
		return Id;
	}
	public String getTitle() {
		return Title;
	}
	public String getValue() {
		return Value;
	}
}
