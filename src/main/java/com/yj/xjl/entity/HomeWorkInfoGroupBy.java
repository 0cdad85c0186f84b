/*
 * Serializable bucket that pairs a week label and a Date with the HomeWorkInfo items for them;
 * toString returns JSON from JSONHelper.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class HomeWorkInfoGroupBy implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Week;
	/**
	 * The field is named Date like its type. In this class's expressions Date resolves to the
	 * field, while in the getter and setter signatures it still means java.util.Date.
	 */
	private Date Date;
	private ArrayList<HomeWorkInfo> Items;
	public String getWeek() {
		return Week;
	}
	public void setWeek(String week) {
		Week = week;
	}
	public Date getDate() {
		return Date;
	}
	public void setDate(Date date) {
		Date = date;
	}
	public ArrayList<HomeWorkInfo> getItems() {
		return Items;
	}
	public void setItems(ArrayList<HomeWorkInfo> items) {
		Items = items;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
