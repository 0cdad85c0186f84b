/*
 * Serializable record for one scheduled entry. It ties an id to a work-and-rest slot (the slot's
 * id, title, start and end Dates and sort id), a subject id and title, a teacher name, a remark,
 * XXBH, and add and update timestamps. Fields are plain get/set pairs with no validation, and
 * toString returns the JSON form from JSONHelper.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;
import java.util.Date;

public class CurriculumInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private String WorkandrestId;
	private String SubjectId;
	/**
	 * SortId is a String, so ordering by it in String order puts "10" before "2".
	 * WorkandrestSortId has the same type.
	 */
	private String SortId;
	private String Remark;
	/**
	 * java.util.Date is mutable and the getters return the stored reference, so changing a
	 * returned Date changes this record.
	 */
	private Date AddTime;
	private Date UpdateTime;
	private String XXBH;
	private String WorkandrestTitle;
	private Date WorkandrestStartTime;
	private Date WorkandrestEndTime;
	private String WorkandrestSortId;
	private String SubjectTitle;
	private String TeacherName;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getWorkandrestId() {
		return WorkandrestId;
	}
	public void setWorkandrestId(String workandrestId) {
		WorkandrestId = workandrestId;
	}
	public String getSubjectId() {
		return SubjectId;
	}
	public void setSubjectId(String subjectId) {
		SubjectId = subjectId;
	}
	public String getSortId() {
		return SortId;
	}
	public void setSortId(String sortId) {
		SortId = sortId;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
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
	public String getXXBH() {
		return XXBH;
	}
	public void setXXBH(String xXBH) {
		XXBH = xXBH;
	}
	public String getWorkandrestTitle() {
		return WorkandrestTitle;
	}
	public void setWorkandrestTitle(String workandrestTitle) {
		WorkandrestTitle = workandrestTitle;
	}
	public Date getWorkandrestStartTime() {
		return WorkandrestStartTime;
	}
	public void setWorkandrestStartTime(Date workandrestStartTime) {
		WorkandrestStartTime = workandrestStartTime;
	}
	public Date getWorkandrestEndTime() {
		return WorkandrestEndTime;
	}
	public void setWorkandrestEndTime(Date workandrestEndTime) {
		WorkandrestEndTime = workandrestEndTime;
	}
	public String getWorkandrestSortId() {
		return WorkandrestSortId;
	}
	public void setWorkandrestSortId(String workandrestSortId) {
		WorkandrestSortId = workandrestSortId;
	}
	public String getSubjectTitle() {
		return SubjectTitle;
	}
	public void setSubjectTitle(String subjectTitle) {
		SubjectTitle = subjectTitle;
	}
	public String getTeacherName() {
		return TeacherName;
	}
	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Replaces the default identity string with the JSON that JSONHelper.toJSON builds from this
	 * object.
	 */
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
