/*
 * Shows a student's class timetable one weekday at a time, with seven radio buttons to pick the
 * day. On creation a background task posts the current device's student id to the
 * GetCurriculumInfo service while a loading dialog shows. The parsed day list is kept in
 * mCurriculumData, and when the status is 2 the handler works out today's index and draws it.
 * Network failures reach the UI thread as handler messages 0 (connection) and 1 (timeout). The
 * drawing is done by initContent, which both the handler and the radio listener call with a day
 * index where Monday is 0.
 */
package com.yj.xjl.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.CurriculumData;
import com.yj.xjl.entity.CurriculumInfo;
import com.yj.xjl.entity.CurriculumInfoResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DateUtils;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class CourseListActivity extends BaseUIActivity {
	
	/**
	 * Timetable as returned by the server, indexed by weekday with Monday at 0. It is null until
	 * the fetch returns a result, and initContent reads it on every tab change.
	 */
	private ArrayList<CurriculumData> mCurriculumData;
	private RadioGroup radioGroup;
	private LinearLayout layout_kcb_list;
	private DialogUtils mDialogUtils;
	private ScrollView scrollview;
	private TextView no_class;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;
	private RadioButton radioButton6;
	private RadioButton radioButton7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		initViews();
	}
	
	private void initViews(){
		mDialogUtils = new DialogUtils(this);
		no_class = (TextView) findViewById(R.id.no_class);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		layout_kcb_list = (LinearLayout) findViewById(R.id.layout_kcb_list);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		radioButton5 = (RadioButton) findViewById(R.id.radioButton5);
		radioButton6 = (RadioButton) findViewById(R.id.radioButton6);
		radioButton7 = (RadioButton) findViewById(R.id.radioButton7);
		
		// The task runs off the main thread, so the dialog shown next stays up until onPostExecute
		// dismisses it.
		new GetCurriculumInfo().execute();
		mDialogUtils.showPromptDialog("正在加载");
		// The listener is attached right after the fetch starts. A tap before the data arrives
		// reaches initContent while mCurriculumData is still null, and the views are left
		// unchanged.
		radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}
	
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radioButton1:
				initContent(0);
				break;
			case R.id.radioButton2:
				initContent(1);
				break;
			case R.id.radioButton3:
				initContent(2);
				break;
			case R.id.radioButton4:
				initContent(3);
				break;
			case R.id.radioButton5:
				initContent(4);
				break;
			// The sixth and seventh buttons (indices 5 and 6 in the handler's numbering) always
			// show the empty notice without looking at the data.
			case R.id.radioButton6:
				scrollview.setVisibility(View.GONE);
				no_class.setVisibility(View.VISIBLE);
				break;
			case R.id.radioButton7:
				scrollview.setVisibility(View.GONE);
				no_class.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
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
			case UPDATEJM:
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 2 gives
				// Monday 0 through Saturday 5. For example, Wednesday is 4 - 2 = 2.
				int w = cal.get(Calendar.DAY_OF_WEEK) - 2;
				// Sunday is the last day of the week
				if (w < 0) {
					w = 6;
				}
				// Weekdays are drawn directly because setChecked only notifies the listener when
				// the checked state changes. If that button is already checked, this call is what
				// fills the list.
				if (w<5&&w>=0) {
					initContent(w);
				}
				// Index 5 or 6 checks a weekend button, and that button's listener case shows the
				// empty notice.
				setSelectDay(w);
				break;
			}
		}
		
	};
	
	private final static int UPDATEJM = 3;
	
	private void setSelectDay(int w){
		switch (w) {
		case 0:
			radioButton1.setChecked(true);
			break;
		case 1:
			radioButton2.setChecked(true);
			break;
		case 2:
			radioButton3.setChecked(true);
			break;
		case 3:
			radioButton4.setChecked(true);
			break;
		case 4:
			radioButton5.setChecked(true);
			break;
		case 5:
			radioButton6.setChecked(true);
			break;
		case 6:
			radioButton7.setChecked(true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initContent(int day) {
		// Null or empty data leaves the current views untouched. Otherwise day must be a valid
		// index into the list; both callers pass only 0 to 4.
		if (mCurriculumData != null && mCurriculumData.size()>0) {
			ArrayList<CurriculumInfo> mCurriculumInfos = mCurriculumData.get(day).getItem();
			if (mCurriculumInfos.size()>0) {
				// Old rows are cleared before inflating, so switching days replaces the list
				// instead of appending to it.
				layout_kcb_list.removeAllViews();
				scrollview.setVisibility(View.VISIBLE);
				no_class.setVisibility(View.GONE);
				for (CurriculumInfo mCurriculumInfo : mCurriculumInfos) {
					View view = View.inflate(this, R.layout.item_course_list, null);
					TextView tv_section=(TextView) view.findViewById(R.id.tv_section);
					TextView tv_section_start_time=(TextView) view.findViewById(R.id.tv_section_start_time);
					TextView tv_section_end_time=(TextView) view.findViewById(R.id.tv_section_end_time);
					TextView tv_section_km=(TextView) view.findViewById(R.id.tv_section_km);
					TextView tv_section_skls=(TextView) view.findViewById(R.id.tv_section_skls);
					tv_section.setText(mCurriculumInfo.getWorkandrestTitle());
					tv_section_start_time.setText(DateUtils.dateToString2(mCurriculumInfo.getWorkandrestStartTime()));
					tv_section_end_time.setText(DateUtils.dateToString2(mCurriculumInfo.getWorkandrestEndTime()));
					tv_section_km.setText(mCurriculumInfo.getSubjectTitle());
					tv_section_skls.setText(mCurriculumInfo.getTeacherName());
					// Each row gets 30 pixels of padding on the left, top and right, and none at
					// the bottom.
					view.setPadding(30, 30, 30, 0);
					layout_kcb_list.addView(view);
				}

			}else{
				// A day with no entries hides the scroll view and shows the no-class notice
				// instead.
				scrollview.setVisibility(View.GONE);
				no_class.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 查询宝贝课程表
	 */
	private class GetCurriculumInfo extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// The request body holds only the current device's StudentId.
			Map<Object, Object> map = new HashMap<>();
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetCurriculumInfo");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				// These catches must come before the IOException catch, which is a superclass of
				// both. Timeouts and connection errors go through the handler because this method
				// runs off the UI thread. Protocol and JSON errors are only logged, and every
				// failure ends in a null result.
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
				CurriculumInfoResult mResult = JSONHelper.parseObject(result, CurriculumInfoResult.class);
				// The data is stored whatever the status, but the day is only drawn when the
				// status is 2. Any other status shows the server's message instead.
				mCurriculumData = mResult.getData();
				if (mResult.getStatus() == 2) {
					handler.sendEmptyMessage(UPDATEJM);
				}else{
					ToastUtils.textShortToast(getApplicationContext(), mResult.getMsg());
				}
			}
			// The loading dialog is dismissed on every path, including a null result after a
			// failure.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}
	
}
