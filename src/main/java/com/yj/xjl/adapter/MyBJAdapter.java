package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.framework;

import java.util.ArrayList;

/**
 * 选择班级列表
 */
public class MyBJAdapter extends BaseAdapter {
	private ArrayList<framework> mList;
	private Context context;

	public MyBJAdapter(ArrayList<framework> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_xx;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_xx, null);
			tv_xx = (TextView) convertView.findViewById(R.id.tv_xx);
			convertView.setTag(tv_xx);
		} else {
			tv_xx = (TextView) convertView.getTag();
		}
		tv_xx.setText(mList.get(position).getTitle());
		return convertView;
	}
}
