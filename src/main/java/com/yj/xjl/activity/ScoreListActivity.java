/*
 * Loads one student's results for a single exam and shows them as a horizontal strip of subjects
 * above a list of result rows for the selected subject. initViews reads the exam id from the
 * launching intent and starts GetStudentExamResultInfo, which posts the student and exam ids in
 * the background. Its onPostExecute parses the reply and, when status is 2, stores the subjects in
 * kmList and messages the handler. The handler binds the subject strip and shows the first
 * subject's rows. A later tap on a subject swaps the lower list's adapter to that subject's data.
 */
package com.yj.xjl.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.ClassAchievementAdapter;
import com.yj.xjl.adapter.CourseAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.ExamResultInfo;
import com.yj.xjl.entity.StudentExamResultInfoResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.ToastUtils;
import com.yj.xjl.view.HorizontalListView;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 考试成绩查询列表
 * 
 */
public class ScoreListActivity extends BaseUIActivity {
	private HorizontalListView km_listView;
	private ListView kmcj_listView;
	private CourseAdapter adapter;
	private ClassAchievementAdapter classApater;
	private String id;
	private ArrayList<ExamResultInfo> kmList;
	private DialogUtils mDialogUtils;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_list);
		initViews();
	}

	private void initViews() {
		// Assumes the starting intent carries extras holding an "Id" string; that value is sent to
		// the server as ExamId.
		id = getIntent().getExtras().getString("Id");
		km_listView = (HorizontalListView) findViewById(R.id.km_listView);
		kmcj_listView = (ListView) findViewById(R.id.kmcj_listView);
		km_listView.setOnItemClickListener(mOnItemClickListener);
		// The task starts before mDialogUtils is assigned. This works because onPostExecute is
		// posted to the main thread and cannot run until initViews has returned.
		new GetStudentExamResultInfo().execute();
		mDialogUtils = new DialogUtils(this);
		mDialogUtils.showPromptDialog("正在加载");
	}

	/**
	 * 考试成绩查询科目列表
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Highlights the tapped subject, then replaces the lower list with that subject's
			// rows.
			adapter.setSelectIndex(position);
			updateExamResult(position);
		}
	};

	/**
	 * 显示考试成绩列表信息
	 */
	private void updateExamResult(int pot) {
		// Nothing is shown when the server returned no subjects; otherwise pot must be a valid
		// index into kmList.
		if (kmList.size() > 0) {
			classApater = new ClassAchievementAdapter(getApplicationContext(), kmList.get(pot).getData());
			kmcj_listView.setAdapter(classApater);
		}
	}

	private class GetStudentExamResultInfo extends AsyncTask<Void, Void, String> {

		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
			map.put("ExamId",id);
			// ConnectTimeoutException and ConnectException are both IOException subtypes, so they
			// must be caught before IOException to send their own message codes. A timeout sends 1
			// and other connection failures send 0, and every failure path ends by returning null.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map,"GetStudentExamResultInfo");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException es) {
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
			if (result != null) {
				StudentExamResultInfoResult mResult = JSONHelper.parseObject(result, StudentExamResultInfoResult.class);
				// Status 2 counts as success; any other status only toasts the server's message
				// and leaves kmList unchanged.
				if (mResult.getStatus() == 2) {
					kmList = mResult.getData();
					handler.sendEmptyMessage(UPDATEDATRE);
				} else {
					ToastUtils.textShortToast(getApplicationContext(), mResult.getMsg());
				}
			}
			// The loading dialog is dismissed whether the request succeeded, failed or returned
			// null.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	};

	private static final int UPDATEDATRE = 3;
	/**
	 * The handler is created on the main thread, so codes sent from doInBackground show their
	 * toasts on the UI thread.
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
			case UPDATEDATRE:
				// By default the first subject is both displayed and highlighted.
				adapter = new CourseAdapter(kmList, getApplicationContext());
				km_listView.setAdapter(adapter);
				updateExamResult(0);
				adapter.setSelectIndex(0);
				break;
			default:
				break;
			}
		}
	};
}
