/* Stand-in for the RongCloud IMLib Conversation (no SDK here): a target and its latest message. */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE, GROUP, SYSTEM
	}

	private ConversationType conversationType;
	private String targetId;
	private MessageContent latestMessage;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public MessageContent getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(MessageContent latestMessage) {
		this.latestMessage = latestMessage;
	}
}
