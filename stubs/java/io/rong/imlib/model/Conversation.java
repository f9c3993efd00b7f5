/*
 * Stand-in for the chat SDK's Conversation, which no registry serves: only its type.
 */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE
	}
}
