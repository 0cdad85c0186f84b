/*
 * Shows the current student's past leave requests in a paged pull-to-refresh list of 10 items per
 * page; tapping an item opens LeaveInfoActivity with that item's Id. Startup, pull-down and
 * pull-up set PageIndex and start a GetSleaveApplyList task. Its onPostExecute replaces mList on
 * page 1 or appends to it on later pages, updates the adapter and total, and switches between the
 * list and the empty layout. Background failures are sent to handler as message codes so that
 * toasts appear on the main thread.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.LeaveHistoryAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.SleaveApplyInfo;
import com.yj.xjl.entity.SleaveApplyListResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.pulltorefresh.PullToRefreshLayout;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class LeaveHistoryActivity extends BaseUIActivity implements
		PullToRefreshLayout.OnRefreshListener {
	private DialogUtils mDialogUtils;
	private ListView qj_listview;
	private PullToRefreshLayout ptrl;
	private ArrayList<SleaveApplyInfo> mList;
	/**
	 * One-based page for the next request; it is read by the background task, so it must be set
	 * before execute is called.
	 */
	private int PageIndex = 1;
	/**
	 * Server-reported item count from the last successful page, compared with mList.size() in
	 * onLoadMore.
	 */
	private int total;
	private LeaveHistoryAdapter adapter;
	private LinearLayout layout_not_qj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_history);
		initViews();
	}

	private void initViews() {
		qj_listview = (ListView) findViewById(R.id.qj_listview);
		ptrl = (PullToRefreshLayout) findViewById(R.id.qj_refresh_view);
		layout_not_qj = (LinearLayout) findViewById(R.id.layout_not_qj);
		qj_listview.setOnItemClickListener(mListener);
		ptrl.setOnRefreshListener(this);
		mDialogUtils = new DialogUtils(this);
		// onPostExecute dismisses this loading dialog on every path, including a null result.
		new GetSleaveApplyList().execute();
		mDialogUtils.showPromptDialog("正在加载");
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Page 1 makes onPostExecute clear and refill mList instead of appending.
		PageIndex = 1;
		new GetSleaveApplyList().execute();
		// The indicator is closed after a fixed 2000 ms, not when the request completes.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// A null list means no successful page yet; equal counts mean everything the server
		// reported is already shown.
		if (mList == null || total == mList.size()) {
			ToastUtils.textShortToast(this, "没有数据了");
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		} else {
			// The next page follows from the items already held at 10 per page, e.g. 30 items
			// gives 30/10+1 = page 4.
			PageIndex = (mList.size() / 10) + 1;
			new GetSleaveApplyList().execute();
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}

	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The adapter was built on mList, so list positions map directly onto mList entries.
			SleaveApplyInfo mSleaveApplyInfo = mList.get(position);
			Intent intent = new Intent(getApplicationContext(), LeaveInfoActivity.class);
			intent.putExtra("Id", mSleaveApplyInfo.getId());
			startActivity(intent);
		}
	};

	private class GetSleaveApplyList extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("PageSize", 10);
			map.put("PageIndex", PageIndex);
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			map.put("Id", "");
			// Each failure returns null after any handler message; the subclass catches must come
			// before IOException, which would otherwise take them.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetSleaveApplyList");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				handler.sendEmptyMessage(1);
			} catch (ConnectException e) {
				handler.sendEmptyMessage(0);
			} catch (IOException e) {
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				SleaveApplyListResult mResult = JSONHelper.parseObject(result, SleaveApplyListResult.class);
				// Status 2 counts as success; any other status toasts the server's message and
				// leaves the list as it was.
				if (mResult.getStatus() == 2) {
					if (PageIndex == 1) {
						// The first success adopts the server's list object, so the adapter built
						// below and later clear/addAll calls share that one instance.
						if (mList == null) {
							mList = mResult.getData();
						} else {
							mList.clear();
							mList.addAll(mResult.getData());
						}
					} else {
						mList.addAll(mResult.getData());
					}
					if (adapter == null) {
						adapter = new LeaveHistoryAdapter(getApplicationContext(), mList);
						qj_listview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					total = mResult.getTotal();
				} else {
					ToastUtils.textShortToast(getApplicationContext(), mResult.getMsg());
				}
				// Runs for every non-null response, so an empty result shows layout_not_qj instead
				// of the list.
				if (mList != null && mList.size() > 0) {
					ptrl.setVisibility(View.VISIBLE);
					layout_not_qj.setVisibility(View.GONE);
				} else {
					ptrl.setVisibility(View.GONE);
					layout_not_qj.setVisibility(View.VISIBLE);
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	/**
	 * Created on the main thread; 0 shows the connection-failure toast and 1 the timeout toast,
	 * and other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtils.netConnectionException(getApplicationContext());
					break;
				case 1:
					ToastUtils.requestTimeout(getApplicationContext());
					break;
				default:
					break;
			}
		}
	};
}
