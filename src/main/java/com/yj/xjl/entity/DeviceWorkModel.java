/*
 * Serializable description of one device work mode: an int id, a title, and int phone and message
 * levels; toString returns JSON from JSONHelper.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;

public class DeviceWorkModel implements Serializable{

	private static final long serialVersionUID = 1L;
	private int Id;//	标识
	private String Title;//	标题
	/**
	 * Both levels are plain ints with no range check here.
	 */
	private int PhoneLevel;//	电话级别
	private int MsgLevel;//	短信级别
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getMsgLevel() {
		return MsgLevel;
	}
	public void setMsgLevel(int msgLevel) {
		MsgLevel = msgLevel;
	}
	public int getPhoneLevel() {
		return PhoneLevel;
	}
	public void setPhoneLevel(int phoneLevel) {
		PhoneLevel = phoneLevel;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
