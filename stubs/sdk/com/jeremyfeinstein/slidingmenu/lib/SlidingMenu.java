/* Stand-in for the SlidingMenu library's SlidingMenu (no library here): holds the menu view behind the content and shows or hides it with toggle(). */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void toggle() {
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	// 以下只关乎滑动效果, 本替身不做动画
	public void setBehindOffsetRes(int resId) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
	}

	public void setAboveCanvasTransformer(CanvasTransformer t) {
	}
}
