/*
 * Binds attendance records to list rows. Each row shows a label and icon chosen by the record's
 * type, plus its time formatted by DateUtils.dateToString, and row views are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.AttendanceInfo;
import com.yj.xjl.utils.DateUtils;

import java.util.ArrayList;

/**考勤适配器 */
public class AttendanceRecordAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AttendanceInfo> mlist;

	public AttendanceRecordAdapter(Context context, ArrayList<AttendanceInfo> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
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
		// A new row is inflated and its child views looked up only when no recycled view is passed
		// in; otherwise the holder stored in its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_kaoqing, null);
			holder.img_kq_type = (ImageView) convertView.findViewById(R.id.img_kq_type);
			holder.tv_kq_time = (TextView) convertView.findViewById(R.id.tv_kq_time);
			holder.tv_kq_type = (TextView) convertView.findViewById(R.id.tv_kq_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AttendanceInfo mAttendanceInfo = mlist.get(position);
		// Types 0 to 4 map to unknown status, entering the school gate, leaving the school gate,
		// boarding the school bus and leaving the school bus. Any other type sets neither label
		// nor icon, so a recycled row keeps those of the record it showed before.
		switch (mAttendanceInfo.getType()) {
		case 0:
			holder.tv_kq_type.setText("未知状态");
			holder.img_kq_type.setBackgroundResource(R.drawable.icon_weizhi);
			break;
		case 1:
			holder.tv_kq_type.setText("进校门");
			holder.img_kq_type.setBackgroundResource(R.drawable.icon_jr_school);
			break;
		case 2:
			holder.tv_kq_type.setText("出校门");
			holder.img_kq_type.setBackgroundResource(R.drawable.icon_lk_school);
			break;
		case 3:
			holder.tv_kq_type.setText("上校车");
			holder.img_kq_type.setBackgroundResource(R.drawable.icon_sxc);
			break;
		case 4:
			holder.tv_kq_type.setText("下校车");
			holder.img_kq_type.setBackgroundResource(R.drawable.icon_xxc);
			break;
		}
		holder.tv_kq_time.setText(DateUtils.dateToString(mAttendanceInfo.getTime()));
		return convertView;
	}

	class ViewHolder {
		ImageView img_kq_type;
		TextView tv_kq_time;
		TextView tv_kq_type;
	}

}
