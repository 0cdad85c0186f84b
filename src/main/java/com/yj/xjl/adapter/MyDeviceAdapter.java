package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.utils.SPUtils;

import java.util.ArrayList;

/**
 * 我的设备列表,勾选当前设备
 */
public class MyDeviceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DeviceDetail> mList;
	private int selectIndex;

	public MyDeviceAdapter(Context context, ArrayList<DeviceDetail> mList) {
		this.context = context;
		this.mList = mList;
		selectIndex = (Integer) SPUtils.get(context, "id", 0);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_device, null);
			holder.tv_my_device_name = (TextView) convertView.findViewById(R.id.tv_my_device_name);
			holder.img_my_device_check = (ImageView) convertView.findViewById(R.id.img_my_device_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_my_device_name.setText(mList.get(position).getDeviceInfo().getDeviceName());
		holder.img_my_device_check.setImageResource(position == selectIndex ? R.drawable.icon_check_press : R.drawable.icon_check_normal);
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_my_device_name;
		ImageView img_my_device_check;
	}
}
