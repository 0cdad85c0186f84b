package com.yj.xjl.wheelcity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.yj.xjl.wheelcity.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项和上下各几项，点击某项或上下拖动改变当前项
 */
public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float downY;
	private int downItem;
	private boolean dragging;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	// 重新显示当前项附近的项
	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null)
			return;
		int count = viewAdapter.getItemsCount();
		currentItem = Math.max(0, Math.min(count - 1, currentItem));
		int half = visibleItems / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count)
				continue;
			final int index = i;
			View item = viewAdapter.getItem(i, null, this);
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			addView(item);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			downItem = currentItem;
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
			// 每拖动一项的高度换一项
			int itemHeight = Math.max(1, getChildAt(0).getHeight());
			setCurrentItem(downItem + (int) ((downY - ev.getY()) / itemHeight));
		}
		return true;
	}
}
