/* Stand-in for the RongCloud IMKit conversation list screen (no SDK here): shows the conversations held by the RongIMClient stand-in. */
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.List;

public class MainActivity extends Activity {

	private LinearLayout list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("会话列表");
		layout.addView(title);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		layout.addView(scroll);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		list.removeAllViews();
		List<Conversation> conversations = RongIMClient.getConversationList();
		if (conversations.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("暂无会话");
			list.addView(empty);
		}
		for (Conversation c : conversations) {
			TextView name = new TextView(this);
			name.setText(RongIM.getTitle(c));
			list.addView(name);
			if (c.getLatestMessage() instanceof TextMessage) {
				TextView text = new TextView(this);
				text.setText(((TextMessage) c.getLatestMessage()).getContent());
				list.addView(text);
			}
		}
	}
}
