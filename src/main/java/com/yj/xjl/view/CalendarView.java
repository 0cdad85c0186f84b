package com.yj.xjl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：表头一行星期，下面6行日期，点击日期回调
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	// 当前显示的月份
	private Calendar calendar = Calendar.getInstance();
	private TextView[] dayViews = new TextView[42];
	private OnItemClickListeners onItemClickListeners;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int row = 0; row < 7; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setMinWidth((int) (40 * getResources().getDisplayMetrics().density));
				tv.setPadding(0, 10, 0, 10);
				if (row == 0) {
					tv.setText(WEEK[col]);
				} else {
					tv.setOnClickListener(this);
					dayViews[(row - 1) * 7 + col] = tv;
				}
				line.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line);
		}
		fill();
	}

	// 填充当前月的日期
	private void fill() {
		Calendar c = (Calendar) calendar.clone();
		c.set(Calendar.DATE, 1);
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int max = c.getActualMaximum(Calendar.DATE);
		for (int i = 0; i < dayViews.length; i++) {
			int day = i - first + 1;
			boolean inMonth = day >= 1 && day <= max;
			dayViews[i].setText(inMonth ? String.valueOf(day) : "");
			dayViews[i].setTag(inMonth ? day : null);
		}
	}

	// 只支持单选
	public void setSelectMore(boolean selectMore) {
	}

	public void setCalendarData(Date date) {
		calendar.setTime(date);
		fill();
	}

	// 返回 年-月
	public String getYearAndmonth() {
		return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
	}

	// 上一月
	public String clickLeftMonth() {
		calendar.add(Calendar.MONTH, -1);
		fill();
		return getYearAndmonth();
	}

	// 下一月
	public String clickRightMonth() {
		calendar.add(Calendar.MONTH, 1);
		fill();
		return getYearAndmonth();
	}

	@Override
	public void onClick(View v) {
		Integer day = (Integer) v.getTag();
		if (day == null || onItemClickListeners == null)
			return;
		Calendar c = (Calendar) calendar.clone();
		c.set(Calendar.DATE, day);
		Date date = c.getTime();
		onItemClickListeners.OnItemClick(date, date, date);
	}

	public void setOnItemClickListeners(OnItemClickListeners onItemClickListeners) {
		this.onItemClickListeners = onItemClickListeners;
	}

	public interface OnItemClickListeners {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}
}
