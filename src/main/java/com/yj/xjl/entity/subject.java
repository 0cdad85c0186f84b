package com.yj.xjl.entity;

public class subject {

	private int id;
	private String title;
	private int framework_id;
	
	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public int getFramework_id() {
		return framework_id;
	}
}
