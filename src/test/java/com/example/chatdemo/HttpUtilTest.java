/*
 * Runs HttpUtil against AppServer, launched once per class as a separate java process whose files
 * sit in a temporary folder. startServer reads the address the server prints and sets it as
 * chatdemo.server. The tests upload through HttpUtil, wait until the server's copy reaches the
 * full length, then fetch it back as text, JSON or bytes, and expect a 404 for a path never
 * stored. await is shared with ChatMessageTest.
 */
package com.example.chatdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpUtil against the server stand-in in stubs/, started as the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The source file is launched directly with the running JVM's own java. Port 0 picks a
		// free port, and the "server" subfolder receives the uploads. Stderr is merged so the line
		// read below is whatever the process prints first.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/AppServer.java",
				"0", folder.newFolder("server").getPath()).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("chatdemo.server", line.substring(line.indexOf("http://")));
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	/**
	 * Polls for up to 10 s. Each round runs due tasks on the main looper so handler callbacks
	 * posted there can fire, then sleeps 20 ms. The loop fails with "timed out" once the deadline
	 * passes.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void upload(String name, byte[] data) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), data);
		HttpUtil.uploadFile("file", file.getPath(), name);
		// AppServer stores each upload under the request path inside its folder, so an upload of
		// name is expected at server/myt/name.
		File stored = new File(folder.getRoot(), "server/myt/" + name);
		// Length is compared rather than existence because the file can exist before all its bytes
		// are written.
		await(() -> stored.length() == data.length);
	}

	@Test
	public void uploadedFileComesBackAsString() throws Exception {
		// Multibyte UTF-8 text checks that the bytes survive AppServer's ISO-8859-1 parsing
		// unchanged.
		upload("note.txt", "你好, server".getBytes(StandardCharsets.UTF_8));
		AtomicReference<String> text = new AtomicReference<>();
		HttpUtil.get("note.txt", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				text.set(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				text.set("failed " + statusCode);
			}
		});
		await(() -> text.get() != null);
		assertEquals("你好, server", text.get());
	}

	@Test
	public void uploadedStreamComesBackAsJsonOnPost() throws Exception {
		String json = "{\"name\":\"chat\",\"count\":2}";
		HttpUtil.uploadInputStream("file", new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), "data.json");
		File stored = new File(folder.getRoot(), "server/myt/data.json");
		// json.length() equals the byte count only because this JSON is all ASCII.
		await(() -> stored.length() == json.length());
		AtomicReference<Object> answer = new AtomicReference<>();
		// AppServer answers a POST without a multipart body like a GET, so this reads the stored
		// JSON back.
		HttpUtil.post("data.json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				answer.set(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				answer.set("failed " + statusCode);
			}
		});
		await(() -> answer.get() != null);
		assertEquals(json, answer.get().toString());
	}

	@Test
	public void imageComesBackAsBytes() throws Exception {
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10, (byte) 0xff };
		// Raw bytes must come back byte for byte through the multipart upload and the binary
		// handler.
		upload("photo.png", image);
		AtomicReference<Object> answer = new AtomicReference<>();
		HttpUtil.get("photo.png", new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				answer.set(binaryData);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				answer.set("failed " + statusCode);
			}
		});
		await(() -> answer.get() != null);
		assertArrayEquals(image, (byte[]) answer.get());
	}

	@Test
	public void missingPathFailsWith404() throws Exception {
		AtomicReference<Integer> status = new AtomicReference<>();
		HttpUtil.get("nothing.txt", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				status.set(statusCode);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The status is negated to mark the failure path, so a 404 failure gives -404 and
				// can't be taken for a success.
				status.set(-statusCode);
			}
		});
		await(() -> status.get() != null);
		assertEquals(-404, (int) status.get());
	}
}
