/*
 * Serializable group of CurriculumInfo rows, together with the framework id, framework title and
 * title they belong to; toString returns JSON from JSONHelper.
 */
package com.yj.xjl.entity;

import com.yj.xjl.httputils.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class CurriculumData implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setItem is called, so code that loops over it needs its own null check.
	 */
	private ArrayList<CurriculumInfo> Item;
	private String FrameworkId;
	private String FrameworkTitle;
	private String Title;
	public ArrayList<CurriculumInfo> getItem() {
		return Item;
	}
	public void setItem(ArrayList<CurriculumInfo> item) {
		Item = item;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getFrameworkId() {
		return FrameworkId;
	}
	public void setFrameworkId(String frameworkId) {
		FrameworkId = frameworkId;
	}
	public String getFrameworkTitle() {
		return FrameworkTitle;
	}
	public void setFrameworkTitle(String frameworkTitle) {
		FrameworkTitle = frameworkTitle;
	}
	/**
	 * Exposes the constant serialVersionUID. Changing that constant stops objects serialized under
	 * the old value from deserializing.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String toString(){
		return JSONHelper.toJSON(this);
	}
}
