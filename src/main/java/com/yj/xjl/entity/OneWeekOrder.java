package com.yj.xjl.entity;

public class OneWeekOrder {

	private String Title;
	private String Content;
	
	public String getTitle() {
		return Title;
	}
	public String getContent() {
		return Content;
	}
}
