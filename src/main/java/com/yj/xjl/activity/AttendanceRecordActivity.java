/*
 * Shows the current device's student's attendance records in a pull-to-refresh list, 20 per page,
 * fetched by GetAttendanceRecord and drawn by AttendanceRecordAdapter. The refresh callbacks set
 * PageIndex before each fetch, and the result handler reads it again to decide between replacing
 * the list (page 1) and appending. The server's total tells load-more when everything is loaded.
 * The refresh and load-more spinners close after a fixed 1.5 s delay, not when the fetch finishes.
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
import com.yj.xjl.adapter.AttendanceRecordAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.AttendanceInfo;
import com.yj.xjl.entity.AttendanceRecordResult;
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
 * 考勤记录
 * 
 */
public class AttendanceRecordActivity extends BaseUIActivity implements PullToRefreshLayout.OnRefreshListener{

	private PullToRefreshLayout ptrl;
	private ListView kq_listview;
	private AttendanceRecordAdapter adapter;
	/**
	 * Stays null until the first successful page; after that the same instance is kept because the
	 * adapter holds it, so later pages use clear/addAll rather than reassignment.
	 */
	private ArrayList<AttendanceInfo> mList;
	private LinearLayout layout_not_kq;
	/**
	 * Record count reported by the server; onLoadMore stops once mList holds this many.
	 */
	private int total;
	/**
	 * Page requested by the next fetch, starting at 1; also read in onPostExecute, so it must not
	 * change while a fetch is running.
	 */
	private int PageIndex=1;
	private DialogUtils mDialogUtils;
	private Handler handler = new Handler() {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_record);
		mDialogUtils = new DialogUtils(this);
		initViews();
	}

	private void initViews() {
		kq_listview=(ListView) findViewById(R.id.kq_listview);
		layout_not_kq=(LinearLayout) findViewById(R.id.layout_not_kq);
		ptrl=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		new GetAttendanceRecord().execute();
		mDialogUtils.showPromptDialog("正在加载");
		ptrl.setOnRefreshListener(this);
	}
	
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		PageIndex=1;
		new GetAttendanceRecord().execute();
		// Ends the refresh animation after 1500 ms whether or not the fetch has returned.
		new Handler(){
			public void handleMessage(android.os.Message msg) {
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			};
		}.sendEmptyMessageDelayed(0, 1500);
	}
	
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 首次加载失败时列表尚未创建
		if (mList==null||total==mList.size()) {
			// No request is made here; the spinner is closed right away.
			ToastUtils.textShortToast(this, "没有数据了");
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		} else {
			// Next page from loaded count with integer division: 40 loaded gives 40/20+1 = 3.
			PageIndex=(mList.size()/20)+1;
			new GetAttendanceRecord().execute();
			new Handler(){
				public void handleMessage(android.os.Message msg) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				};
			}.sendEmptyMessageDelayed(0, 1500);
		}
	}

	/**
	 * 获取考勤记录
	 */
	private class GetAttendanceRecord extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map=new HashMap<Object, Object>();
			map.put("PageSize", 20);
			map.put("PageIndex", PageIndex);
			// StudentId comes from the current device, which must be set before this screen starts
			// fetching.
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetAttendanceRecord");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (org.apache.http.conn.ConnectTimeoutException e) {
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
		protected void onPostExecute(String result) {
			if (result!=null) {
				AttendanceRecordResult mResult=JSONHelper.parseObject(result, AttendanceRecordResult.class);
				if (mResult.getStatus()==2) {
					// Page 1 (first load or refresh) replaces the contents; any other page is
					// appended to the existing list.
					if (PageIndex==1) {
						if (mList==null) {
							mList=mResult.getData();
						}else {
							mList.clear();
							mList.addAll(mResult.getData());
						}
					}else {
						mList.addAll(mResult.getData());
					}
					if (adapter==null) {
						adapter=new AttendanceRecordAdapter(getApplicationContext(), mList);
						kq_listview.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
					total=mResult.getTotal();
					// An empty result hides the list and shows the no-records layout instead.
					if (mList.size()>0) {
						ptrl.setVisibility(View.VISIBLE);
						layout_not_kq.setVisibility(View.GONE);
					}else {
						ptrl.setVisibility(View.GONE);
						layout_not_kq.setVisibility(View.VISIBLE);
					}
				}
			}
			// Dismissed on every outcome, including failed requests and non-2 status.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

}
