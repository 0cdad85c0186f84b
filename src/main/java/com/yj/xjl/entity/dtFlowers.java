package com.yj.xjl.entity;

import java.io.Serializable;
import java.util.Date;

public class dtFlowers implements Serializable {

	private static final long serialVersionUID = 1L;
	private String stu_name;
	private String manager_name;
	private String content;
	private Date add_date;
	private int flowers;
	
	public String getStu_name() {
		return stu_name;
	}
	public String getManager_name() {
		return manager_name;
	}
	public String getContent() {
		return content;
	}
	public Date getAdd_date() {
		return add_date;
	}
	public int getFlowers() {
		return flowers;
	}
}
