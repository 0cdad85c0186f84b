package com.yj.xjl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.activity.SirActivity;
import com.yj.xjl.activity.TCCommentRecordInfoActivity;
import com.yj.xjl.activity.TCMyStudentActivity;
import com.yj.xjl.activity.TcAttendanceActivity;
import com.yj.xjl.activity.TcTestActivity;
import com.yj.xjl.activity.WorkActivity;
import com.yj.xjl.adapter.MyUserCommentAdapter;
import com.yj.xjl.entity.MyFlowerListResult;
import com.yj.xjl.entity.StudentUsers;
import com.yj.xjl.entity.dtFlowers;
import com.yj.xjl.httputils.HttpAsyncTaskUtils;
import com.yj.xjl.utils.MyDialogUtils;
import com.yj.xjl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 实时: 老师的功能入口和学生点评记录
 */
public class RealTimeFragment extends Fragment implements View.OnClickListener {
	private static final int REQUEST_STUDENT = 201;
	private TextView tv_comment_student;
	private ListView lv_comment;
	private ArrayList<dtFlowers> mFlowerList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_real_time, container, false);
		view.findViewById(R.id.tv_sir).setOnClickListener(this);
		view.findViewById(R.id.tv_work).setOnClickListener(this);
		view.findViewById(R.id.tv_attendance).setOnClickListener(this);
		view.findViewById(R.id.tv_test).setOnClickListener(this);
		view.findViewById(R.id.tv_my_student).setOnClickListener(this);
		tv_comment_student = (TextView) view.findViewById(R.id.tv_comment_student);
		lv_comment = (ListView) view.findViewById(R.id.lv_comment);
		lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), TCCommentRecordInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dtFlowers", mFlowerList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sir:
			startActivity(new Intent(getActivity(), SirActivity.class));
			break;
		case R.id.tv_work:
			startActivity(new Intent(getActivity(), WorkActivity.class));
			break;
		case R.id.tv_attendance:
			startActivity(new Intent(getActivity(), TcAttendanceActivity.class));
			break;
		case R.id.tv_test:
			startActivity(new Intent(getActivity(), TcTestActivity.class));
			break;
		case R.id.tv_my_student:
			startActivityForResult(new Intent(getActivity(), TCMyStudentActivity.class), REQUEST_STUDENT);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 202: 选中了一个学生
		if (resultCode == 202 && data != null) {
			StudentUsers users = (StudentUsers) data.getExtras().getSerializable("StudentUsers");
			tv_comment_student.setText(users.getStu_name() + "的点评记录");
			GetFlowerListByStuId(users);
		}
	}

	// 学生的点评记录
	private void GetFlowerListByStuId(StudentUsers users) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("xx_bh", users.getXx_bh());// 学校编号
		map.put("stu_id", users.getStu_id());// 学生编号
		map.put("pageSize", 20);
		map.put("PageIndex", 1);
		MyDialogUtils.showDialog(getActivity(), "正在加载");
		new HttpAsyncTaskUtils(map, "GetFlowerListByStuId", MyFlowerListResult.class, getActivity()) {

			@Override
			public void onSuccess(Object result) {
				MyDialogUtils.dialogDismiss();
				MyFlowerListResult mResult = (MyFlowerListResult) result;
				if (mResult.getStatus() == 2) {
					mFlowerList = mResult.getData();
					lv_comment.setAdapter(new MyUserCommentAdapter(mFlowerList, getActivity()));
				} else {
					ToastUtils.textShortToast(getActivity(), mResult.getMsg());
				}
			}

			@Override
			public void onFail() {
				MyDialogUtils.dialogDismiss();
			}
		}.execute();
	}
}
