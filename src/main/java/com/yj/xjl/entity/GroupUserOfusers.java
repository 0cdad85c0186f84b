/*
 * Serializable group of StudentUsers under one framework title; toString returns JSON from
 * JSONHelper.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupUserOfusers implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String framework_title;
	/**
	 * Null until setData is called, so callers must check it before looping over it.
	 */
	private ArrayList<StudentUsers> data;

	public String getFramework_title() {
		return framework_title;
	}

	public void setFramework_title(String framework_title) {
		this.framework_title = framework_title;
	}

	public ArrayList<StudentUsers> getData() {
		return data;
	}

	public void setData(ArrayList<StudentUsers> data) {
		this.data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
