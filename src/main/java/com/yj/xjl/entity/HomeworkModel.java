package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

public class HomeworkModel {

	private String add_time;
	private String content;
	private int framework_id;
	private String framework_title;
	private String real_name;
	private String remark;
	private String start_time;
	private int subject_id;
	private String subject_title;
	private String title;
	private String update_time;
	private String xx_bh;
	private String attachment;
	
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFramework_id(int framework_id) {
		this.framework_id = framework_id;
	}
	public void setFramework_title(String framework_title) {
		this.framework_title = framework_title;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}
	public void setSubject_title(String subject_title) {
		this.subject_title = subject_title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public void setXx_bh(String xx_bh) {
		this.xx_bh = xx_bh;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
