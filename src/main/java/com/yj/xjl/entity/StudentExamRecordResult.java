package com.yj.xjl.entity;

import java.util.ArrayList;

public class StudentExamRecordResult {

	private int Status;
	private String Msg;
	private int Total;
	private ArrayList<ExamInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public int getTotal() {
		return Total;
	}
	public ArrayList<ExamInfo> getData() {
		return Data;
	}
}
