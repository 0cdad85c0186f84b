package com.yj.xjl.entity;

public class framework {

	private int id;
	private String title;
	
	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
}
