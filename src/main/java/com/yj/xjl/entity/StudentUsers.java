package com.yj.xjl.entity;

import java.io.Serializable;

public class StudentUsers implements Serializable {

	private static final long serialVersionUID = 1L;
	private String stu_id;
	private String stu_name;
	private String xx_bh;
	
	public String getStu_id() {
		return stu_id;
	}
	public String getStu_name() {
		return stu_name;
	}
	public String getXx_bh() {
		return xx_bh;
	}
}
