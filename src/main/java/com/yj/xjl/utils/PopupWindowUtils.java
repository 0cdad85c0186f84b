/*
 * Shows two popups anchored to a view. One is a single-select month calendar placed above the
 * anchor, which reports the tapped day as a range from start to end of day. The other is a device
 * list dropped below the anchor; tapping a row saves its index under "id", makes it the current
 * device in Acount, broadcasts "CONNECTRONG", starts the classmate and album requests, then calls
 * back through CurrentDevice. mPopupWindow holds whichever popup was shown last, and the listeners
 * dismiss that one.
 */
package com.yj.xjl.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.activity.AddDeviceActivity;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.view.CalendarView;
import com.yj.xjl.view.SelectDevicePopupWindow;

import java.util.ArrayList;
import java.util.Date;

public class PopupWindowUtils
{
	private Context context;

	private PopupWindow mPopupWindow;
	/**
	 * Set by showPopupWindow and called by the device row clicks.
	 */
	private CurrentDevice cd;
	private View popupWindow;

	private CalendarView calendar;
	private ImageButton calendarLeft, calendarRight;
	private TextView calendarCenter;
	/**
	 * Set only by the two-argument constructor; showPopupWindow reads its size, so it needs that
	 * constructor.
	 */
	private ArrayList<DeviceDetail> listDevice;

	public PopupWindowUtils(Context context)
	{
		this.context = context;
	}

	public PopupWindowUtils(Context context, ArrayList<DeviceDetail> listDevice)
	{
		this.context = context;
		this.listDevice = listDevice;
	}

	public void showDateDialog(View v, final CalendarClickListener listener)
	{
		View view = View.inflate(context, R.layout.dialog_calendar, null);
		mPopupWindow = new SelectDevicePopupWindow(context, view);
		mPopupWindow.setAnimationStyle(R.style.ActionDateDialogAnimation);
		// Zero specs mean UNSPECIFIED, so the view reports its natural size before layout; the
		// size is used to place the popup.
		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth(); // 获取测量后的宽度
		int popupHeight = view.getMeasuredHeight();
		int[] location = new int[2];

		// 获取控件
		calendar = (CalendarView) view.findViewById(R.id.calendar);

		calendar.setSelectMore(false); // 单选

		calendarLeft = (ImageButton) view.findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) view.findViewById(R.id.calendarRight);

		Date date = DateUtils.stringToDate("2015-01-01");
		calendar.setCalendarData(date);
		// The calendar's year-month string is split on "-", and the header shows part 0 as the
		// year with 年 and part 1 as the month with 月.
		String[] ya = calendar.getYearAndmonth().split("-");

		calendarCenter.setText(ya[0] + "年" + ya[1] + "月");// 赋值，显示头文字

		calendarLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Moving back one month always brings back the right arrow.
				calendarRight.setVisibility(View.VISIBLE);
				String[] ya = calendar.clickLeftMonth().split("-");
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}
		});

		calendarRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Date.getMonth is zero-based, hence +1, and getYear counts from 1900, hence
				// +1900. The right arrow is hidden once the displayed month equals the current
				// one. For example, with getMonth returning 4 and the shown month "05", 5 == 5
				// holds if the years also match.
				int mot = new Date().getMonth() + 1;
				String[] ya = calendar.clickRightMonth().split("-");
				int moth = Integer.parseInt(ya[1]);
				if (mot == moth && new Date().getYear() + 1900 == Integer.parseInt(ya[0]))
				{
					calendarRight.setVisibility(View.INVISIBLE);
				}
				calendarCenter.setText(ya[0] + "年" + ya[1] + "月");
			}

		});
		calendar.setOnItemClickListeners(new CalendarView.OnItemClickListeners()
		{
			@Override
			public void OnItemClick(Date startDate, Date endDate, Date downDate)
			{
				// Builds 00:00:00 and 23:59:59 of the tapped day with the Date constructor, whose
				// year is also counted from 1900; the calendar's startDate and endDate are not
				// used.
				Date startDate1 = new Date(downDate.getYear(), downDate.getMonth(), downDate.getDate(), 0, 0, 0);
				Date endDate1 = new Date(downDate.getYear(), downDate.getMonth(), downDate.getDate(), 23, 59, 59);
				listener.calendarClick(startDate1, endDate1);
				mPopupWindow.dismiss();
			}
		});
		v.getLocationOnScreen(location); // 获取按钮的坐标
		// x centres the popup over the anchor and y puts its bottom at the anchor's top. Example:
		// anchor x 100 and width 200, popup width 300, gives 100 + 100 - 150 = 50.
		mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
	}

	public void showPopupWindow(View v, CurrentDevice cd)
	{
		this.cd = cd;
		View view = View.inflate(context, R.layout.popupwindow_device_list, null);
		mPopupWindow = new SelectDevicePopupWindow(context, view);
		LinearLayout lsitLayout = (LinearLayout) view.findViewById(R.id.layout_device);

		// With an empty list no rows are built, but the add-device entry still works.
		if (listDevice.size() > 0)
			setLayout(listDevice, lsitLayout);

		view.findViewById(R.id.add_device).setOnClickListener(clickListener);
		mPopupWindow.showAsDropDown(v);
	}

	private void setLayout(ArrayList<DeviceDetail> mList, LinearLayout lsitLayout)
	{
		View[] view = new View[mList.size()];
		for (int i = 0; i < mList.size(); i++)
		{
			View v = View.inflate(context, R.layout.item_device, null);

			TextView tv = (TextView) v.findViewById(R.id.tv_device_name);

			tv.setText(mList.get(i).getDeviceInfo().getDeviceName());

			view[i] = v;

			lsitLayout.addView(view[i]);

			// Each row is followed by a blank spacer 20dp wide and 80dp high, so children of
			// lsitLayout alternate row and spacer.
			View views = new View(context);
			RelativeLayout.LayoutParams btParams1 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 80));
			lsitLayout.addView(views, btParams1);
		}

		for (int k = 0; k <= view.length - 1; k++)
		{
			// Only rows are tagged, so each tag is the row's position in listDevice; spacers are
			// not in the array.
			view[k].setTag(k);
			view[k].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DialogUtils.showDialog(context, "正在加载");
					int position = (Integer) v.getTag();
					// This is the same key GetDeviceInfo in LoginUtils2 reads to choose the
					// current device.
					SPUtils.put(context, "id", position); // position 索引值保存
					Acount.setCurrentDeviceInfo(listDevice.get(position));
					context.sendBroadcast(new Intent("CONNECTRONG"));
					GetWebServicUtils.GetInstance().startGetClassMateList();
					GetWebServicUtils.GetInstance().startGetClassAlbumWebUrl();
					// The callbacks run only after Acount holds the new device, so they see the
					// new selection.
					cd.initBaiMap();
					cd.setName();
					mPopupWindow.dismiss();

				}
			});
		}
	}

	/**
	 * Shared listener for the add-device entry; opens AddDeviceActivity with "addback" set and
	 * closes the popup.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent addIntent = new Intent(context, AddDeviceActivity.class);
			addIntent.putExtra("addback", true);
			context.startActivity(addIntent);
			mPopupWindow.dismiss();
		}
	};

	/**
	 * Implemented by the caller of showPopupWindow; both methods run after a device row is chosen.
	 */
	public interface CurrentDevice
	{
		public void initBaiMap();

		public void setName();
	}

	public interface CalendarClickListener
	{
		/**
		 * Receives the start and end of the chosen day.
		 */
		public void calendarClick(Date start, Date end);
	}
}
