package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yj.xjl.R;

import java.util.ArrayList;

/**
 * 只显示标题的选择列表（班级、科目、学校、关系）
 */
public abstract class TitleListAdapter<T> extends BaseAdapter {
	private ArrayList<T> mList;
	private Context context;

	public TitleListAdapter(ArrayList<T> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	protected abstract String getTitle(T item);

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
		tv_xx.setText(getTitle(mList.get(position)));
		return convertView;
	}
}
