/*
 * Serializable homework record: id, XXBH, framework id and title, subject id and title, title,
 * remark, content, a real name, start, add and update Dates, and the int values Status and
 * Percent. Fields are read and written only through get/set pairs with no checks, and toString
 * returns JSON from JSONHelper. HomeWorkInfoGroupBy collects these records under a week label and
 * a Date.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;
import java.util.Date;

public class HomeWorkInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private String XXBH;
	private String FrameworkId;
	private String FrameworkTitle;
	/**
	 * The Date fields are stored and returned by reference, so changing a returned Date changes
	 * this record.
	 */
	private Date StartTime;
	private Date AddTime;
	private Date UpdateTime;
	private String SubjectId;
	private String Title;
	private String Remark;
	private String Content;
	private String SubjectTitle;
	private String RealName;
	/**
	 * Status and Percent default to 0, and no range such as 0 to 100 is enforced for Percent here.
	 */
	private int Status;
	private int Percent;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getXXBH() {
		return XXBH;
	}
	public void setXXBH(String xXBH) {
		XXBH = xXBH;
	}
	public String getFrameworkId() {
		return FrameworkId;
	}
	public void setFrameworkId(String frameworkId) {
		FrameworkId = frameworkId;
	}
	public String getFrameworkTitle() {
		return FrameworkTitle;
	}
	public void setFrameworkTitle(String frameworkTitle) {
		FrameworkTitle = frameworkTitle;
	}
	public Date getStartTime() {
		return StartTime;
	}
	public void setStartTime(Date startTime) {
		StartTime = startTime;
	}
	public Date getAddTime() {
		return AddTime;
	}
	public void setAddTime(Date addTime) {
		AddTime = addTime;
	}
	public Date getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(Date updateTime) {
		UpdateTime = updateTime;
	}
	public String getSubjectId() {
		return SubjectId;
	}
	public void setSubjectId(String subjectId) {
		SubjectId = subjectId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getSubjectTitle() {
		return SubjectTitle;
	}
	public void setSubjectTitle(String subjectTitle) {
		SubjectTitle = subjectTitle;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getPercent() {
		return Percent;
	}
	public void setPercent(int percent) {
		Percent = percent;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
