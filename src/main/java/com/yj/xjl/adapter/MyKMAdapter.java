package com.yj.xjl.adapter;

import android.content.Context;

import com.yj.xjl.entity.subject;

import java.util.ArrayList;

/**
 * 选择科目列表
 */
public class MyKMAdapter extends TitleListAdapter<subject> {

	public MyKMAdapter(ArrayList<subject> mList, Context context) {
		super(mList, context);
	}

	@Override
	protected String getTitle(subject item) {
		return item.getTitle();
	}
}
