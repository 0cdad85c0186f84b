package com.yj.xjl.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yj.xjl.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期的弹出窗口（布局dialog_calendar）
 */
public abstract class CalendarSelectPopupWindow extends PopupWindow {

	private CalendarView calendar;
	private TextView calendarCenter;

	public CalendarSelectPopupWindow(Context context) {
		super(View.inflate(context, R.layout.dialog_calendar, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		View view = getContentView();
		calendar = (CalendarView) view.findViewById(R.id.calendar);
		calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
		calendar.setCalendarData(new Date());
		setTitle(calendar.getYearAndmonth());
		view.findViewById(R.id.calendarLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTitle(calendar.clickLeftMonth());
			}
		});
		view.findViewById(R.id.calendarRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTitle(calendar.clickRightMonth());
			}
		});
		calendar.setOnItemClickListeners(new CalendarView.OnItemClickListeners() {
			@Override
			public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
				Calendar c = Calendar.getInstance();
				c.setTime(downDate);
				dismiss();
				onSelectDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			}
		});
	}

	private void setTitle(String yearAndMonth) {
		String[] ya = yearAndMonth.split("-");
		calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
	}

	/**
	 * 选中日期
	 * 
	 * @param month
	 *            从0开始
	 */
	public abstract void onSelectDate(int year, int month, int day);

	public abstract void updateTitleDate(int year, int month, int day);
}
