package com.yj.xjl.entity;

import java.io.Serializable;
import java.util.Date;

public class TCHomework implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String xx_bh;
	private String title;
	private String content;
	private String subject_title;
	private String framework_title;
	private Date add_time;
	
	public int getId() {
		return id;
	}
	public String getXx_bh() {
		return xx_bh;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getSubject_title() {
		return subject_title;
	}
	public String getFramework_title() {
		return framework_title;
	}
	public Date getAdd_time() {
		return add_time;
	}
}
