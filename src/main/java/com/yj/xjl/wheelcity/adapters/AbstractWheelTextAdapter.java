package com.yj.xjl.wheelcity.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文字适配器：itemResource为0时每项是一个TextView
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	private int itemResource;
	private int itemTextResource;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			if (itemResource == 0) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(textSize);
				tv.setPadding(0, 10, 0, 10);
				view = tv;
			} else {
				view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			}
		}
		TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		textView.setText(getItemText(index));
		return view;
	}
}
