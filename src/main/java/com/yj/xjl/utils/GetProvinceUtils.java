package com.yj.xjl.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.yj.xjl.R;
import com.yj.xjl.interfaces.OnSelectProvinceListener;
import com.yj.xjl.wheelcity.AddressData;
import com.yj.xjl.wheelcity.OnWheelChangedListener;
import com.yj.xjl.wheelcity.WheelView;
import com.yj.xjl.wheelcity.adapters.ArrayWheelAdapter;

/**
 * 省市选择对话框（布局wheelcity_cities_layout）
 */
public class GetProvinceUtils {

	private Context context;

	public GetProvinceUtils(Context context) {
		this.context = context;
	}

	public void showSS(final OnSelectProvinceListener listener) {
		View view = View.inflate(context, R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) view.findViewById(R.id.wheelcity_country);
		final WheelView city = (WheelView) view.findViewById(R.id.wheelcity_city);
		country.setViewAdapter(new ArrayWheelAdapter<String>(context, AddressData.PROVINCES));
		city.setViewAdapter(new ArrayWheelAdapter<String>(context, AddressData.CITIES[0]));
		// 省改变时换城市列表
		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				city.setViewAdapter(new ArrayWheelAdapter<String>(context, AddressData.CITIES[newValue]));
				city.setCurrentItem(0);
			}
		});
		new AlertDialog.Builder(context).setTitle("选择地区").setView(view).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int p = country.getCurrentItem();
						// 只有省、市两级，区为空
						listener.OnBackResult(AddressData.PROVINCES[p], AddressData.CITIES[p][city.getCurrentItem()], "");
					}
				}).show();
	}
}
