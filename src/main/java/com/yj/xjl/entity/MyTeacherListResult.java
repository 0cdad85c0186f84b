package com.yj.xjl.entity;

import java.util.ArrayList;

public class MyTeacherListResult {

	private int Status;
	private ArrayList<TeacherInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public ArrayList<TeacherInfo> getData() {
		return Data;
	}
}
