/*
 * Shows one leave request, passed in as the "user_sleave" extra, and lets the approver accept or
 * refuse it. initDate fills the views and shows both buttons only while the request is unreviewed.
 * A button press posts the id, school number and new status to "AuditUserSleave". On server status
 * 2 the updated request goes back to the caller with result code 200 and the screen closes.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.entity.user_sleave;
import com.yj.xjl.httputils.HttpAsyncTaskUtils;
import com.yj.xjl.utils.DateUtils;
import com.yj.xjl.utils.MyDialogUtils;
import com.yj.xjl.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class TCLeaveDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_leave_details, tv_name, tv_time, tv_add_time, tv_class,
			tv_status;
	private Button btn_refuse, btn_agree;
	private user_sleave mUser_sleave;

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("审批", false, "");
		View view = View.inflate(this, R.layout.activity_tc_leave_details, null);
		tv_leave_details = (TextView) view.findViewById(R.id.tv_leave_details);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
		tv_class = (TextView) view.findViewById(R.id.tv_class);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		btn_refuse = (Button) view.findViewById(R.id.btn_refuse);
		btn_agree = (Button) view.findViewById(R.id.btn_agree);
		btn_refuse.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		return view;
	}

	@Override
	public void initDate() {
		mUser_sleave = (user_sleave) getIntent().getExtras().getSerializable(
				"user_sleave");
		tv_add_time
				.setText(DateUtils.dateToString1(mUser_sleave.getAdd_time()));
		tv_leave_details.setText(mUser_sleave.getCaption());
		tv_name.setText(mUser_sleave.getNick_name());
		tv_time.setText(DateUtils
				.dateToString1(mUser_sleave.getStart_time()) + " 至 "
				+ DateUtils.dateToString1(mUser_sleave.getEnd_time()));
		tv_class.setText(mUser_sleave.getFramework_title());
		int status = mUser_sleave.getStatus();
		// Status 0 (unreviewed) shows both buttons, while 1 (passed) and 2 (refused) hide them.
		// Any other value leaves the buttons and the status text at their layout defaults.
		if (status == 0) {
			btn_refuse.setVisibility(View.VISIBLE);
			btn_agree.setVisibility(View.VISIBLE);
			tv_status.setText("未审核");
		} else if (status == 1) {
			btn_refuse.setVisibility(View.GONE);
			btn_agree.setVisibility(View.GONE);
			tv_status.setText("通过");
		} else if (status == 2) {
			btn_refuse.setVisibility(View.GONE);
			btn_agree.setVisibility(View.GONE);
			tv_status.setText("拒绝");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refuse sends status 2 and agree sends 1, the same codes that initDate reads.
		case R.id.btn_refuse:
			auditUserSleave(2);
			break;
		case R.id.btn_agree:
			auditUserSleave(1);
			break;
		}

	}

	/**
	 * Shows a loading dialog, then runs the request; both callbacks dismiss the dialog. status is
	 * final so onSuccess can write it back into mUser_sleave.
	 */
	public void auditUserSleave(final int status) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("id", mUser_sleave.getId());
		map.put("xx_bh", mUser_sleave.getXx_bh());
		map.put("status", status);
		MyDialogUtils.showDialog(TCLeaveDetailsActivity.this, "正在加载");
		new HttpAsyncTaskUtils(map, "AuditUserSleave", UserResult.class,
				TCLeaveDetailsActivity.this) {

			@Override
			public void onSuccess(Object result) {
				MyDialogUtils.dialogDismiss();
				UserResult userResult = (UserResult) result;
				ToastUtils.textShortToast(getApplicationContext(),
						userResult.getMsg());
				// Only status 2 updates the local copy and returns it to the caller. For example,
				// after agree the caller receives user_sleave with status 1 under code 200.
				// Otherwise the message is toasted and the screen stays open.
				if (userResult.getStatus() == 2) {
					mUser_sleave.setStatus(status);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("user_sleave", mUser_sleave);
					intent.putExtras(bundle);
					setResult(200, intent);
					finish();
				}
			}

			@Override
			public void onFail() {
				MyDialogUtils.dialogDismiss();
			}
		}.execute();

	}
}
