package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.GroupUserOfusers;
import com.yj.xjl.entity.StudentUsers;

import java.util.ArrayList;

/**
 * 我的学生: 按班级分组
 */
public class TCMYStudentAdapter extends BaseExpandableListAdapter {
	private ArrayList<GroupUserOfusers> groupList;
	private Context context;

	public TCMYStudentAdapter(ArrayList<GroupUserOfusers> groupList, Context context) {
		this.groupList = groupList;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<StudentUsers> data = groupList.get(groupPosition).getData();
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getData().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_tc_student_group, null);
		}
		TextView tv_student_group = (TextView) convertView.findViewById(R.id.tv_student_group);
		tv_student_group.setText(groupList.get(groupPosition).getFramework_title());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_tc_student, null);
		}
		TextView tv_student_name = (TextView) convertView.findViewById(R.id.tv_student_name);
		tv_student_name.setText(groupList.get(groupPosition).getData().get(childPosition).getStu_name());
		return convertView;
	}

	// 学生可点击选择
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
