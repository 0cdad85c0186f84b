package com.yj.xjl.entity;

import java.util.ArrayList;

public class MyClassmateListResult {

	private int Status;
	private ArrayList<ClassmateInfo> Data;
	
	public int getStatus() {
		return Status;
	}
	public ArrayList<ClassmateInfo> getData() {
		return Data;
	}
}
