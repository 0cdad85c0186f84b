/*
 * Lists leave applications, each row showing a status icon, the caption, and start and end times
 * formatted with DateUtils.dateToString1. Row views are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.SleaveApplyInfo;
import com.yj.xjl.utils.DateUtils;

import java.util.ArrayList;

public class LeaveHistoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SleaveApplyInfo> mList;

	public LeaveHistoryAdapter(Context context, ArrayList<SleaveApplyInfo> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	/**
	 * The row count follows mList directly, so changes to that list appear once the owner calls
	 * notifyDataSetChanged.
	 */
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
		// Child views are looked up only when a new row is inflated; a recycled convertView brings
		// its holder in its tag, saving the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_leave, null);
			holder.img_leave = (ImageView) convertView.findViewById(R.id.img_leave);
			holder.tv_leave_content = (TextView) convertView.findViewById(R.id.tv_leave_content);
			holder.tv_leave_start_time = (TextView) convertView.findViewById(R.id.tv_leave_start_time);
			holder.tv_leave_end_time = (TextView) convertView.findViewById(R.id.tv_leave_end_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SleaveApplyInfo mSleaveApplyInfo = mList.get(position);
		int status = mSleaveApplyInfo.getStatus();
		// Status 0, 1 and 2 each choose one of three icons. Any other status sets none, so a
		// recycled row keeps the icon from the application it last showed.
		switch (status) {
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
		holder.tv_leave_content.setText(mSleaveApplyInfo.getCaption());
		holder.tv_leave_start_time.setText(DateUtils.dateToString1(mSleaveApplyInfo.getStartTime()));
		holder.tv_leave_end_time.setText(DateUtils.dateToString1(mSleaveApplyInfo.getEndTime()));
		return convertView;
	}

	private static class ViewHolder {
		ImageView img_leave;
		TextView tv_leave_content;
		TextView tv_leave_start_time;
		TextView tv_leave_end_time;
	}
}
