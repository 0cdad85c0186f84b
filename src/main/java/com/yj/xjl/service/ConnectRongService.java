package com.yj.xjl.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.yj.xjl.R;

import io.rong.imkit.MainActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConnectRongService extends Service {                     //通过service连接融云服务器

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A restarted service can be handed a null intent. Without extras there is no token, so no
		// connection is attempted.
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		String token = intent.getExtras().getString("token");          //获取登陆后返回token值
		// The message listener is registered only after the connection succeeds, so nothing is
		// shown for a bad token or error.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userId) {
				RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

					@Override
					public boolean onReceived(Message message, int left) {
						// Generic text used when the message content is not a TextMessage.
						String text = "您有新消息";
						if (message.getContent() instanceof TextMessage) {
							text = ((TextMessage) message.getContent()).getContent();
						}
						showNotification(text.trim());
						return false;
					}
				});

			}

			@Override
			public void onTokenIncorrect() {

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}
	@SuppressLint("NewApi")
	private void showNotification(String text) {
		NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// The pending intent opens MainActivity when the notification is tapped.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,new Intent(this, MainActivity.class), 0);
		Notification notify = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon_logo)
				.setTicker("您有新短消息")
				.setContentTitle("新消息")
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setNumber(1).build();
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 1 makes each new message replace the previous notification instead of
		// adding another. Auto-cancel removes it once tapped.
		manager.notify(1, notify);
	}
}
