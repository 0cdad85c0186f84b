/*
 * Shows the current student's teachers as a list that can be filtered by name, jumped through by
 * initial letter, and tapped to phone a teacher. Creation builds the views, starts a background
 * request for the list and shows a loading dialog. The result lands in mList and a new
 * TeacherAdapter, which the search box and side bar then read. Both of those listeners do nothing
 * until mList holds entries. Network failures are passed from the worker thread to a main-thread
 * Handler as message codes that pick a toast.
 */
package com.yj.xjl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.TeacherAdapter;
import com.yj.xjl.addressview.SideBar;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.MyTeacherListResult;
import com.yj.xjl.entity.TeacherInfo;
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

/**
 * 老师通讯录
 */
public class TeacherActivity extends BaseUIActivity{
	private ListView tx_listview;
	private FrameLayout tec_list;
	private TextView text_not;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Created only when a load returns at least one named teacher, so every handler that uses it
	 * first checks mList.
	 */
	private TeacherAdapter adapter;
	private EditText etSearch;
	private DialogUtils mDialogUtils;
	private ImageView ivClearText;
	/**
	 * Teachers with a non-empty name from the last successful load; stays null until then, which
	 * the search and side-bar handlers check before touching the adapter.
	 */
	private ArrayList<TeacherInfo> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher);
		// The layout must be set before initViews looks up views, and initListener comes after
		// because it attaches to the views found there.
		initViews();
		initListener();
	}

	private void initViews(){
		mDialogUtils = new DialogUtils(this);
		tx_listview=(ListView)findViewById(R.id.tx_listview);
		tec_list=(FrameLayout)findViewById(R.id.tec_list);
		text_not=(TextView)findViewById(R.id.text_not);
		sideBar=(SideBar)findViewById(R.id.sidrbar);
		dialog=(TextView)findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		ivClearText = (ImageView) findViewById(R.id.ivClearText);
		etSearch = (EditText) findViewById(R.id.et_search);
		tx_listview.setOnItemClickListener(mOnItemClickListener);
		// The request runs off the main thread, and onPostExecute dismisses the dialog shown on
		// the next line for a null result and for every status.
		new GetTeacherList().execute();
		mDialogUtils.showPromptDialog("正在加载");
	}
	
	private void showCallPhoneDialog(TeacherInfo teacherInfo){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("拨打电话");
		builder.setMessage("是否拨打"+teacherInfo.getRealName()+"的电话?");
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// ACTION_CALL places the call directly instead of opening the dialer, so this only
				// runs after the user confirms in this dialog.
				intent.setData(Uri.parse("tel:"+teacherInfo.getTelePhone()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	private void initListener(){
		ivClearText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etSearch.setText("");

			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable e) {
				String content = etSearch.getText().toString();
				// The clear icon is shown only while the box has text; clicking it empties the
				// box, which comes back here and hides the icon again.
				if ("".equals(content)) {
					ivClearText.setVisibility(View.INVISIBLE);
				} else {
					ivClearText.setVisibility(View.VISIBLE);
				}
				// Until the load finishes mList is null and typing only changes the icon.
				// Non-empty text replaces the adapter's rows with the matches, empty text restores
				// the full list, and either way the list scrolls back to the top.
				if (mList != null && mList.size() > 0) {
					if (content.length() > 0) {
						ArrayList<TeacherInfo> fileterList = search(content);
						adapter.updateListView(fileterList);
					} else {
						adapter.updateListView(mList);
					}
					tx_listview.setSelection(0);
				}
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				if(mList != null && mList.size() > 0){
					// The first character of the touched letter is looked up in the adapter; -1
					// means no row for that letter, so the list is left where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if(position != -1){
						tx_listview.setSelection(position);
					}
				}
			}
		});
	}

	/**
	 * Case-sensitive substring match on the real name, in mList order; entries with a null name
	 * are skipped and an entry already in the result is not added twice. For example, typing one
	 * character keeps every teacher whose name contains it anywhere, not only at the start.
	 */
	private ArrayList<TeacherInfo> search(String content){
		ArrayList<TeacherInfo> filterList = new ArrayList<TeacherInfo>();
		for(TeacherInfo mTeacherInfo : mList){
			if(mTeacherInfo.getRealName() != null){
				if(mTeacherInfo.getRealName().contains(content)){
					if(!filterList.contains(mTeacherInfo)){
						filterList.add(mTeacherInfo);
					}
				}
			}
		}
		return filterList;
	}
	
	/**
	 * Drops teachers whose name is null or empty. Returns null for a null or empty input, but an
	 * empty list when the input has entries and all of them are dropped.
	 */
	private ArrayList<TeacherInfo> getTeacherInfo(ArrayList<TeacherInfo> mList2){
		ArrayList<TeacherInfo> list = null;
		if(mList2 != null && mList2.size() > 0){
			list = new ArrayList<>();
			for (TeacherInfo mTeacherInfo : mList2) {
				String name = mTeacherInfo.getRealName();
				if (!TextUtils.isEmpty(name)) {
					list.add(mTeacherInfo);
				}
			}
			return list;
		}
		return null;
	}
	
	private class GetTeacherList extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			// Asks for the first page of up to 100 teachers in one request; no later page is
			// requested here.
			map.put("PageSize", 100);
			map.put("PageIndex", 1);
			map.put("StudentId",Acount.getCurrentDeviceInfo().getStudentId());//当前学生ID
			map.put("TeacherId","");//老师编号
			// ConnectTimeoutException and ConnectException are IOException subclasses, so they are
			// caught first to send code 1 (timeout) or code 0 (connection) before the general
			// IOException branch. Every failure falls through to return null.
			try {
				return HttpHelperUtils.GetInstance().HttpClientPost(map, "GetMyTeacherList");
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
			if(result != null){
				MyTeacherListResult mResult = JSONHelper.parseObject(result, MyTeacherListResult.class);
				// Status 2 is the only value treated as success; any other status, or a null
				// result, leaves the views as they were.
				if(mResult.getStatus() == 2){
					mList = getTeacherInfo(mResult.getData());
					// A null list shows the no-data text, and a non-empty one shows the list with
					// a new adapter.
					if (mList != null) {
						if(mList.size() > 0){
							text_not.setVisibility(View.GONE);
							tec_list.setVisibility(View.VISIBLE);
							adapter = new TeacherAdapter(mList,getApplicationContext());
							tx_listview.setAdapter(adapter);
						}
					}else{
						text_not.setVisibility(View.VISIBLE);
						tec_list.setVisibility(View.GONE);
					}
				}
			}
			// Reached for a null result as well as for any status, so the loading dialog is
			// dismissed after failures too.
			mDialogUtils.dimissDialog();
			super.onPostExecute(result);
		}
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// ListView positions index into the adapter, so the row is taken from it rather than
			// from mList, which differs from the shown rows once a search filter is applied.
			TeacherInfo mTeacherInfo = (TeacherInfo) adapter.getItem(position);
			String phone = mTeacherInfo.getTelePhone();
			// A literal "null" string is treated as a missing number, along with null and empty.
			if (TextUtils.isEmpty(phone) || "null".equals(phone)) {
				ToastUtils.textShortToast(getApplicationContext(), "该老师电话为空");
			}else{
				showCallPhoneDialog(mTeacherInfo);
			}
		}
	};
	
	/**
	 * Built on the main thread, so doInBackground can post codes here and the toasts run on the UI
	 * thread: 0 for a connection or IO error, 1 for a timeout.
	 */
	private Handler handler = new Handler(){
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
