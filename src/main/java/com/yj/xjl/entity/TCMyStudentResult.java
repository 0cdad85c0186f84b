package com.yj.xjl.entity;

import java.util.ArrayList;

public class TCMyStudentResult {

	private int Status;
	private ArrayList<GroupUserOfusers> Data;
	
	public int getStatus() {
		return Status;
	}
	public ArrayList<GroupUserOfusers> getData() {
		return Data;
	}
}
