package com.yj.xjl.entity;

import java.util.ArrayList;

public class LoginUserinfoResult {

	private int Status;
	private ArrayList<UserLoginViewModel> Data;
	
	public int getStatus() {
		return Status;
	}
	public ArrayList<UserLoginViewModel> getData() {
		return Data;
	}
}
