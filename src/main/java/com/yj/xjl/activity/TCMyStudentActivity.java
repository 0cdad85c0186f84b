/*
 * Lists the logged-in teacher's students, grouped in an expandable list, and returns the one
 * tapped. initDate requests "GetMyStudent" with the user id and school number. On status 2 the
 * groups fill groupList and the adapter. Tapping a child puts that StudentUsers into the result
 * under "StudentUsers" with code 202 and finishes.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.TCMYStudentAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.GroupUserOfusers;
import com.yj.xjl.entity.StudentUsers;
import com.yj.xjl.entity.TCMyStudentResult;
import com.yj.xjl.entity.UserLoginViewModel;
import com.yj.xjl.httputils.HttpAsyncTaskUtils;
import com.yj.xjl.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TCMyStudentActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener {
	private ExpandableListView expandableListView;
	/**
	 * Set only by a successful load; onChildClick indexes into it.
	 */
	private ArrayList<GroupUserOfusers> groupList;

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("我的学生", false, "");
		View view = View.inflate(TCMyStudentActivity.this,
				R.layout.activity_tc_my_student, null);
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.expandableListView1);
		return view;
	}

	@Override
	public void initDate() {
		expandableListView.setOnChildClickListener(this);
		UserLoginViewModel mUserLoginViewModel = Acount
				.getUserLoginViewModel();
		// Without a login model no request is made and the list stays empty.
		if (mUserLoginViewModel != null) {
			GetMyStudent(mUserLoginViewModel);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Group and child positions index groupList and each group's data directly; the adapter is
		// built from the same list, so the positions line up.
		GroupUserOfusers groupUserOfusers = groupList.get(groupPosition);
		ArrayList<StudentUsers> studentUsers = groupUserOfusers.getData();
		StudentUsers users = studentUsers.get(childPosition);
		final Bundle bundle = new Bundle();
		bundle.putSerializable("StudentUsers", users);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(202, intent);
		finish();
		return true;
	}

	public void GetMyStudent(UserLoginViewModel mUserLoginViewModel) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", mUserLoginViewModel.getUser_id());
		map.put("xx_bh", mUserLoginViewModel.getXx_bh());
		MyDialogUtils.showDialog(TCMyStudentActivity.this, "正在加载");
		new HttpAsyncTaskUtils(map, "GetMyStudent",
				TCMyStudentResult.class, TCMyStudentActivity.this) {

			@Override
			public void onSuccess(Object result) {
				MyDialogUtils.dialogDismiss();
				TCMyStudentResult myStudentResult = (TCMyStudentResult) result;
				if (myStudentResult.getStatus() == 2) {
					groupList = myStudentResult.getData();
					// The adapter is set only for a non-empty list, so an empty or failed result
					// leaves the list with nothing to tap.
					if (groupList != null && groupList.size() > 0) {
						TCMYStudentAdapter adapter = new TCMYStudentAdapter(
								groupList, getApplicationContext());
						expandableListView.setAdapter(adapter);
					}
				}
			}

			@Override
			public void onFail() {
				MyDialogUtils.dialogDismiss();
			}
		}.execute();
	}
}
