package com.yj.xjl.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 加载提示对话框
 */
public class DialogUtils {

	private static Dialog mDialog;
	private Context context;
	private Dialog promptDialog;

	public DialogUtils(Context context) {
		this.context = context;
	}

	// 加载提示框（未显示）
	public static Dialog getDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static void showDialog(Context context, String msg) {
		dialogDismiss();
		mDialog = getDialog(context, msg);
		mDialog.show();
	}

	public static void dialogDismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	// 以view为内容的对话框（未显示）
	public Dialog getDialog(View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}

	public void showPromptDialog(String msg) {
		dimissDialog();
		promptDialog = getDialog(context, msg);
		promptDialog.show();
	}

	public void dimissDialog() {
		if (promptDialog != null) {
			promptDialog.dismiss();
			promptDialog = null;
		}
	}
}
