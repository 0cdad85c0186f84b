package com.yj.xjl.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：XML中只包一个Pullable子控件，头部和底部在代码中加入
 */
public class PullToRefreshLayout extends LinearLayout {
	// 刷新、加载结果
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private OnRefreshListener mListener;
	private Pullable pullableView;
	private TextView headView, footView;
	private float downY;
	// 正在刷新或加载
	private boolean isLoading;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = getChildAt(0);
		pullableView = (Pullable) content;
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		headView = newTextView("下拉刷新");
		footView = newTextView("上拉加载更多");
		addView(headView, 0);
		addView(footView);
	}

	private TextView newTextView(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (15 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setVisibility(GONE);
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isLoading && pullableView != null) {
			float dy = ev.getY() - downY;
			// 触发距离
			float threshold = 60 * getResources().getDisplayMetrics().density;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				headView.setVisibility(dy > 0 && pullableView.canPullDown() ? VISIBLE : GONE);
				footView.setVisibility(dy < 0 && pullableView.canPullUp() ? VISIBLE : GONE);
				break;
			case MotionEvent.ACTION_UP:
				if (dy > threshold && pullableView.canPullDown()) {
					isLoading = true;
					headView.setText("正在刷新");
					headView.setVisibility(VISIBLE);
					if (mListener != null)
						mListener.onRefresh(this);
				} else if (dy < -threshold && pullableView.canPullUp()) {
					isLoading = true;
					footView.setText("正在加载");
					footView.setVisibility(VISIBLE);
					if (mListener != null)
						mListener.onLoadMore(this);
				} else {
					hide();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				hide();
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void hide() {
		isLoading = false;
		headView.setText("下拉刷新");
		headView.setVisibility(GONE);
		footView.setText("上拉加载更多");
		footView.setVisibility(GONE);
	}

	/**
	 * 完成刷新
	 * 
	 * @param refreshResult
	 *            SUCCEED 成功 FAIL 失败
	 */
	public void refreshFinish(int refreshResult) {
		hide();
	}

	/**
	 * 完成加载
	 * 
	 * @param refreshResult
	 *            SUCCEED 成功 FAIL 失败
	 */
	public void loadmoreFinish(int refreshResult) {
		hide();
	}

	public interface OnRefreshListener {
		// 刷新
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		// 加载更多
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
