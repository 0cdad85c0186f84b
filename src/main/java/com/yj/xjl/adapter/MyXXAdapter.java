package com.yj.xjl.adapter;

import android.content.Context;

import com.yj.xjl.entity.SchoolsInfo;

import java.util.ArrayList;

/**
 * 选择学校列表
 */
public class MyXXAdapter extends TitleListAdapter<SchoolsInfo> {

	public MyXXAdapter(ArrayList<SchoolsInfo> mList, Context context) {
		super(mList, context);
	}

	@Override
	protected String getTitle(SchoolsInfo item) {
		return item.getTitle();
	}
}
