/*
 * Shows one leave request for the current student. The request id comes from the launching intent;
 * a background query fetches it while a loading dialog is shown, and the reply fills in the start
 * and end times, caption, reply remark and a colour-coded status. Network failures on the worker
 * thread become message codes for the main-thread handler, which shows the matching toast.
 */
package com.yj.xjl.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.SleaveApplyInfo;
import com.yj.xjl.entity.SleaveApplyListResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DateUtils;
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

public class LeaveInfoActivity extends BaseUIActivity {

	private TextView tv_leave_start, tv_leave_end, tv_leave, tv_lsbz, tv_leave_msg;

	private DialogUtils mDialogUtils;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_info);

		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {

		id = getIntent().getExtras().getString("Id");

		tv_leave_start = (TextView) findViewById(R.id.tv_leave_start);
		tv_leave_end = (TextView) findViewById(R.id.tv_leave_end);
		tv_leave = (TextView) findViewById(R.id.tv_leave);
		tv_lsbz = (TextView) findViewById(R.id.tv_lsbz);
		tv_leave_msg = (TextView) findViewById(R.id.tv_leave_msg);

		// The task starts before mDialogUtils is assigned. This still works because onPostExecute
		// is posted to the main thread and cannot run until onCreate has returned.
		new GetSleaveApplyList().execute();

		mDialogUtils = new DialogUtils(this);
		mDialogUtils.showPromptDialog("正在加载");
	}

	/**
	 * 获取请假信息
	 */
	private class GetSleaveApplyList extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			// Page 1 with a page size of 1, filtered by this Id, so only the first entry of the
			// reply is used.
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("PageSize", 1);
			map.put("PageIndex", 1);
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			map.put("Id", id);

			// Every failure path falls through to return null, so onPostExecute skips parsing. A
			// timeout sends code 1, and other connection or I/O errors send code 0.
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
				// A status of 2 counts as success; any other value shows the server's message as a
				// toast. An empty data list leaves the views unchanged.
				if (mResult.getStatus() == 2) {

					ArrayList<SleaveApplyInfo> mList = mResult.getData();
					if (mList.size() > 0) {
						setContent(mList.get(0));
					}

				} else {
					ToastUtils.textShortToast(getApplicationContext(), mResult.getMsg());
				}

			}
			// Reached on success, on a server error and on a failed request, so the loading dialog
			// is closed in each case.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}

	private void setContent(SleaveApplyInfo info) {

		tv_leave_start.setText(DateUtils.dateToString1(info.getStartTime()));
		tv_leave_end.setText(DateUtils.dateToString1(info.getEndTime()));
		tv_leave.setText(info.getCaption());
		tv_lsbz.setText(info.getReplyRemark());
		// Status 0, 1 and 2 select the leave_not, leave_ok and leave_refuse colours. Any other
		// value keeps the current background, but the status text is still set.
		switch (info.getStatus()) {
		case 0:
			tv_leave_msg.setBackgroundColor(getResources().getColor(R.color.leave_not));
			break;
		case 1:
			tv_leave_msg.setBackgroundColor(getResources().getColor(R.color.leave_ok));
			break;
		case 2:
			tv_leave_msg.setBackgroundColor(getResources().getColor(R.color.leave_refuse));
			break;
		default:
			break;
		}
		tv_leave_msg.setText(info.getStatusMsg());
	}

	/**
	 * Created on the main thread with the activity, so the toasts requested from doInBackground
	 * are shown from the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.netConnectionException(getApplicationContext());
				break;

			case 1:
				ToastUtils.requestTimeout(getApplicationContext());
				break;
			}
		}
	};

}
