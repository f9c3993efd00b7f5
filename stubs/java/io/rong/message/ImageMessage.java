/*
 * Stand-in for the chat SDK's ImageMessage, which no registry serves: an image at a remote URI.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private final Uri remoteUri;

	public ImageMessage(Uri remoteUri) {
		this.remoteUri = remoteUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}
}
