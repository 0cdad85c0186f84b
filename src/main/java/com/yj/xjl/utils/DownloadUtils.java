/*
 * Offers an app update and installs it once downloaded. showUpdateDialog shows the remark from
 * MainApplication's version info, and on confirmation opens a horizontal progress dialog and
 * starts a background thread that streams the file at the version URL to external storage. The
 * thread writes 1024-byte chunks, updates the dialog only when the whole percentage rises, and
 * stops when the stream ends or the cancel button sets the shared canceled flag. Results reach the
 * main thread through mHandler: message 1 launches the package installer on the saved file,
 * message 2 shows a network toast.
 */
package com.yj.xjl.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yj.xjl.app.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadUtils {

	/**
	 * Created anew in showDownloadDialog; the worker thread pushes progress into it and dismisses
	 * it in its finally block.
	 */
	private ProgressDialog mpDialog;
	/* 下载状态 */
	private boolean canceled;
	/* 显示下载进度 */
	private int progress;
	/* 记录上次进度 */
	private int lastRate = 0;
	/**
	 * Used to build both dialogs, show the network toast and launch the installer intent.
	 */
	private Context context;
	/**
	 * 下载APK线程
	 */
	private Runnable downLoadApkRunnable = new Runnable() {
		// Kept as runnable fields rather than locals so the finally block can close whichever
		// stream was opened.
		private InputStream is;
		private FileOutputStream fos;
		private File apkFile;

		@Override
		public void run() {
			try {
				String url = MainApplication.getInstance()
						.versionInfo.getUrl();
				URL httpurl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) httpurl
						.openConnection();
				// Forty-second limits on connecting and on each read, so a stalled server ends in
				// an IOException instead of blocking the loop.
				conn.setConnectTimeout(40000);
				conn.setReadTimeout(40000);
				conn.connect();
				// 下载长度
				int length = conn.getContentLength();
				is = conn.getInputStream();

				// Makes sure the wearable folder exists under external storage before the output
				// file is opened.
				File file = new File(Environment.getExternalStorageDirectory(), "wearable");
				if (!file.exists()) {
					file.mkdirs();
				}
				// installApk rebuilds exactly this path, so the two expressions must stay in step.
				String apkFilePath = Environment.getExternalStorageDirectory() + "/wearable"
						+ MainApplication.downSaveFileName;
				apkFile = new File(apkFilePath);
				fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buffer = new byte[1024];
				do {
					int numRead = is.read(buffer);
					count += numRead;
					// 当前进度
					progress = (int) (((float) count / length) * 100);

					// The dialog is touched only when the percentage grows by at least one: 51200
					// of 204800 bytes gives 25, and with lastRate at 25 a repeat 25 is skipped
					// while 26 is pushed.
					if (progress >= lastRate + 1) {
						lastRate = progress;
						if (mpDialog != null) {
							mpDialog.setProgress(progress);
						}
					}
					// A read of zero or less ends the transfer: message 1 asks the main thread to
					// install, and canceled is set so the loop condition also fails.
					if (numRead <= 0) {
						// 下载完成
						mHandler.sendEmptyMessage(1);
						canceled = true;
						try {
							// Waits half a second before breaking out to the cleanup.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						break;
					}
					// 写入文件
					fos.write(buffer, 0, numRead);
				} while (!canceled);// 点击取消就停止下载

			} catch (ConnectException e) {
				// Only a refused or failed connection is reported to the user; other I/O failures
				// just print a stack trace.
				mHandler.sendEmptyMessage(2);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Resets the counters so a later download starts its progress from zero.
				progress = 0;
				lastRate = 0;
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs on every exit path, whether the download finished, was cancelled or failed.
				mpDialog.dismiss();
			}
		}
	};
	/**
	 * Bound to the looper of the thread that creates this object, so handleMessage runs there; the
	 * worker thread uses it to reach the UI.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				installApk();
				break;
			case 2:
				ToastUtils.textShortNetToast(context);
				break;
			default:
				break;
			}
		};
	};
	public DownloadUtils(Context context){
		this.context = context;
	}
	public void showUpdateDialog() {
		String remark = MainApplication.getInstance()
				.versionInfo.getRemark();
		// Turns escape sequences written out as text, such as a backslash followed by n, into a
		// real newline, tab or carriage return before display.
		remark = remark.replace("\\n", "\n").replace("\\t", "\t")
				.replace("\\r", "\r");
		Log.i("remark", remark);
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		builer.setTitle("版本更新");
		builer.setMessage(remark);
		builer.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDownloadDialog();

			}
		});
		// Declining only closes the dialog; nothing is downloaded.
		builer.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		AlertDialog dia = builer.create();
		dia.show();
	}

	private void showDownloadDialog() {
		mpDialog = new ProgressDialog(context);
		// 设置进度条的样式
		mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mpDialog.setTitle("版本更新");
		mpDialog.setMessage("正在下载");
		mpDialog.setIndeterminate(false);
		// Back and outside touches cannot close it; the cancel button sets canceled, and the
		// worker loop stops after its current chunk.
		mpDialog.setCancelable(false);
		mpDialog.setButton("取消下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置取消状态
				canceled = true;
			}
		});
		mpDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		Thread downLoadThread = new Thread(downLoadApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 安装apk
	 * 
	 */
	private void installApk() {
		// Same path the worker wrote to; if no file is there, nothing happens.
		File apkfile = new File(Environment.getExternalStorageDirectory() + "/wearable" + MainApplication.downSaveFileName);

		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK allows starting the activity from a Context that is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file URI with the Android package MIME type routes the intent to the system installer.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}
}
