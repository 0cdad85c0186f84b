package com.yj.xjl.entity;

import java.util.ArrayList;

public class StudentExamResultInfoResult {

	private int Status;
	private String Msg;
	private ArrayList<ExamResultInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<ExamResultInfo> getData() {
		return Data;
	}
}
