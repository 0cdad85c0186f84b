package com.yj.xjl.entity;

import java.util.ArrayList;

public class HomeWorkListGroupByResult {

	private int Status;
	private int Total;
	private ArrayList<HomeWorkInfoGroupBy> Data;
	
	public int getStatus() {
		return Status;
	}
	public int getTotal() {
		return Total;
	}
	public ArrayList<HomeWorkInfoGroupBy> getData() {
		return Data;
	}
}
