package com.yj.xjl.entity;

import java.io.Serializable;

public class StudentExamResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ClassIndex;
	private String Value;
	private String StudentName;
	private int Type;
	
	public int getClassIndex() {
		return ClassIndex;
	}
	public String getValue() {
		return Value;
	}
	public String getStudentName() {
		return StudentName;
	}
	public int getType() {
		return Type;
	}
}
