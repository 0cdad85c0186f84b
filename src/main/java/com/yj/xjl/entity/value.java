package com.yj.xjl.entity;

public class value {

	private String TelepPone;
	private String WebSiteUrl;
	
	public String getTelepPone() {
		return TelepPone;
	}
	public String getWebSiteUrl() {
		return WebSiteUrl;
	}
}
