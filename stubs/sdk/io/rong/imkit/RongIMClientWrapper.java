/* Stand-in for the RongCloud IMKit RongIMClientWrapper (no SDK here): hands the calls to the RongIMClient stand-in. */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class RongIMClientWrapper {

	public void logout() {
		RongIMClient.logout();
	}

	public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
		RongIMClient.setNotificationQuietHours(startTime, spanMinutes, callback);
	}

	public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
		RongIMClient.removeNotificationQuietHours(callback);
	}

	public List<Conversation> getConversationList() {
		return RongIMClient.getConversationList();
	}

	public void removeConversation(Conversation.ConversationType type, String targetId) {
		RongIMClient.removeConversation(type, targetId);
	}
}
