/* Stand-in for the RongCloud IMLib Message (no SDK here): a body sent in a conversation. */
package io.rong.imlib.model;

public class Message {

	private String targetId;
	private Conversation.ConversationType conversationType;
	private MessageContent content;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message m = new Message();
		m.targetId = targetId;
		m.conversationType = type;
		m.content = content;
		return m;
	}

	public String getTargetId() {
		return targetId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public MessageContent getContent() {
		return content;
	}
}
