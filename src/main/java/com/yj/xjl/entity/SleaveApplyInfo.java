package com.yj.xjl.entity;

import java.util.Date;

public class SleaveApplyInfo {

	private String Id;
	private String Caption;
	private Date StartTime;
	private Date EndTime;
	private String ReplyRemark;
	private int Status;
	private String StatusMsg;
	
	public String getId() {
		return Id;
	}
	public String getCaption() {
		return Caption;
	}
	public Date getStartTime() {
		return StartTime;
	}
	public Date getEndTime() {
		return EndTime;
	}
	public String getReplyRemark() {
		return ReplyRemark;
	}
	public int getStatus() {
		return Status;
	}
	public String getStatusMsg() {
		return StatusMsg;
	}
}
