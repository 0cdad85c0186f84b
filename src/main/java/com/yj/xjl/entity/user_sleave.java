package com.yj.xjl.entity;

import java.io.Serializable;
import java.util.Date;

public class user_sleave implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String xx_bh;
	private String nick_name;
	private String caption;
	private String framework_title;
	private Date start_time;
	private Date end_time;
	private Date add_time;
	private int status;
	
	public int getId() {
		return id;
	}
	public String getXx_bh() {
		return xx_bh;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getCaption() {
		return caption;
	}
	public String getFramework_title() {
		return framework_title;
	}
	public Date getStart_time() {
		return start_time;
	}
	public Date getEnd_time() {
		return end_time;
	}
	public Date getAdd_time() {
		return add_time;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
