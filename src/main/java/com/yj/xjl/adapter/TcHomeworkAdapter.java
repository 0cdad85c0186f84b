package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.TCHomework;
import com.yj.xjl.utils.DateUtils;

import java.util.ArrayList;

/**
 * 老师发布的作业记录
 */
public class TcHomeworkAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TCHomework> mList;

	public TcHomeworkAdapter(Context context, ArrayList<TCHomework> mList) {
		this.context = context;
		this.mList = mList;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_tc_homework, null);
			holder.tv_work_title = (TextView) convertView.findViewById(R.id.tv_work_title);
			holder.tv_work_class = (TextView) convertView.findViewById(R.id.tv_work_class);
			holder.tv_work_time = (TextView) convertView.findViewById(R.id.tv_work_time);
			holder.tv_work_content = (TextView) convertView.findViewById(R.id.tv_work_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TCHomework mHomework = mList.get(position);
		holder.tv_work_title.setText(mHomework.getTitle());
		holder.tv_work_class.setText(mHomework.getFramework_title() + " " + mHomework.getSubject_title());
		holder.tv_work_time.setText(DateUtils.dateToString1(mHomework.getAdd_time()));
		holder.tv_work_content.setText(mHomework.getContent());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_work_title;
		TextView tv_work_class;
		TextView tv_work_time;
		TextView tv_work_content;
	}
}
