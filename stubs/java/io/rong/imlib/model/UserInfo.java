/*
 * Stand-in for the chat SDK's UserInfo, which no registry serves: the user of a portrait.
 */
package io.rong.imlib.model;

public class UserInfo {
}
