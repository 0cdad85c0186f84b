/*
 * Shows alarm clocks from a ClockInfo list and lets each row's check box switch its alarm on or
 * off on the server. A click copies the row's values into adapter fields and flips the box at
 * once. SetDeviceClockConfig then posts those fields in the background, and when the reply's
 * status is 2 it writes the new state into the list before rebinding all rows. Network failures
 * reach the handler, which shows toasts on the thread that built the adapter.
 */
package com.yj.xjl.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.ClockInfo;
import com.yj.xjl.entity.UserResult;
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

public class AlarmClockAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Values of the last clicked row, filled by the click listener and read later by the task.
	 */
	private String hour;
	private String minute;
	private String id;
	private String title;
	private boolean open;
	private int post;
	private ClockInfo clockInfo;
	private DialogUtils mDialogUtils;
	private ArrayList<ClockInfo> mList;
	// 0: connection error, 1: request timeout
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.netConnectionException(context);
				break;
			case 1:
				ToastUtils.requestTimeout(context);
				break;
			default:
				break;
			}
		};
	};

	public AlarmClockAdapter(Context context, ArrayList<ClockInfo> mList) {
		super();
		this.context = context;
		this.mList = mList;
		mDialogUtils = new DialogUtils(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_alarm_clock, null);
			holder.tv_nz_content = (TextView) convertView.findViewById(R.id.tv_nz_content);
			holder.tv_nz_time = (TextView) convertView.findViewById(R.id.tv_nz_time);
			holder.tv_nz_switch = (CheckBox) convertView.findViewById(R.id.tv_nz_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClockInfo mClockInfo = mList.get(position);
		boolean opens = mClockInfo.getOpen();
		holder.tv_nz_content.setText(mClockInfo.getTitle());
		holder.tv_nz_time.setText(mClockInfo.getHour() + ":" + mClockInfo.getMinute());
		holder.tv_nz_switch.setChecked(opens);
		final ViewHolder holder1 = holder;
		holder.tv_nz_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clockInfo = mList.get(position);
				post = position;
				// The new state is the opposite of the stored one, not of the check box: an alarm
				// saved as open is sent as closed.
				open = clockInfo.getOpen();
				if (open) {
					open = false;
					holder1.tv_nz_switch.setChecked(false);

				} else {
					open = true;
					holder1.tv_nz_switch.setChecked(true);
				}
				hour = clockInfo.getHour();
				minute = clockInfo.getMinute();
				id = clockInfo.getId();
				title = clockInfo.getTitle();
				// A null or empty title is sent as an empty string.
				if (TextUtils.isEmpty(title)) {
					title = "";
				}
				// The task starts before the dialog is shown. Both happen in this click on the
				// main thread, so onPostExecute, which dismisses the dialog, cannot run until this
				// handler returns.
				new SetDeviceClockConfig().execute();
				mDialogUtils.showPromptDialog("正在设置");
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_nz_time;
		TextView tv_nz_content;
		CheckBox tv_nz_switch;
	}

	public class SetDeviceClockConfig extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
			map.put("Id", id);
			map.put("Title", title);
			// A non-numeric hour or minute makes parseInt throw NumberFormatException, which no
			// catch below handles.
			map.put("Hour", Integer.parseInt(hour));
			map.put("Minute", Integer.parseInt(minute));
			map.put("Open", open);
			// ConnectTimeoutException and ConnectException are IOExceptions, so they come before
			// the IOException clause to get their own handler message; every failure returns null.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "SetDeviceClockConfig");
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
				UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
				// Only status 2 commits the toggle. Otherwise, or on a null result,
				// notifyDataSetChanged rebinds from the unchanged list, so the box flipped in
				// onClick falls back to its stored state.
				if (mUserResult.getStatus() == 2) {
					clockInfo.setOpen(open);
					mList.set(post, clockInfo);
				}
				ToastUtils.textShortToast(context, mUserResult.getMsg());
			}
			notifyDataSetChanged();
			// The dialog from onClick is dismissed on every outcome.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}

}
