/*
 * Stand-in for the chat SDK's Message, which no registry serves: a message and its content.
 */
package io.rong.imlib.model;

public class Message {

	private final MessageContent content;

	public Message(MessageContent content) {
		this.content = content;
	}

	public MessageContent getContent() {
		return content;
	}
}
