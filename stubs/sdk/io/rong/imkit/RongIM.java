/* Stand-in for the RongCloud IMKit RongIM (no SDK here): connect, user and group info providers, the user info cache, the conversation list screen. */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	private static final RongIM instance = new RongIM();
	private static final RongIMClientWrapper client = new RongIMClientWrapper();
	private static UserInfoProvider userInfoProvider;
	private static GroupInfoProvider groupInfoProvider;
	private static boolean cacheUserInfo;
	private static final Map<String, UserInfo> userCache = new HashMap<String, UserInfo>();

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		groupInfoProvider = provider;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userCache.put(userInfo.getUserId(), userInfo);
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	public void startConversationList(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
	}

	public void disconnect() {
		RongIMClient.logout();
	}

	// 会话标题: 群组名或用户名 (先看缓存, 再问提供者), 都没有则为 targetId
	static String getTitle(Conversation c) {
		String id = c.getTargetId();
		if (c.getConversationType() == Conversation.ConversationType.GROUP) {
			Group g = groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(id);
			return g == null ? id : g.getName();
		}
		UserInfo u = userCache.get(id);
		if (u == null && userInfoProvider != null) {
			u = userInfoProvider.getUserInfo(id);
			if (u != null && cacheUserInfo)
				userCache.put(id, u);
		}
		return u == null ? id : u.getName();
	}
}
