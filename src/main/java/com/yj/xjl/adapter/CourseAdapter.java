package com.yj.xjl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.ExamResultInfo;

import java.util.ArrayList;

/**
 * 考试成绩科目列表(横向)
 */
public class CourseAdapter extends BaseAdapter {
	private ArrayList<ExamResultInfo> mList;
	private Context context;
	private int selectIndex = -1;

	public CourseAdapter(ArrayList<ExamResultInfo> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
		notifyDataSetChanged();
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
		TextView tv_course;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_course, null);
			tv_course = (TextView) convertView.findViewById(R.id.tv_course);
			convertView.setTag(tv_course);
		} else {
			tv_course = (TextView) convertView.getTag();
		}
		tv_course.setText(mList.get(position).getSubjectTitle());
		// 选中的科目标蓝
		tv_course.setTextColor(position == selectIndex ? Color.parseColor("#36b7f0") : Color.parseColor("#666666"));
		return convertView;
	}
}
