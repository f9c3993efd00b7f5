/*
 * Stand-in for the chat SDK's VoiceMessage, which no registry serves: a voice message.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
