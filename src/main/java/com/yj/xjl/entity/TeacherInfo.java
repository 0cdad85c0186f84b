package com.yj.xjl.entity;

public class TeacherInfo {

	private String RealName;
	private String Sex;
	private String SubjectName;
	private String TelePhone;
	
	public String getRealName() {
		return RealName;
	}
	public String getSex() {
		return Sex;
	}
	public String getSubjectName() {
		return SubjectName;
	}
	public String getTelePhone() {
		return TelePhone;
	}
}
