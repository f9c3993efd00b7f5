/*
 * Stand-in for the chat SDK's RichContentMessage, which no registry serves: a text with pictures.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {

	private final String content;

	public RichContentMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
