package com.yj.xjl.adapter;

import android.content.Context;

import com.yj.xjl.entity.framework;

import java.util.ArrayList;

/**
 * 选择班级列表
 */
public class MyBJAdapter extends TitleListAdapter<framework> {

	public MyBJAdapter(ArrayList<framework> mList, Context context) {
		super(mList, context);
	}

	@Override
	protected String getTitle(framework item) {
		return item.getTitle();
	}
}
