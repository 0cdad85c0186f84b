package com.yj.xjl.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口：点外部消失
 */
public class MyPopupWindow extends PopupWindow {

	public MyPopupWindow(Context context) {
		super(context);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
