/*
 * Changes the teacher's password. onClick checks that both fields are non-empty after trimming and
 * that the network is up. It then posts the user id, school number, old password and new password
 * to "UpdateTeacherPassword". On status 2 the new password is saved through SPUtils under
 * "Password" and the screen closes.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.UserLoginViewModel;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpAsyncTaskUtils;
import com.yj.xjl.utils.MyDialogUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.SPUtils;
import com.yj.xjl.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class TCUpdatePswActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText edit_psw, edit_new_psw;
	/**
	 * Kept as a field so the anonymous callback can save the submitted value; a second tap before
	 * the callback returns overwrites it.
	 */
	private String newPsw;
	private UserLoginViewModel mUserLoginViewModel;

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("修改密码", false, "");
		View view = View.inflate(TCUpdatePswActivity.this,
				R.layout.activity_tc_update_psw, null);
		edit_psw = (EditText) view.findViewById(R.id.edit_psw);
		edit_new_psw = (EditText) view.findViewById(R.id.edit_new_psw);
		view.findViewById(R.id.btn_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void initDate() {
		mUserLoginViewModel = Acount.getUserLoginViewModel();
	}

	@Override
	public void onClick(View v) {
		String psw = edit_psw.getText().toString().trim();
		newPsw = edit_new_psw.getText().toString().trim();
		// Checks run in order: old password, then new password, then connectivity, and the first
		// failure toasts without sending anything. For example, an old password of "  " trims to
		// empty and shows "请输入原密码".
		if (TextUtils.isEmpty(psw)) {
			ToastUtils.textShortToast(TCUpdatePswActivity.this, "请输入原密码");
		} else if (TextUtils.isEmpty(newPsw)) {
			ToastUtils.textShortToast(TCUpdatePswActivity.this, "新密码不能为空");
		} else {
			if (!NetUtils.isConnected(TCUpdatePswActivity.this)) {
				ToastUtils.textShortNetToast(TCUpdatePswActivity.this);
			} else {
				Map<Object, Object> map = new HashMap<Object, Object>();
				// Set in initDate; if no login model was stored it is null, and this line throws.
				map.put("user_id", mUserLoginViewModel.getUser_id());
				map.put("xx_bh", mUserLoginViewModel.getXx_bh());
				map.put("OldPassword", psw);
				map.put("NewPassword", newPsw);
				MyDialogUtils.showDialog(TCUpdatePswActivity.this, "正在修改");
				new HttpAsyncTaskUtils(map, "UpdateTeacherPassword",
						UserResult.class, TCUpdatePswActivity.this) {
					@Override
					public void onSuccess(Object result) {
						MyDialogUtils.dialogDismiss();
						UserResult userResult = (UserResult) result;
						ToastUtils.textShortToast(getApplicationContext(),
								userResult.getMsg());
						// The stored password changes only after the server reports status 2, so
						// the saved value matches the one the server accepted.
						if (userResult.getStatus() == 2) {
							SPUtils.put(getApplicationContext(), "Password",
									newPsw);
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
	}
}
