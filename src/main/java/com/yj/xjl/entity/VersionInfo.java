package com.yj.xjl.entity;

public class VersionInfo {

	private String Url;
	private String Remark;
	private String VersionName;
	
	public String getUrl() {
		return Url;
	}
	public String getRemark() {
		return Remark;
	}
	public String getVersionName() {
		return VersionName;
	}
	public void setVersionName(String versionName) {
		VersionName = versionName;
	}
}
