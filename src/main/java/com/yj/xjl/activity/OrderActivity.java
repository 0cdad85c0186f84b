/*
 * Shows the current student's meal orders for the week. initViews shows a loading dialog and
 * starts a background request, and on a successful reply initContent inflates one row per entry
 * into layout_can. Network failures on the worker thread become message codes for the main-thread
 * handler, which shows a toast.
 */
package com.yj.xjl.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.OneWeekOrder;
import com.yj.xjl.entity.OneWeekOrderResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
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

public class OrderActivity extends BaseUIActivity {

	private DialogUtils mDialogUtils;

	private LinearLayout layout_can;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// Looked up before initViews so that the container is ready when initContent adds rows.
		layout_can = (LinearLayout) findViewById(R.id.layout_can);
		initViews();
	}

	private void initViews() {

		mDialogUtils = new DialogUtils(this);
		mDialogUtils.showPromptDialog("正在加载");

		new GetOneWeekOrder().execute();
	}

	/**
	 * 学生周点餐数据
	 */
	private class GetOneWeekOrder extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());

			// Every failure returns null, so onPostExecute skips parsing. A timeout sends code 1,
			// other connection and I/O errors send code 0, and protocol or JSON errors only print
			// a stack trace.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetOneWeekOrder");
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

				OneWeekOrderResult mResult = JSONHelper.parseObject(result, OneWeekOrderResult.class);
				// A status of 2 counts as success; any other value shows the server's message as a
				// toast. The dialog below is closed in every case.
				if (mResult.getStatus() == 2) {

					initContent(mResult.getData());

				} else {
					ToastUtils.textShortToast(getApplicationContext(), mResult.getMsg());
				}

			}
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}

	}

	public void initContent(ArrayList<OneWeekOrder> mList) {
		// Null or empty data leaves the layout without rows.
		if (mList == null || mList.size() <= 0) {
			return;
		}

		for (OneWeekOrder mOneWeekOrder : mList) {
			View view = View.inflate(this, R.layout.item_can, null);
			TextView text_can_week = (TextView) view.findViewById(R.id.text_can_week);
			TextView text_can_content = (TextView) view.findViewById(R.id.text_can_content);
			text_can_week.setText(mOneWeekOrder.getTitle());
			text_can_content.setText(mOneWeekOrder.getContent());

			// Adds 30 pixels of top padding to separate each row from the one above.
			view.setPadding(0, 30, 0, 0);

			// Rows are appended in list order, so a list of five entries gives five rows in that
			// same order.
			layout_can.addView(view);

		}
	}

	/**
	 * Bound to the main thread, so the toasts requested from doInBackground are shown on the UI
	 * thread.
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
