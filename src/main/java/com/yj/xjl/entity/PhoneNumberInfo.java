package com.yj.xjl.entity;

import java.io.Serializable;

public class PhoneNumberInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String RelationId;
	private String RelationName;
	private String Number;
	
	public String getRelationId() {
		return RelationId;
	}
	public String getRelationName() {
		return RelationName;
	}
	public String getNumber() {
		return Number;
	}
}
