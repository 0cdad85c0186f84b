package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.dtFlowers;
import com.yj.xjl.utils.DateUtils;

import java.util.ArrayList;

/**
 * 点评记录列表
 */
public class MyUserCommentAdapter extends BaseAdapter {
	private ArrayList<dtFlowers> mList;
	private Context context;

	public MyUserCommentAdapter(ArrayList<dtFlowers> mList, Context context) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_user_comment, null);
			holder.tv_comment_teacher = (TextView) convertView.findViewById(R.id.tv_comment_teacher);
			holder.tv_comment_date = (TextView) convertView.findViewById(R.id.tv_comment_date);
			holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			holder.comment_ratingbar = (RatingBar) convertView.findViewById(R.id.comment_ratingbar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		dtFlowers mFlowers = mList.get(position);
		holder.tv_comment_teacher.setText(mFlowers.getManager_name());
		holder.tv_comment_date.setText(DateUtils.dateToString1(mFlowers.getAdd_date()));
		holder.tv_comment_content.setText(mFlowers.getContent());
		holder.comment_ratingbar.setRating(mFlowers.getFlowers());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_comment_teacher;
		TextView tv_comment_date;
		TextView tv_comment_content;
		RatingBar comment_ratingbar;
	}
}
