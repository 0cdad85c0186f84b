package com.yj.xjl.chatactivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.yj.xjl.R;
import com.yj.xjl.app.MainApplication;

import io.rong.imkit.MainActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 融云事件: 连接成功后监听收到的消息并通知
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {
	private static RongCloudEvent mRongCloudInstance;

	public static RongCloudEvent getInstance() {
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent();
		}
		return mRongCloudInstance;
	}

	// 连接成功后设置的监听
	public void setOtherListener() {
		RongIMClient.setOnReceiveMessageListener(this);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		String content = "您有新消息";
		if (message.getContent() instanceof TextMessage) {
			content = ((TextMessage) message.getContent()).getContent().trim();
		}
		showNotification(content);
		return false;
	}

	// 通知栏提示,点击打开会话列表
	private void showNotification(String content) {
		Context context = MainApplication.getInstance();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notify = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon_logo)
				.setTicker("您有新短消息")
				.setContentTitle("新消息")
				.setContentText(content)
				.setContentIntent(pendingIntent)
				.setNumber(1).build();
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		manager.notify(1, notify);
	}
}
