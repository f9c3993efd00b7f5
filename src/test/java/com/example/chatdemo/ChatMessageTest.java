/*
 * Drives the listener that App registered with RongIM, as the conversation screen would, and reads
 * the results from Robolectric's records of started activities, toasts and the clipboard. A click
 * goes to a text or image message. A long-press opens a dialog where item 0 copies and item 1
 * saves. A local HttpServer serves PHOTO at /photo.jpg so that saving downloads real bytes; any
 * other path gets the server's default 404.
 */
package com.example.chatdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Clicks and long-presses on chat messages, through the listener that App registered with RongIM,
 * as the chat SDK's conversation screen would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest {

	private static final byte[] PHOTO = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity conversation;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		conversation = Robolectric.buildActivity(LoadConversationListFragment1.class).setup().get();
		// The activity is built first and the queue cleared afterwards, so a test sees only
		// activities that its own click started.
		shadowOf(app).clearNextStartedActivities();
		// Port 0 lets the system pick a free port. address() reads the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/photo.jpg", exchange -> {
			// The declared length equals PHOTO.length, so the client reads exactly those bytes and
			// no more.
			exchange.sendResponseHeaders(200, PHOTO.length);
			exchange.getResponseBody().write(PHOTO);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String address(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static Message text(String content, String extra) {
		return new Message(new TextMessage(content, extra));
	}

	private Message image(String uri) {
		return new Message(new ImageMessage(Uri.parse(uri)));
	}

	private boolean click(Message message) {
		// No view is passed. The conversation activity is the Context, so dialogs and toasts have
		// a window to attach to.
		return RongIM.getConversationBehaviorListener().onMessageClick(conversation, null, message);
	}

	private void longPressAndChoose(MessageContent content, int item) {
		assertTrue(RongIM.getConversationBehaviorListener().onMessageLongClick(conversation, null, new Message(content)));
		// Clicking the item and then idling the main looper runs the work the listener posted to
		// the main thread, such as toasts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(conversation.getMainLooper()).idle();
	}

	@Test
	public void clickOnTextWithLinkOpensIt() {
		// The link comes from the message's extra, and the click counts as handled. The expected
		// opened link drops "IOS" from the path: "dynamicsXQIOS?id=7" becomes "dynamicsXQ?id=7".
		assertTrue(click(text("news", "http://127.0.0.1/app/dynamicsXQIOS?id=7")));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/app/dynamicsXQ?id=7", opened.getDataString());
	}

	@Test
	public void clickOnTextWithoutLinkIsNotHandled() {
		// An empty extra and the literal string "null" both count as no link. The click returns
		// false and nothing is started.
		assertFalse(click(text("hi", "")));
		assertFalse(click(text("hi", "null")));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void clickOnImageShowsPhoto() {
		assertFalse(click(image("http://127.0.0.1/p/1.jpg")));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals("http://127.0.0.1/p/1.jpg", opened.getDataString());
		assertEquals("image/*", opened.getType());
	}

	@Test
	public void copyTextPutsItOnClipboard() {
		longPressAndChoose(new TextMessage("复制我", null), 0);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyImageIsRefused() {
		longPressAndChoose(new ImageMessage(Uri.parse(address("/photo.jpg"))), 0);
		assertEquals("图片不能复制哟！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyOrSaveVoiceAndRichMessagesDoesNothing() {
		// Voice and rich messages are long-pressed with both items. The test expects no toast for
		// either.
		for (MessageContent other : new MessageContent[] { new VoiceMessage(), new RichContentMessage("图文") }) {
			longPressAndChoose(other, 0);
			longPressAndChoose(other, 1);
		}
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void saveImageDownloadsItToScreenshots() throws Exception {
		longPressAndChoose(new ImageMessage(Uri.parse(address("/photo.jpg"))), 1);
		// The save runs off the main thread, so await keeps idling the main looper until the final
		// toast starting with "保存" appears. The "下载中" toast comes before it.
		HttpUtilTest.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存"));
		// The download is expected in DCIM/Screenshots under external storage, as one .jpg file
		// holding PHOTO byte for byte.
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots");
		assertTrue(ShadowToast.showedToast("下载中"));
		assertEquals("保存:" + folder.getPath() + "路径下。", ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		assertArrayEquals(PHOTO, Files.readAllBytes(saved[0].toPath()));
	}

	@Test
	public void saveFailsWhereDownloadFails() throws Exception {
		// /missing.jpg matches no context, so the server answers 404 and the save ends with
		// "保存失败".
		longPressAndChoose(new ImageMessage(Uri.parse(address("/missing.jpg"))), 1);
		HttpUtilTest.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存"));
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}
}
