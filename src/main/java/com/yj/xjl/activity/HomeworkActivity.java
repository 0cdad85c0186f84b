/*
 * Shows the current student's homework as a paged list inside a pull-to-refresh layout. Startup,
 * pull-down and pull-up each set PageIndex and start a GetHomeWorkList task. Its background step
 * posts the request; its onPostExecute replaces mList (page 1) or appends to it, refreshes the
 * single adapter, and switches between the list and the empty-state layout. Network failures in
 * the background are sent as message codes to handler, which shows the toast on the main thread.
 */
package com.yj.xjl.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.HomeWorkAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.HomeWorkInfoGroupBy;
import com.yj.xjl.entity.HomeWorkListGroupByResult;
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

public class HomeworkActivity extends BaseUIActivity implements
		PullToRefreshLayout.OnRefreshListener {
	private DialogUtils mDialogUtils;
	private ListView work_listview;
	private PullToRefreshLayout ptrl;
	private String toKen;
	private ArrayList<HomeWorkInfoGroupBy> mList;
	/**
	 * One-based page requested by the next GetHomeWorkList; it is read on the background thread,
	 * so it must be set before execute is called.
	 */
	private int PageIndex = 1;
	/**
	 * Item count reported by the last successful response; onLoadMore compares it with
	 * mList.size() to decide whether more pages exist.
	 */
	private int total;
	private HomeWorkAdapter adapter;
	private LinearLayout layout_not_work;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework);
		initViews();
	}

	private void initViews() {
		mDialogUtils = new DialogUtils(this);
		work_listview = (ListView) findViewById(R.id.work_listview);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.work_refresh_view));
		layout_not_work = (LinearLayout) findViewById(R.id.layout_not_work);
		ptrl.setOnRefreshListener(this);
		toKen = Acount.getCurrentDeviceInfo().getUrlToKen();
		// The task is started before the dialog is shown; onPostExecute dismisses the dialog
		// whether or not a result arrived.
		new GetHomeWorkList().execute();
		mDialogUtils.showPromptDialog("正在加载");
	}

	// 历史作业
	public void historyWork(View view) {
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Going back to page 1 makes onPostExecute clear and refill mList instead of appending to
		// it.
		PageIndex = 1;
		new GetHomeWorkList().execute();
		// The refresh indicator is closed on a fixed 1500 ms timer, independent of when the
		// request actually finishes.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// A null list means no successful page has arrived yet; equal counts mean everything the
		// server reported is already loaded.
		if (mList == null || total == mList.size()) {
			ToastUtils.textShortToast(HomeworkActivity.this, "没有数据了");
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		} else {
			// The next page follows from the items already held at 20 per page, e.g. 40 items
			// gives 40/20+1 = page 3.
			PageIndex = (mList.size() / 20) + 1;
			new GetHomeWorkList().execute();
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}

	private class GetHomeWorkList extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("ToKen", "");
			map.put("PageSize", 20);
			map.put("PageIndex", PageIndex);
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			map.put("Id", "");
			map.put("StartTime", "");
			map.put("EndTime", "");
			// Every failure path falls through to return null, which onPostExecute treats as no
			// data; the subclass catches must come before IOException, which would otherwise take
			// them.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetHomeWorkListGroupBy");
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
				HomeWorkListGroupByResult mResult = JSONHelper.parseObject(result, HomeWorkListGroupByResult.class);
				// Only status 2 changes the list; any other status leaves mList, adapter and total
				// as they were, with no message.
				if (mResult.getStatus() == 2) {
					if (PageIndex == 1) {
						// The first success adopts the server's list object, so later clear/addAll
						// calls change the same list the adapter was built with.
						if (mList == null) {
							mList = mResult.getData();
						} else {
							mList.clear();
							mList.addAll(mResult.getData());
						}
					} else {
						mList.addAll(mResult.getData());
					}
					// The adapter is created once around mList; later pages only notify it, which
					// relies on mList staying that same instance.
					if (adapter == null) {
						adapter = new HomeWorkAdapter(getApplicationContext(), mList);
						work_listview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					total = mResult.getTotal();
				}
				// Runs for every non-null response, so an empty first page shows the empty-state
				// layout instead of the list.
				if (mList != null && mList.size() > 0) {
					ptrl.setVisibility(View.VISIBLE);
					layout_not_work.setVisibility(View.GONE);
				} else {
					ptrl.setVisibility(View.GONE);
					layout_not_work.setVisibility(View.VISIBLE);
				}
			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}

	/**
	 * Created on the main thread along with the activity, so background code can send 0
	 * (connection failure) or 1 (timeout) and the toast is shown on the UI thread.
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
