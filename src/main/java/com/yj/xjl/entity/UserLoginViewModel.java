package com.yj.xjl.entity;

public class UserLoginViewModel {

	private int UserType;
	private int user_id;
	private String xx_bh;
	private String RongToKen;
	
	public int getUserType() {
		return UserType;
	}
	public int getUser_id() {
		return user_id;
	}
	public String getXx_bh() {
		return xx_bh;
	}
	public String getRongToKen() {
		return RongToKen;
	}
}
