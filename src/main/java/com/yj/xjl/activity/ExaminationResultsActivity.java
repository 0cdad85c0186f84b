/*
 * Shows the current student's exam records in a pull-to-refresh list, twenty per page.
 * GetStudentExamRecord posts PageSize, PageIndex and StudentId to the GetStudentExamRecord
 * service. Page 1 refills mList in place, while later pages append to it. onRefresh resets
 * PageIndex to 1, and onLoadMore derives the next page from the loaded count, stopping once it
 * equals the total from the last successful response. Tapping a record opens its score list only
 * when its state is "2", and network failures reach handler as message 0 or 1 and become toasts.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.ExaminationAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.ExamInfo;
import com.yj.xjl.entity.StudentExamRecordResult;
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

/**
 * 考试成绩
 *
 */
public class ExaminationResultsActivity extends BaseUIActivity implements PullToRefreshLayout.OnRefreshListener{
	
	private ListView ks_listview;
	
	private PullToRefreshLayout ptrl;
	// 无考试成绩
	private LinearLayout layout_not_kscj;
	
	private DialogUtils mDialogUtils;
	
	// 数据列表
	private ArrayList<ExamInfo> mList;
	
	private ExaminationAdapter adapter;
	
	/**
	 * One-based page number, read by the task when it runs; in onPostExecute, 1 means replace the
	 * list and any other value means append.
	 */
	private int PageIndex = 1;
	
	/**
	 * Total record count from the last status-2 response, compared with mList.size() to decide
	 * whether more pages exist.
	 */
	private int total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examination_results);
		initViews();
	}

	private void initViews() {
		ks_listview = (ListView) findViewById(R.id.ks_listview);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.ks_refresh_view));
		layout_not_kscj = (LinearLayout) findViewById(R.id.layout_not_kscj);
		
		// 设置点击情况
        ks_listview.setOnItemClickListener(mOnItemClickListener);
        
        mDialogUtils = new DialogUtils(this);
        
     // 刷新监听
        ptrl.setOnRefreshListener(this);
        
        // The first load uses PageIndex 1, and the dialog is closed in onPostExecute.
        new GetStudentExamRecord().execute();
        mDialogUtils.showPromptDialog("正在加载");
	}

	// 设置点击情况
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ExamInfo mExamInfo = mList.get(position);
			// Only state "2" opens ScoreListActivity with the exam Id; other states toast the
			// record's own state message.
			if ("2".equals(mExamInfo.getState())) {
				// 跳转到该考试的成绩列表
				Intent cjlbIntent = new Intent(ExaminationResultsActivity.this, ScoreListActivity.class);
				cjlbIntent.putExtra("Id", mExamInfo.getId());
				startActivity(cjlbIntent);
			} else {
				ToastUtils.textShortToast(getApplicationContext(), mExamInfo.getStateMsg());
			}
		}
          
    };
    
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Resetting to page 1 makes onPostExecute clear and refill mList instead of appending.
		PageIndex = 1;
		new GetStudentExamRecord().execute();
		// The refresh indicator closes after a fixed 2000 ms, whether or not the request has
		// finished.
		new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			};
		}.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// If nothing is loaded yet, or every record is already loaded, load-more ends at once
		// without a request.
		if (mList == null || total == mList.size()) {
			ToastUtils.textShortToast(this, "没有数据了");
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		} else {
			// Next page from the loaded count: with 40 records loaded, 40 / 20 + 1 = 3, so page 3
			// is requested.
			PageIndex = mList.size() / 20 + 1;
			new GetStudentExamRecord().execute();
			new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				};
			}.sendEmptyMessageDelayed(0, 2000);
		}
	}
	
	/**
	 * 学生考试记录异步任务
	 *
	 */
	private class GetStudentExamRecord extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			// This page size must match the divisor 20 used in onLoadMore.
			map.put("PageSize", 20);
			map.put("PageIndex", PageIndex);
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			// Timeouts are caught before ConnectException and IOException, their superclasses'
			// relatives, so they send 1; other connection failures send 0, and all failures return
			// null.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetStudentExamRecord");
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
				StudentExamRecordResult mResult = JSONHelper.parseObject(result, StudentExamRecordResult.class);
				if (mResult.getStatus() == 2) {
					// Page 1 refills the existing list object, which the adapter already holds, so
					// the adapter sees the new rows.
					if (PageIndex == 1) {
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
						adapter = new ExaminationAdapter(getApplicationContext(), mList);
						ks_listview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					
					// total changes only on status 2, so a failed page keeps the earlier limit.
					total = mResult.getTotal();
				} else {
					// Any other status toasts the server message and leaves the rows unchanged.
					ToastUtils.textShortToast(getApplicationContext(), mResult.getMsg());
				}
				// mList stays null until the first successful load, and in that case the
				// no-results layout is shown.
				if (mList != null && mList.size() > 0) {
					ptrl.setVisibility(View.VISIBLE);
					layout_not_kscj.setVisibility(View.GONE);
				} else {
					ptrl.setVisibility(View.GONE);
					layout_not_kscj.setVisibility(View.VISIBLE);
				}
					
			}
			// Also runs for null results, so the loading dialog closes after network errors.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 判断网络异常
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// 0 shows the connection-error toast and 1 the timeout toast; other codes are ignored.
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
		};
	};

}
