package com.yj.xjl.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yj.xjl.wheelcity.OnWheelChangedListener;
import com.yj.xjl.wheelcity.WheelView;
import com.yj.xjl.wheelcity.adapters.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 日期选择：年、月、日三个滚轮，加在timepicker布局里
 */
public class WheelMain {

	private static final int START_YEAR = 1950, END_YEAR = 2100;
	public int screenheight;
	private WheelView wv_year, wv_month, wv_day;

	public WheelMain(View view) {
		ViewGroup group = (ViewGroup) view;
		wv_year = addWheel(group);
		wv_month = addWheel(group);
		wv_day = addWheel(group);
	}

	private WheelView addWheel(ViewGroup group) {
		WheelView wheel = new WheelView(group.getContext(), null);
		group.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/**
	 * @param month
	 *            从0开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year.setViewAdapter(new ArrayWheelAdapter<String>(wv_year.getContext(), labels(START_YEAR, END_YEAR, "年")));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setViewAdapter(new ArrayWheelAdapter<String>(wv_month.getContext(), labels(1, 12, "月")));
		wv_month.setCurrentItem(month);
		updateDays();
		wv_day.setCurrentItem(day - 1);
		// 年、月改变时更新天数
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		wv_day.setViewAdapter(new ArrayWheelAdapter<String>(wv_day.getContext(), labels(1, c.getActualMaximum(Calendar.DATE), "日")));
	}

	private static String[] labels(int from, int to, String unit) {
		String[] labels = new String[to - from + 1];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.format("%02d", from + i) + unit;
		}
		return labels;
	}

	// 返回 yyyy-MM-dd
	public String getTime() {
		return String.format("%04d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}
