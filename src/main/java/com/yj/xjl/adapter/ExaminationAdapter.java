package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.ExamInfo;
import com.yj.xjl.utils.DateUtils;

import java.util.ArrayList;

/**
 * 考试列表
 */
public class ExaminationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ExamInfo> mList;

	public ExaminationAdapter(Context context, ArrayList<ExamInfo> mList) {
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
			convertView = View.inflate(context, R.layout.item_examination, null);
			holder.tv_ks_title = (TextView) convertView.findViewById(R.id.tv_ks_title);
			holder.tv_ks_time = (TextView) convertView.findViewById(R.id.tv_ks_time);
			holder.tv_ks_address = (TextView) convertView.findViewById(R.id.tv_ks_address);
			holder.tv_ks_state = (TextView) convertView.findViewById(R.id.tv_ks_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExamInfo mExamInfo = mList.get(position);
		holder.tv_ks_title.setText(mExamInfo.getTitle());
		holder.tv_ks_time.setText(DateUtils.dateToString1(mExamInfo.getStartTime()));
		holder.tv_ks_address.setText(mExamInfo.getAddress());
		holder.tv_ks_state.setText(mExamInfo.getStateMsg());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_ks_title;
		TextView tv_ks_time;
		TextView tv_ks_address;
		TextView tv_ks_state;
	}
}
