/*
 * Keeps one app-wide progress dialog in static fields. showDialog builds and shows the dialog on
 * its first call and afterwards only changes its message. dialogDismiss closes it and clears the
 * reference, so the next showDialog builds a new dialog.
 */
package com.yj.xjl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.yj.xjl.R;

public class MyDialogUtils
{
	private static TextView mTextView;
	public static Dialog mDialog;

	public static void showDialog(Context context, String value)
	{
		View view = View.inflate(context, R.layout.progress_daogin, null);
		// While a dialog exists, the newly inflated view is discarded and only the existing
		// TextView is updated.
		if (mDialog == null)
		{
			mTextView = (TextView) view.findViewById(R.id.progress_dialog_message);
		}
		mTextView.setText(value);
		if (mDialog == null)
		{
			mDialog = new Dialog(context, R.style.dw_dialog);
			mDialog.setContentView(view);
			// 触摸dialog外部，是否取消,false.表示不取消
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog)
				{
					dialogDismiss();
				}
			});
		}
	}

	public static void setDialogText(String content)
	{
		if (mTextView != null)
		{
			mTextView.setText(content);
		}
	}

	public static void dialogDismiss()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public static boolean isShow()
	{
		return mDialog != null ? mDialog.isShowing() : false;
	}
}
