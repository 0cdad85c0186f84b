package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.PhoneNumberInfo;

import java.util.ArrayList;

/**
 * 亲情号码列表
 */
public class DearNumberAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PhoneNumberInfo> mList;

	public DearNumberAdapter(Context context, ArrayList<PhoneNumberInfo> mList) {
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
			convertView = View.inflate(context, R.layout.item_dear_number, null);
			holder.tv_relation = (TextView) convertView.findViewById(R.id.tv_relation);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhoneNumberInfo mPhoneNumberInfo = mList.get(position);
		holder.tv_relation.setText(mPhoneNumberInfo.getRelationName());
		holder.tv_number.setText(mPhoneNumberInfo.getNumber());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_relation;
		TextView tv_number;
	}
}
