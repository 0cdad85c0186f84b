package com.yj.xjl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yj.xjl.R;

/**
 * 地图页的功能面板（布局layout_expand_view，点击事件由MapMainActivity处理）
 */
public class ExpandView extends FrameLayout {

	private boolean mIsExpand = true;

	public ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContentView() {
		removeAllViews();
		View.inflate(getContext(), R.layout.layout_expand_view, this);
	}

	/**
	 * 按设备类型显示功能：学生卡("3")没有寻找设备
	 */
	public void setDisplay(String type) {
		findViewById(R.id.expand_search).setVisibility("3".equals(type) ? GONE : VISIBLE);
	}

	public boolean isExpand() {
		return mIsExpand;
	}

	public void expand() {
		mIsExpand = true;
		setVisibility(VISIBLE);
	}

	public void collapse() {
		mIsExpand = false;
		setVisibility(GONE);
	}
}
