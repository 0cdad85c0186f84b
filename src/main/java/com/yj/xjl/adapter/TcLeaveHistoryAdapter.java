package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.user_sleave;
import com.yj.xjl.utils.DateUtils;

import java.util.ArrayList;

/**
 * 老师批假列表
 */
public class TcLeaveHistoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<user_sleave> mList;

	public TcLeaveHistoryAdapter(Context context, ArrayList<user_sleave> mList) {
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
			convertView = View.inflate(context, R.layout.item_tc_leave, null);
			holder.img_leave = (ImageView) convertView.findViewById(R.id.img_leave);
			holder.tv_leave_name = (TextView) convertView.findViewById(R.id.tv_leave_name);
			holder.tv_leave_content = (TextView) convertView.findViewById(R.id.tv_leave_content);
			holder.tv_leave_time = (TextView) convertView.findViewById(R.id.tv_leave_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		user_sleave mSleave = mList.get(position);
		switch (mSleave.getStatus()) {
		case 0:
			holder.img_leave.setBackgroundResource(R.drawable.icon_shz);
			break;
		case 1:
			holder.img_leave.setBackgroundResource(R.drawable.icon_shtg);
			break;
		case 2:
			holder.img_leave.setBackgroundResource(R.drawable.icon_leave_jj);
			break;
		}
		holder.tv_leave_name.setText(mSleave.getNick_name() + " " + mSleave.getFramework_title());
		holder.tv_leave_content.setText(mSleave.getCaption());
		holder.tv_leave_time.setText(DateUtils.dateToString1(mSleave.getStart_time()) + " 至 "
				+ DateUtils.dateToString1(mSleave.getEnd_time()));
		return convertView;
	}

	private static class ViewHolder {
		ImageView img_leave;
		TextView tv_leave_name;
		TextView tv_leave_content;
		TextView tv_leave_time;
	}
}
