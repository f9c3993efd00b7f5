/*
 * Stand-in for the chat SDK's MessageContent, which no registry serves: the base of every
 * kind of message content.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
