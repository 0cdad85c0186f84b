/*
 * Serializable record of one exam: id, title, start Date, address, remark, int sort order,
 * framework id and title, XXBH, and a state code with its message text. toString returns JSON from
 * JSONHelper.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;
import java.util.Date;

public class ExamInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	private String Id;//	标识
	private String Title;//	标题
	/**
	 * The getter returns the stored mutable Date, so changing it changes this record.
	 */
	private Date StartTime;//	考试日期
	private String Address;//	考试地址
	private String Remark;//	描述
	/**
	 * Unlike CurriculumInfo.SortId, this sort id is an int: it orders numerically and defaults to
	 * 0.
	 */
	private int SortId;
	private String FrameworkId;
	private String FrameworkTitle;
	private String XXBH;
	/**
	 * State holds a String code and StateMsg its readable text. Nothing here keeps the two in
	 * step, so they must be set together.
	 */
	private String State;//	考试状态 各项值见  学生考试状态枚举表
	private String StateMsg;//考试状态信息
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public Date getStartTime() {
		return StartTime;
	}
	public void setStartTime(Date startTime) {
		StartTime = startTime;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public int getSortId() {
		return SortId;
	}
	public void setSortId(int sortId) {
		SortId = sortId;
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
	public String getXXBH() {
		return XXBH;
	}
	public void setXXBH(String xXBH) {
		XXBH = xXBH;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getStateMsg() {
		return StateMsg;
	}
	public void setStateMsg(String stateMsg) {
		StateMsg = stateMsg;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String toString(){
		return JSONHelper.toJSON(this);
	}
	
}
