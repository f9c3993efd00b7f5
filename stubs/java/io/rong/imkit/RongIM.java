/*
 * Stand-in for the chat SDK's RongIM, which no registry serves: it keeps the conversation
 * behaviour listener that the app registers. The SDK's screens are not rebuilt; where its
 * conversation screen would call the listener on a click or long-press, a caller takes it
 * from getConversationBehaviorListener().
 */
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static ConversationBehaviorListener conversationBehaviorListener;

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	/**
	 * What the conversation screen asks before its own handling; true means handled.
	 */
	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String url);
	}
}
