/* Stand-in for the RongCloud IMLib client (no SDK here): a session held in memory, the conversation list, the receive listener and the quiet hours. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RongIMClient {

	// 本替身不会出错, 回调里的错误码没有取值
	public enum ErrorCode {
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	private static String currentUserId;
	private static OnReceiveMessageListener listener;
	private static final List<Conversation> conversations = new ArrayList<Conversation>();
	private static String quietStart;
	private static int quietSpan;

	// 非空token即连接成功, userId 即 token; 回调在主线程
	public static void connect(final String token, final ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onTokenIncorrect();
				} else {
					currentUserId = token;
					callback.onSuccess(token);
				}
			}
		});
	}

	public static String getCurrentUserId() {
		return currentUserId;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener l) {
		listener = l;
	}

	// 测试入口: 收到一条消息, 记入会话列表并交给监听器
	public static void receive(Message message) {
		synchronized (conversations) {
			Conversation c = find(message.getConversationType(), message.getTargetId());
			if (c == null) {
				c = new Conversation(message.getConversationType(), message.getTargetId());
			} else {
				conversations.remove(c);
			}
			c.setLatestMessage(message.getContent());
			conversations.add(0, c);
		}
		if (listener != null)
			listener.onReceived(message, 0);
	}

	public static List<Conversation> getConversationList() {
		synchronized (conversations) {
			return new ArrayList<Conversation>(conversations);
		}
	}

	public static void removeConversation(Conversation.ConversationType type, String targetId) {
		synchronized (conversations) {
			conversations.remove(find(type, targetId));
		}
	}

	private static Conversation find(Conversation.ConversationType type, String targetId) {
		for (Conversation c : conversations) {
			if (c.getConversationType() == type && c.getTargetId().equals(targetId))
				return c;
		}
		return null;
	}

	public static void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
		quietStart = startTime;
		quietSpan = spanMinutes;
		callback.onSuccess();
	}

	public static void removeNotificationQuietHours(OperationCallback callback) {
		quietStart = null;
		callback.onSuccess();
	}

	// 测试入口: 免打扰时段 "开始时间,分钟数", 没有则 null
	public static String getNotificationQuietHours() {
		return quietStart == null ? null : quietStart + "," + quietSpan;
	}

	public static void logout() {
		currentUserId = null;
		listener = null;
	}

	// 测试入口: 清空全部状态
	public static void reset() {
		logout();
		quietStart = null;
		synchronized (conversations) {
			conversations.clear();
		}
	}
}
