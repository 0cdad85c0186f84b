package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Geofence;

import java.util.ArrayList;

/**
 * 安全区域列表
 */
public class SafeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Geofence> mList;

	public SafeAdapter(Context context, ArrayList<Geofence> mList) {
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
			convertView = View.inflate(context, R.layout.item_safe, null);
			holder.tv_safe_name = (TextView) convertView.findViewById(R.id.tv_safe_name);
			holder.tv_safe_type = (TextView) convertView.findViewById(R.id.tv_safe_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Geofence mGeofence = mList.get(position);
		holder.tv_safe_name.setText(mGeofence.getName());
		// 半径为0的是多边形区域
		if (mGeofence.getRadius() > 0) {
			holder.tv_safe_type.setText("圆形 半径" + (int) mGeofence.getRadius() + "米");
		} else {
			holder.tv_safe_type.setText("多边形");
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_safe_name;
		TextView tv_safe_type;
	}
}
