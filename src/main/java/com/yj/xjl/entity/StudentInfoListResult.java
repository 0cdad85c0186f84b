package com.yj.xjl.entity;

import java.util.ArrayList;

public class StudentInfoListResult {

	private int Status;
	private ArrayList<StudentInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public ArrayList<StudentInfo> getData() {
		return Data;
	}
}
