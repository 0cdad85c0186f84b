package com.yj.xjl.entity;

public class ImageInfo {

	private int Status;
	private String Msg;
	private String Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public String getData() {
		return Data;
	}
}
