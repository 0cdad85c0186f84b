/*
 * Lets the user write a leave request, pick start and end dates from a wheel picker inside a
 * dialog, and submit it with the SleaveApply request. Each date button rebuilds the picker through
 * initDialog, and the dialog's confirm button rejects dates before today. submitLeave checks the
 * text, both dates, the network and the date order. It then copies the inputs into the
 * content/startTime/endTime fields, which the SleaveApply task reads on its background thread. The
 * server's reply message is shown as a toast, and connection errors go through handler.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DateUtils;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.ToastUtils;
import com.yj.xjl.wheelview.MyAlertDialog;
import com.yj.xjl.wheelview.ScreenInfo;
import com.yj.xjl.wheelview.WheelMain;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class LeaveActivity extends BaseUIActivity {
	private View timepickerview;
	private EditText voice_content;
	private TextView tv_start_time, tv_end_time;
	private DialogUtils mDialogUtils;
	/**
	 * Snapshot of the form taken by submitLeave just before SleaveApply starts; doInBackground
	 * reads these fields rather than the views.
	 */
	private String content, endTime, startTime;
	/**
	 * Replaced on every initDialog call; the confirm handlers read whichever picker is current
	 * when they run.
	 */
	private WheelMain wheelMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave);
		voice_content = (EditText) findViewById(R.id.voice_content);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		mDialogUtils = new DialogUtils(this);
	}

	/**
	 * Inflates a fresh picker view and starts it at today's year, month and day; Calendar.MONTH is
	 * zero-based and is passed unchanged to initDateTimePicker.
	 */
	public void initDialog() {
		timepickerview = View.inflate(this, R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(LeaveActivity.this);
		wheelMain = new WheelMain(timepickerview);
		// The screen height is given to the wheel before it is initialised below.
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
	}

	// 请假历史
	public void leaveHistory(View view) {
		Intent intent = new Intent(this, LeaveHistoryActivity.class);
		startActivity(intent);
	}

	// 请假开始时间
	public void startLeave(View view) {
		// Must run first: setView below uses the timepickerview it creates.
		initDialog();
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("请假开始时间").setView(timepickerview).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				// This local array hides the startTime field, which this handler does not change.
				String[] startTime = DateUtils.dateToString10(calendar.getTime()).split("-");
				// Joining the year, month and day parts gives one integer per date, so today and
				// the picked date compare as plain numbers; this matches calendar order when both
				// strings use the same zero-padded layout.
				int stTime = Integer.parseInt(startTime[0] + startTime[1] + startTime[2]);
				String[] sTime = wheelMain.getTime().split("-");
				int sTim = Integer.parseInt(sTime[0] + sTime[1] + sTime[2]);
				// A date equal to today is accepted; only earlier dates are rejected, and the
				// label then keeps its previous text.
				if (sTim < stTime)
					ToastUtils.textShortToast(getApplicationContext(), "请假时间不能低于今天");
				else
					tv_start_time.setText(wheelMain.getTime());
			}
		});
		dialog.show();
	}

	// 请假结束时间
	public void endLeave(View view) {
		initDialog();
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("请假结束时间").setView(timepickerview).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				// Same today-check as in startLeave; the rule that the end must not come before
				// the start is applied later, in submitLeave.
				String[] endTime = DateUtils.dateToString10(calendar.getTime()).split("-");
				int edTime = Integer.parseInt(endTime[0] + endTime[1] + endTime[2]);
				String[] eTime = wheelMain.getTime().split("-");
				int eTim = Integer.parseInt(eTime[0] + eTime[1] + eTime[2]);
				if (eTim < edTime)
					ToastUtils.textShortToast(getApplicationContext(), "请假时间不能低于今天");
				else
					tv_end_time.setText(wheelMain.getTime());
			}
		});
		dialog.show();
	}

	// 提交请假申请
	public void submitLeave(View view) {
		// The checks run in order and stop at the first failure: content, start date, end date,
		// network, then date order.
		content = voice_content.getText().toString().trim();
		endTime = tv_end_time.getText().toString().trim();
		startTime = tv_start_time.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.textShortToast(this, "请假内容不能为空");
		} else if (TextUtils.isEmpty(startTime)) {
			ToastUtils.textShortToast(this, "请选择请假开始时间");
		} else if (TextUtils.isEmpty(endTime)) {
			ToastUtils.textShortToast(this, "请选择请假结束时间");
		} else if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
		} else {
			String[] startTimes = startTime.split("-");
			String[] endTimes = endTime.split("-");
			int stTime = Integer.parseInt(startTimes[0] + startTimes[1] + startTimes[2]);
			int edTime = Integer.parseInt(endTimes[0] + endTimes[1] + endTimes[2]);
			// Start and end on the same day pass; only a start later than the end is rejected.
			if (stTime > edTime) {
				ToastUtils.textShortToast(LeaveActivity.this, "结束时间不能低于开始时间");
			} else {
				// The fields were set just above, so the task sends this submission's values.
				new SleaveApply().execute();
				mDialogUtils.showPromptDialog("正在提交");
			}
		}
	}

	private class SleaveApply extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			map.put("Title", "");
			map.put("Caption", content);
			map.put("Remark", content);
			map.put("StartTime", startTime);
			map.put("EndTime", endTime);
			// Each failure returns null after any handler message; the subclass catches must come
			// before IOException, which would otherwise take them.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "SleaveApply");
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
				// The server's message is shown whatever its status, so acceptance and rejection
				// both reach the user through the same toast.
				UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
				ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}
			// The dialog is dismissed even when result is null, after the error toast has been
			// queued through handler.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

	/**
	 * Created on the main thread, so background code can send 0 (connection failure) or 1
	 * (timeout) and the toast appears on the UI thread.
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
