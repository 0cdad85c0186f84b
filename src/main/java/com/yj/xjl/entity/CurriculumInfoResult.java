package com.yj.xjl.entity;

import java.util.ArrayList;

public class CurriculumInfoResult {

	private int Status;
	private String Msg;
	private ArrayList<CurriculumData> Data;
	
	public int getStatus() {
		return Status;
	}
	public String getMsg() {
		return Msg;
	}
	public ArrayList<CurriculumData> getData() {
		return Data;
	}
}
