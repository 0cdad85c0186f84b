package com.yj.xjl.adapter;

import android.content.Context;

import com.yj.xjl.entity.Dictionary;

import java.util.ArrayList;

/**
 * 选择关系列表
 */
public class RelationAdapter extends TitleListAdapter<Dictionary> {

	public RelationAdapter(ArrayList<Dictionary> mList, Context context) {
		super(mList, context);
	}

	@Override
	protected String getTitle(Dictionary item) {
		return item.getTitle();
	}
}
