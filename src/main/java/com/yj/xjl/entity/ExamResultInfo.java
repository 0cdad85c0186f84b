/*
 * Serializable results for one subject: an id, a subject id and title, and the StudentExamResult
 * entries in Data; toString returns JSON from JSONHelper.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private String SubjectTitle;
	private String SubjectId;
	private ArrayList<StudentExamResult> Data;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getSubjectTitle() {
		return SubjectTitle;
	}
	public void setSubjectTitle(String subjectTitle) {
		SubjectTitle = subjectTitle;
	}
	public String getSubjectId() {
		return SubjectId;
	}
	public void setSubjectId(String subjectId) {
		SubjectId = subjectId;
	}
	public ArrayList<StudentExamResult> getData() {
		return Data;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show up through getData.
	 */
	public void setData(ArrayList<StudentExamResult> data) {
		Data = data;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
