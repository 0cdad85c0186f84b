package com.yj.xjl.entity;

import java.util.ArrayList;

public class FrameworkResult {

	private int Status;
	private ArrayList<framework> Data;
	
	public int getStatus() {
		return Status;
	}
	public ArrayList<framework> getData() {
		return Data;
	}
}
